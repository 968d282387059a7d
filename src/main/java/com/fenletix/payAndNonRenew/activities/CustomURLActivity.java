/*
 * Shows a web page for the menu item the app holds as current. The back button closes the screen,
 * the title comes from the item's JSON, and the WebView loads the item's URL with JavaScript and
 * zoom turned on.
 */
package com.fenletix.payAndNonRenew.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;

import org.json.JSONObject;

/**
 * Shows the current item's "url" in a WebView; links stay in the view.
 */
public class CustomURLActivity extends BaseActivity {

	public WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.screen_customurl);

		findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}});

		// Both values come from the item's JSON. A missing "navBarTitleText" leaves the title
		// blank, and a missing "url" makes optString hand an empty string to loadUrl.
		JSONObject json = app.currentItem.getJson();
		((TextView) findViewById(ViewIds.myTitle)).setText(json.optString("navBarTitleText", ""));

		webView = (WebView) findViewById(ViewIds.myWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(json.optString("url"));
	}
}
