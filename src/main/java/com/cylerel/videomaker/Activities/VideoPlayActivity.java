/*
 * Sets up a VideoView with a MediaController anchored to it, so the video gets play, pause and
 * seek controls, then starts playback directly from onCreate.
 */
package com.cylerel.videomaker.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylerel.videomaker.R;

/**
 * Plays the video whose path comes in Intent.EXTRA_TEXT.
 */
public class VideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        // Anchoring ties the controls' position to the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        videoView.start();
    }
}
