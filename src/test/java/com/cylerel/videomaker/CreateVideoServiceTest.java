/*
 * Drives CreateVideoService against a real selection of solid-colour PNGs, with a Recorder
 * standing between the render and ProgressActivity. One test lets a render run to the end and
 * checks the MP4 on disk, its frame count, length and photo order, and the screen opened next.
 * Another blocks the worker on the first video frame, cancels from the progress screen and checks
 * that no finish is reported. The last test feeds progress values straight to ProgressActivity and
 * reads the percentage it shows.
 */
package com.cylerel.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cylerel.videomaker.Activities.ImageEditActivity;
import com.cylerel.videomaker.Activities.ProgressActivity;
import com.cylerel.videomaker.Activities.ShowVideoActivity;
import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.Services.CreateVideoService;
import com.cylerel.videomaker.Utils.FileUtils;
import com.cylerel.videomaker.Utils.OnProgressReceiver;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CreateVideoServiceTest {

    /** Records what the render reports and hands it on to the progress screen; holds the first video frame until released. */
    static class Recorder implements OnProgressReceiver {
        final OnProgressReceiver screen;
        /**
         * videoStarted opens on the first video frame and finished opens on the finish report; the
         * tests wait on them because the render runs on the service's own thread.
         */
        final CountDownLatch videoStarted = new CountDownLatch(1), finished = new CountDownLatch(1);
        /**
         * With a count of 0 every video update passes at once; with 1 the worker stops in the
         * first update until the test counts it down.
         */
        final CountDownLatch hold;
        volatile float image, video;
        volatile String finish;

        Recorder(OnProgressReceiver screen, CountDownLatch hold) {
            this.screen = screen;
            this.hold = hold;
        }

        public void onImageProgressFrameUpdate(float progress) {
            image = progress;
            screen.onImageProgressFrameUpdate(progress);
        }

        public void onVideoProgressFrameUpdate(float progress) {
            video = progress;
            videoStarted.countDown();
            try {
                // Blocking here holds the worker inside the encoding loop, before its next
                // isStopped check.
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            screen.onVideoProgressFrameUpdate(progress);
        }

        public void onProgressFinish(String path) {
            finish = path;
            screen.onProgressFinish(path);
            finished.countDown();
        }
    }

    private Recorder select(CountDownLatch hold, int... colors) throws Exception {
        MyApplication application = MyApplication.getInstance();
        for (int color : colors) {
            // Each colour gets its own 32 by 24 file in the cache directory and is added to the
            // selection in argument order, which is the order the video must keep.
            File file = new File(application.getCacheDir(), color + ".png");
            Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageData data = new ImageData();
            data.setUri(Uri.fromFile(file));
            application.addSelectedImage(data);
        }
        application.type = "birth";
        // The progress screen is a real activity, so the updates the recorder hands on reach its
        // views and its navigation.
        Recorder recorder = new Recorder(Robolectric.setupActivity(ProgressActivity.class), hold);
        application.setOnProgressReceiver(recorder);
        return recorder;
    }

    @Test
    public void rendersTheSelectionIntoAnMp4AndShowsIt() throws Exception {
        Recorder recorder = select(new CountDownLatch(0), Color.RED, Color.GREEN, Color.BLUE);
        Robolectric.buildService(CreateVideoService.class).create().startCommand(0, 1);
        assertTrue(recorder.finished.await(300, TimeUnit.SECONDS));
        // Three images give image updates of 33.3, 66.7 and 100, and the 60 video frames end at
        // (59 + 1) * 100 / 60 = 100.
        assertEquals(100f, recorder.image, 0f);
        assertEquals(100f, recorder.video, 0f);
        File video = new File(recorder.finish);
        File dir = new File(FileUtils.mSdCard, "Pic2Video");
        assertEquals(dir, video.getParentFile());
        // The name comes from the type set in select plus a timestamp: birth_ followed by eight
        // digits, an underscore and six digits.
        assertTrue(video.getName(), video.getName().matches("birth_\\d{8}_\\d{6}\\.mp4"));
        assertFalse(new File(dir, ".temp1").exists());
        DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).getVideoTrack().getMeta();
        // Three photos at FRAMES_PER_IMAGE = 20 make 60 frames, which at FRAME_RATE = 10 last 6.0
        // seconds.
        assertEquals(3 * CreateVideoService.FRAMES_PER_IMAGE, meta.getTotalFrames());
        assertEquals(3.0 * CreateVideoService.FRAMES_PER_IMAGE / CreateVideoService.FRAME_RATE, meta.getTotalDuration(), 0.01);
        // The photos keep their order: red (high V) first, blue (high U) last.
        assertTrue(FrameGrab.getFrameFromFile(video, 0).getPlaneData(2)[0] > 100);
        assertTrue(FrameGrab.getFrameFromFile(video, meta.getTotalFrames() - 1).getPlaneData(1)[0] > 100);

        // Runs anything the progress screen queued on the main looper after the finish report,
        // before its next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf((ProgressActivity) recorder.screen).getNextStartedActivity();
        assertEquals(ShowVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), next.getStringExtra("path"));
    }

    @Test
    public void goBackStopsARunningRenderWithoutAFinish() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        Recorder recorder = select(hold, Color.RED, Color.BLUE);
        ServiceController<CreateVideoService> service = Robolectric.buildService(CreateVideoService.class).create().startCommand(0, 1);
        assertTrue(recorder.videoStarted.await(60, TimeUnit.SECONDS));
        ProgressActivity progress = (ProgressActivity) recorder.screen;
        progress.findViewById(R.id.cancel_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing the hold only after the confirmed cancel means the worker's next isStopped
        // check already sees the stop, so it finishes the encoder, deletes .temp1 and returns
        // without a finish report.
        hold.countDown();
        // Polls up to 600 times at 50 ms each, about 30 seconds, for the worker's stopSelf.
        for (int i = 0; i < 600 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(recorder.finish);
        assertFalse(new File(new File(FileUtils.mSdCard, "Pic2Video"), ".temp1").exists());
        // After a cancel the progress screen is expected to lead back to the edit screen.
        assertEquals(ImageEditActivity.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageProgressFillsTheFirstQuarterAndVideoTheRest() {
        ProgressActivity progress = Robolectric.setupActivity(ProgressActivity.class);
        TextView shown = progress.findViewById(R.id.tvProgress);
        progress.onImageProgressFrameUpdate(40);
        shadowOf(Looper.getMainLooper()).idle();
        // Image progress fills the first quarter: 40 × 0.25 = 10.
        assertEquals("10.00%", shown.getText().toString());
        progress.onVideoProgressFrameUpdate(40);
        shadowOf(Looper.getMainLooper()).idle();
        // Video progress fills the other three quarters: 25 + 40 × 0.75 = 55.
        assertEquals("55.00%", shown.getText().toString());
        progress.onVideoProgressFrameUpdate(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100.00%", shown.getText().toString());
    }
}
