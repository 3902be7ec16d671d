/*
 * Shows a pulsing promo image that opens a store listing for another app, but only while that app
 * is not installed. Every constructor runs init. init decides isAd once by checking the package id
 * taken from the link, loads the image only in that case, and attaches a click handler that reads
 * isAd. Two zoom animations then restart each other endlessly.
 */
package com.cylerel.videomaker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class CornerAdImage extends AppCompatImageView {


    Context context;
    private boolean isAd = false;
    private String link;

    public CornerAdImage(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public CornerAdImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CornerAdImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }


    public void init(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        link = "https://play.google.com/store/apps/details?id=com.elexirapps.tanslator";

        // getPackageName takes the text after the first '=', so the link must keep the package id
        // as its first query value. The check happens once, so installing the app later leaves
        // isAd unchanged until a new view is built.
        if (!Common.appInstalledOrNot(Common.getPackageName(link), context)) {
            isAd = true;
            Glide.with(context.getApplicationContext()).load(R.drawable.third_ad).into(this);
        } else {
            isAd = false;
        }

        // When the app is installed, Glide loads nothing here and clicks do nothing.
        setOnClickListener(view -> {
            if (isAd) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });

        Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        Animation zoomOut = AnimationUtils.loadAnimation(context, R.anim.zoom_out);

        // The end of zoomIn starts zoomOut and the end of zoomOut starts zoomIn, so the view keeps
        // pulsing with no stop call.
        startAnimation(zoomIn);

        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startAnimation(zoomOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startAnimation(zoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }
}
