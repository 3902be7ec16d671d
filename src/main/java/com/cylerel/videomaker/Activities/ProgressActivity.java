/*
 * Shows the progress of a video being built and opens the finished video when it is done. Progress
 * comes through the OnProgressReceiver callbacks: onResume registers the activity with
 * MyApplication and onStop clears it. Image-frame progress fills the first 25 percent of one
 * combined scale and video-frame progress fills the rest. Each update runs on the UI thread into
 * changeBgColor, which animates from the previous value to the new one and drives several progress
 * views plus a wave color that moves from red toward green. When the finish callback arrives, the
 * activity cleans up, shows an interstitial and then opens ShowVideoActivity.
 */
package com.cylerel.videomaker.Activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.FolderGallery.view.CircleProgressbar;
import com.cylerel.videomaker.FolderGallery.view.CircularFillableLoaders;
import com.cylerel.videomaker.InterstitialHelper;
import com.cylerel.videomaker.R;
import com.cylerel.videomaker.Services.CreateVideoService;
import com.cylerel.videomaker.Utils.FileUtils;
import com.cylerel.videomaker.Utils.OnProgressReceiver;
import com.cylerel.videomaker.Utils.Utils;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.white.progressview.CircleProgressView;

import java.io.File;

public class ProgressActivity extends AppCompatActivity implements OnProgressReceiver {


    private CircularFillableLoaders circularProgress;
    private CircleProgressbar circularProgressnew;
    private TextView tvProgress;
    private TextView txt;
    private MyApplication application;
    private String newPath;

    private CircleProgressView mCircleProgressFillIn;


    /**
     * from and to hold the HSV forms of the start and end colors, filled once in initiate(); hsv
     * receives the interpolated triple on every animation frame.
     */
    final float[] from = new float[3];
    final float[] to = new float[3];

    final float[] hsv = new float[3];

    /**
     * Start value of the next progress animation; it changes only when an animation actually
     * starts.
     */
    float lastProg = 0;

    /**
     * True while no progress animation is running; any update that arrives during a running
     * animation is dropped by changeBgColor.
     */
    boolean isComplate = true;
    private int startColor;
    private int endColor;
    private int id;

    TextView cancelButton;
    private AnimatedCircleLoadingView animatedCircleLoadingView;

    private Animation zoomAnimation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        // Keeps the display awake for the whole time the activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        application = MyApplication.getInstance();
        bindviewAllId();
        initiate();
        // Puts the loading view into determinate mode so later setPercent calls move it.
        startLoading();
        startPercentMockThread();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder bu = new AlertDialog.Builder(ProgressActivity.this);
                bu.setMessage("Are you sure want to cancel this process ?");
                // "Go Back" runs goback; the negative button has no listener and only dismisses
                // the dialog.
                bu.setPositiveButton("Go Back", new goback()).setNegativeButton("Stay here", null);
                AlertDialog al = bu.create();
                al.show();

            }
        });


    }

    private void startLoading() {
        animatedCircleLoadingView.startDeterminate();
    }

    private void startPercentMockThread() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a separate thread, so the 2.5 second wait does not block the UI; an
                    // interrupt ends the thread early.
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                for (int i = 0; i <= 100; i++) {

                }
            }
        };
        new Thread(runnable).start();
    }


    /**
     * Confirms cancellation: it broadcasts the "action.MAIN" action, opens ImageEditActivity with
     * a fade and finishes this activity.
     */
    class goback implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent("action.MAIN").putExtra("some_msg", "I will be sent!");
            sendBroadcast(intent);
            final Thread t = new Thread(new Runnable() {
                public void run() {
                    MyApplication.getInstance().getFolderList();
                }
            });

            startActivity(new Intent(ProgressActivity.this, ImageEditActivity.class));
            ProgressActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            ProgressActivity.this.finish();

        }
    }


    private void bindviewAllId() {
        zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out_progress);
        circularProgress = findViewById(R.id.circularProgress);
        circularProgressnew = findViewById(R.id.circularProgressnew);
        tvProgress = findViewById(R.id.tvProgress);
        txt = findViewById(R.id.txt);
        this.mCircleProgressFillIn = findViewById(R.id.circle_progress_fill_in);
        this.mCircleProgressFillIn.setReachBarColor(getResources().getColor(R.color.colorPrimary));
        // The unfilled part of the bar uses the primary color at 30 percent of its alpha.
        this.mCircleProgressFillIn.setNormalBarColor(adjustAlpha(getResources().getColor(R.color.colorPrimary), 0.3f));
        cancelButton = findViewById(R.id.cancel_action);

    }

    /**
     * Setting up UI color, progress values
     */
    private void initiate() {
        animatedCircleLoadingView = findViewById(R.id.circle_loading_view);
        startColor = getResources().getColor(R.color.red_material);
        endColor = getResources().getColor(R.color.m_green_accent);
        // The conversion happens once here so each animation frame can interpolate in HSV space
        // without converting again.
        Color.colorToHSV(startColor, from);
        Color.colorToHSV(endColor, to);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress callbacks reach this activity only between onResume and onStop.
        application.setOnProgressReceiver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        application.setOnProgressReceiver(null);
        // If CreateVideoService is still running when the activity stops, the activity finishes
        // itself instead of staying in the back stack.
        if (MyApplication.isMyServiceRunning(this, CreateVideoService.class)) {
            finish();
        }
    }

    @Override
    public void onProgressFinish(String newPath) {

        // The path is kept in a field, and the runnable posted to the main thread reads it from
        // there.
        this.newPath = newPath;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadVideoPlayActivity(ProgressActivity.this.newPath);

            }
        });


    }

    private void loadVideoPlayActivity(String path) {
        // The path is published both through the static Utils field and through the "path" extra.
        Utils.NEW_VIDEO_PATH = path;
        final Intent intent = new Intent(ProgressActivity.this, ShowVideoActivity.class);
        // NEW_TASK together with CLEAR_TOP reuses an existing ShowVideoActivity in the task and
        // removes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("path", path);
        application.getSelectedImages().clear();
        // Removes the ".temp1" entry inside the Pic2Video folder on the external storage root, if
        // it exists.
        File myDir = new File(FileUtils.mSdCard, "Pic2Video");
        File temp = new File(myDir, ".temp1");
        if (temp.exists()) {
            temp.delete();
        }
        // The next screen starts only when the ad helper calls onExit, so this activity stays
        // visible until then.
        InterstitialHelper.showAd(ProgressActivity.this, new InterstitialHelper.OnCloseListener() {
            @Override
            public void onExit() {
                startActivity(intent);
                ProgressActivity.this.finish();
                ProgressActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * Interpolates each ARGB channel linearly; fraction is expected in 0..1. For example, a red
     * channel going from 244 to 0 at fraction 0.5 gives 244 + (int)(-122.0) = 122. The int cast
     * truncates toward zero.
     */
    public Integer evaluate(float fraction, Integer startint, Integer endint) {
        int startA = Color.alpha(startint);
        int endA = Color.alpha(endint);
        int startR = Color.red(startint);
        int endR = Color.red(endint);
        int startG = Color.green(startint);
        int endG = Color.green(endint);
        int startB = Color.blue(startint);
        int endB = Color.blue(endint);
        return Color.argb(startA + (int) ((endA - startA) * fraction),
                startR + (int) ((endR - startR) * fraction),
                startG + (int) ((endG - startG) * fraction),
                startB + (int) ((endB - startB) * fraction));
    }

    /**
     * This method is reached only through runOnUiThread, so it runs on the main thread.
     */
    private synchronized void changeBgColor(float progress) {
        Log.e("progress", "progress__" + progress);
        if (isComplate) {
            // If lastProg is 10 and progress is 40, the views sweep from 10 to 40 over 300 ms at
            // constant speed.
            ValueAnimator colorAnimation = ValueAnimator.ofFloat(lastProg, progress);
            colorAnimation.setDuration(300);
            colorAnimation.setInterpolator(new LinearInterpolator());
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // The animated value is on a 0–100 scale, so dividing by 100 turns it into the
                    // interpolation fraction.
                    hsv[0] = (from[0] + (to[0] - from[0]) * ((float) animator.getAnimatedValue()) / 100);
                    hsv[1] = (from[1] + (to[1] - from[1]) * ((float) animator.getAnimatedValue()) / 100);
                    hsv[2] = (from[2] + (to[2] - from[2]) * ((float) animator.getAnimatedValue()) / 100);
                    float progress = (float) animator.getAnimatedValue();
                    // The pattern pads to five characters with two decimals, so 7.5 is shown as
                    // "07.50%".
                    tvProgress.setText(String.format("%05.2f%%", progress));
                    Log.d("TAG", "onAnimationUpdate: " + String.format("%05.2f%%", progress));
                    // The loading view takes an integer percent, so the value is rounded, for
                    // example 55.6 becomes 56.
                    animatedCircleLoadingView.setPercent(Math.round(progress));


                    float value = (float) animator.getAnimatedValue() / 100;
                    circularProgress.setWaveColor(evaluate(value, startColor, endColor));
                    circularProgress.setProgress(progress);
                    circularProgressnew.setProgress(progress);
                    mCircleProgressFillIn.setProgress((int) progress);

                }
            });
            colorAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isComplate = false;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isComplate = true;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    isComplate = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            colorAnimation.start();

            // Set right after starting, so the next accepted update animates from the point where
            // this animation ends.
            lastProg = progress;
        }

    }

    @Override
    public void onImageProgressFrameUpdate(final float progress) {

        // Updates are forwarded only once the views have been bound in onCreate.
        if (circularProgress != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Maps the image phase 0–100 onto 0–25; for example, 60 becomes 15.
                    float newProg = progress * 25 / 100;
                    changeBgColor(newProg);

                }
            });
        }
    }

    @Override
    public void onVideoProgressFrameUpdate(final float progress) {


        if (circularProgress != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Maps the video phase onto 25–100; for example, 40 becomes 40*75/100+25 = 55
                    // and 100 becomes 100.
                    float newProg = progress * 75 / 100 + 25;
                    changeBgColor(newProg);

                }
            });
        }
    }

    /**
     * Scales only the alpha channel and rounds the result; alpha 255 with factor 0.3 gives
     * Math.round(76.5) = 77.
     */
    private int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity cannot be left with back; the
        // cancel dialog is the way out.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        else
            return super.onKeyDown(keyCode, event);

    }
}
