/*
 * Runs one worker thread per service instance. The worker first decodes and scales each selected
 * image while reporting the image phase, then feeds the scaled bitmaps to a jcodec sequence
 * encoder writing Pic2Video/.temp1 while reporting the video phase. On success the temp file is
 * renamed after the category and a timestamp and its path is reported, while a stop during
 * encoding deletes the temp file. The cancel receiver is registered from onCreate to onDestroy,
 * and every path out of the worker ends in stopSelf.
 */
package com.cylerel.videomaker.Services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.Utils.FileUtils;
import com.cylerel.videomaker.Utils.OnProgressReceiver;

import org.jcodec.api.android.AndroidSequenceEncoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Renders the selected images into an MP4 under Pic2Video on a worker thread, reporting to the
 * OnProgressReceiver that MyApplication holds. The "action.MAIN" broadcast (cancel) and
 * MyApplication.isBreak (the selection changed) stop it without a finish report.
 */
public class CreateVideoService extends Service {
    /**
     * Every photo is scaled to exactly 640 by 480 and stretched if its aspect ratio differs.
     */
    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;
    public static final int FRAME_RATE = 10;
    // Each photo is held for two seconds.
    public static final int FRAMES_PER_IMAGE = 2 * FRAME_RATE;

    /**
     * volatile because the cancel receiver and onDestroy set it on the main thread while the
     * worker reads it.
     */
    private volatile boolean cancelled = false;
    private Thread worker;
    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelled = true;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(cancelReceiver, new IntentFilter("action.MAIN"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start command for the same running service does not begin another render.
        if (worker == null) {
            worker = new Thread(this::createVideo);
            worker.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        cancelled = true;
        unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private boolean isStopped() {
        return cancelled || MyApplication.isBreak;
    }

    private void createVideo() {
        MyApplication application = MyApplication.getInstance();
        // Cleared at the start so that a removal made before this render does not stop it; copying
        // the list keeps later edits out of the frames.
        MyApplication.isBreak = false;
        ArrayList<ImageData> images = new ArrayList<>(application.getSelectedImages());
        ArrayList<Bitmap> frames = new ArrayList<>();
        File dir = new File(FileUtils.mSdCard, "Pic2Video");
        File temp = new File(dir, ".temp1");
        try {
            for (ImageData image : images) {
                if (isStopped()) {
                    return;
                }
                InputStream in = getContentResolver().openInputStream(image.getUri());
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                frames.add(Bitmap.createScaledBitmap(bitmap, WIDTH, HEIGHT, true));
                OnProgressReceiver receiver = application.getOnProgressReceiver();
                if (receiver != null) {
                    // Progress is the share of images decoded: with 4 images it reports 25, 50, 75
                    // and 100.
                    receiver.onImageProgressFrameUpdate(frames.size() * 100f / images.size());
                }
            }
            dir.mkdirs();
            AndroidSequenceEncoder encoder = AndroidSequenceEncoder.createSequenceEncoder(temp, FRAME_RATE);
            int total = frames.size() * FRAMES_PER_IMAGE;
            for (int i = 0; i < total && !isStopped(); i++) {
                // i / FRAMES_PER_IMAGE picks the photo, so frames 0 to 19 show the first and 20 to
                // 39 the second; with 3 photos the total is 60, and frame i = 29 reports 50.
                encoder.encodeImage(frames.get(i / FRAMES_PER_IMAGE));
                OnProgressReceiver receiver = application.getOnProgressReceiver();
                if (receiver != null) {
                    receiver.onVideoProgressFrameUpdate((i + 1) * 100f / total);
                }
            }
            // The encoder is finished even after a stop, so the temp file is closed before it is
            // deleted.
            encoder.finish();
            if (isStopped()) {
                temp.delete();
                return;
            }
            String prefix = application.type != null ? application.type : "Video";
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            File video = new File(dir, prefix + "_" + stamp + ".mp4");
            temp.renameTo(video);
            OnProgressReceiver receiver = application.getOnProgressReceiver();
            if (receiver != null) {
                receiver.onProgressFinish(video.getAbsolutePath());
            }
        } catch (IOException e) {
            Log.e("CreateVideoService", "render failed", e);
        } finally {
            stopSelf();
        }
    }
}
