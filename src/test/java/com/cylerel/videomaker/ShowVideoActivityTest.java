/*
 * Tests the finished-video screen against a real MP4 that jcodec writes into the Pic2Video folder
 * of external storage. Before each test the file is written, its duration is registered with
 * Robolectric's metadata retriever, and the screen is built with the file's path. The tests cover
 * the shown title and duration, playback, renaming and then deleting from the toolbar menu, and
 * deleting on a long press. They also cover sharing to an installed app or through a chooser, the
 * error dialog for a missing file, and the play screen.
 */
package com.cylerel.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.cylerel.videomaker.Activities.HomeActivity;
import com.cylerel.videomaker.Activities.ShowVideoActivity;
import com.cylerel.videomaker.Activities.VideoPlayActivity;
import com.cylerel.videomaker.Utils.Utils;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShowVideoActivityTest {
    /**
     * The MP4 written in setup. After a rename the file lives under another name, so that test
     * checks the new file instead.
     */
    private File video;
    /**
     * The ShowVideoActivity built on the test video in setup.
     */
    private ShowVideoActivity screen;

    /** A real 65-second MP4 (65 frames at 1 fps), shown as the render would show it. */
    @Before
    public void showAVideo() throws Exception {
        // mkdirs creates the folder when it is absent, since the encoder cannot create a file
        // inside a missing folder.
        File dir = new File(Environment.getExternalStorageDirectory(), "Pic2Video");
        dir.mkdirs();
        video = new File(dir, "birth_test.mp4");
        // At 1 frame per second, 65 frames give 65 seconds, which the screen should show as 1:05.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(video, 1);
        for (int i = 0; i < 65; i++) {
            // Tiny 16x16 frames keep encoding quick, and the tests rely only on the file's length
            // and name.
            encoder.encodeNativeFrame(Picture.create(16, 16, ColorSpace.RGB));
        }
        encoder.finish();
        // The length is read back from the written file rather than assumed, so the registered
        // duration matches the MP4 itself; 65 seconds gives 65000 ms.
        double seconds = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).getVideoTrack().getMeta().getTotalDuration();
        // Robolectric's retriever returns only metadata registered for a data source, so the
        // duration is stored under this file's URI in milliseconds, as METADATA_KEY_DURATION is.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(seconds * 1000)));
        // The static NEW_VIDEO_PATH is pointed at the same file as the path extra.
        Utils.NEW_VIDEO_PATH = video.getPath();
        screen = Robolectric.buildActivity(ShowVideoActivity.class, new Intent().putExtra("path", video.getPath())).setup().get();
    }

    /**
     * Runs a toolbar menu item by its id as if it were tapped, without opening the menu.
     */
    private void menu(int id) {
        ((Toolbar) screen.findViewById(R.id.list_item_video_toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Presses the positive button of the newest AlertDialog, then idles the looper so any work the
     * button posts, such as starting the next screen, has run before the asserts.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVideoAndPlaysItOnAClick() {
        assertEquals("birth_test.mp4", text(R.id.list_item_video_title));
        assertEquals("1:05", text(R.id.list_item_video_duration));
        screen.findViewById(R.id.list_item_video_clicker).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aRenamedVideoIsTheOneThatIsThenDeleted() {
        // Robolectric's fake media provider refuses every delete on a collection; a device's
        // deletes the rows that match, here none (nothing scanned the video).
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            // Every call on this provider answers null or zero, which is enough for the screen's
            // media-store delete to go through without an error.
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // Confirming the rename with the field left unchanged keeps the same file and title.
        menu(R.id.action_rename);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertTrue(video.exists());
        assertEquals("birth_test.mp4", text(R.id.list_item_video_title));

        menu(R.id.action_rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.new_file_name)).setText("party");
        // The name is typed without an extension, and .mp4 is expected to be added, so "party"
        // becomes party.mp4 in the same folder.
        rename.findViewById(R.id.ok_button).performClick();
        File renamed = new File(video.getParent(), "party.mp4");
        assertTrue(renamed.exists());
        assertEquals("party.mp4", text(R.id.list_item_video_title));

        // Deleting after the rename must remove party.mp4, which shows the screen follows the
        // renamed file and not the path it was opened with.
        menu(R.id.action_delete);
        confirm();
        assertFalse(renamed.exists());
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLongPressDeletesTheVideoOnceConfirmedAndDoesNotPlayIt() {
        View clicker = screen.findViewById(R.id.list_item_video_clicker);
        // The down time is kept so the later up event belongs to the same gesture.
        long down = SystemClock.uptimeMillis();
        clicker.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holding for one second passes the platform's long-press timeout, so a long click fires
        // instead of a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clicker.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // No player was started, so the long press was not also taken as a click, and the confirm
        // dialog is waiting.
        assertNull(shadowOf(screen).getNextStartedActivity());
        confirm();
        assertFalse(video.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sharesToAnInstalledAppOrThroughAChooser() {
        // With no com.whatsapp package installed, the tap is expected only to show a toast and to
        // start nothing.
        screen.findViewById(R.id.whatsapp).performClick();
        assertEquals("Installed application first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // A bare PackageInfo in the shadow package manager is enough for the screen to see the app
        // as installed.
        shadowOf(screen.getPackageManager()).installPackage(whatsapp);
        screen.findViewById(R.id.whatsapp).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video is shared as a content URI under the provider authority checked below, not as
        // a file URI.
        assertEquals("content", stream.getScheme());
        assertEquals("com.elexirapps.photvideomaker.provider", stream.getAuthority());

        screen.findViewById(R.id.more).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void aMissingFileShowsTheErrorDialog() {
        File missing = new File(video.getParent(), "gone.mp4");
        // What the platform's retriever does with a file that is not there.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(missing)),
                new IllegalArgumentException());
        // Only setup is run, because the error dialog is expected to appear while the screen
        // starts on a file the retriever rejects.
        Robolectric.buildActivity(ShowVideoActivity.class, new Intent().putExtra("path", missing.getPath())).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Something went wrong, please try again", message.getText().toString());
    }

    @Test
    public void thePlayScreenPlaysTheGivenFile() {
        // The player reads its path from EXTRA_TEXT, the same key the video screen sends.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, video.getPath())).setup().get();
        ShadowVideoView view = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(video.getPath(), view.getVideoPath());
        // The shadow records video states instead of decoding, so START shows that playback was
        // started on the given path.
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
    }
}
