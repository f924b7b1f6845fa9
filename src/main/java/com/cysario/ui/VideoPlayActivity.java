/*
 * Plays the video at the starting Intent's data URI in a VideoView with the standard
 * MediaController attached, and starts playback at once in onCreate.
 */
package com.cysario.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 全屏播放 Intent 的 data 所指的视频
 */
public class VideoPlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);
		VideoView videoView = (VideoView) findViewById(R.id.video_play_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(getIntent().getData());
		videoView.start();
	}
}
