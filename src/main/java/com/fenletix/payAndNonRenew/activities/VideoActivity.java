/*
 * Plays the current menu item's video. The title and "url" come from the item's JSON, a
 * MediaController supplies play, pause and seek controls, and playback is requested as soon as the
 * screen is created.
 */
package com.fenletix.payAndNonRenew.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;

import org.json.JSONObject;

/**
 * Plays the current item's "url" in a VideoView with media controls.
 */
public class VideoActivity extends BaseActivity {

	public VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.screen_video);

		findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}});

		JSONObject json = app.currentItem.getJson();
		((TextView) findViewById(ViewIds.myTitle)).setText(json.optString("navBarTitleText", ""));

		videoView = (VideoView) findViewById(ViewIds.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(json.optString("url")));
		// VideoView accepts start before the video is prepared and begins playing once it is
		// ready.
		videoView.start();
	}
}
