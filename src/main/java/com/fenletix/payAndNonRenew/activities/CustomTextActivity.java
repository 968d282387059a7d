/*
 * Shows one screen's custom text as HTML in a WebView, taking the screen from app.currentItem.
 * onCreate sets the command, screenGuid, cache file name and header, and it sets up the WebView.
 * onResume shows the cached file from app-private storage when it exists and otherwise calls
 * startDownload, which gives the built service URL to a CustomTextLoadThread. The handler either
 * shows pageText or reports a download error. The options menu offers a refresh that downloads
 * again whether or not a cached file exists.
 */
package com.fenletix.payAndNonRenew.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.StoreConfig;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class CustomTextActivity extends BaseActivity {

    public WebView webView;
    public CustomTextLoadThread textLoader;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.screen_customtext);

		// This value is sent as the command parameter of the query built in startDownload.
		command = "customTextViewController";

		// allow the done button
		findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
			}});

		findViewById(ViewIds.btnInfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInfo();
			}});

		JSONObject json = app.currentItem.getJson();
		try {
			// "guid" is preferred, then "screenGuid". If neither is present, screenGuid is "".
			screenGuid = json.getString("guid");
		} catch (Exception e) {
			screenGuid = json.optString("screenGuid", "");
		}
		// screenGuid "abc" gives "abc_customText.html". The suffix differs from the HTML screen's
		// "_customHTML.html", so the two screens use separate cache files for the same guid.
		fileName = screenGuid + "_customText.html";
	    TextView header = (TextView) findViewById(ViewIds.myTitle);
	    header.setText(json.optString("title", ""));

		// The layout must supply myWebView, because the calls below use it directly.
		webView = (WebView) findViewById(ViewIds.myWebView);

        webView.setBackgroundColor(0); // 0=transparent
        webView.setInitialScale(0); // default
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
	      public void onProgressChanged(WebView view, int newProgress) {
	    	}
		});
        webView.setWebViewClient(new WebViewClient(){
        	@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// if the user clicks a link, open that link in the webView
            	view.loadUrl(url);
				return true; // (true = do not load url, false = continue loading url)
            }
			@Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A failed load hides the progress dialog so it does not stay on screen.
				dismissProgress();
		     }
        });

    }

	@Override
	public void onResume() {
		super.onResume();

		boolean hasFile = false;

		File f = getFileStreamPath(fileName);

		if (f.exists()) {
			hasFile=true;
			try {
				String result = FileUtils.readFileToString(getFileStreamPath(fileName), Charsets.UTF_8);
				showContent(result);
	        } catch (IOException e) {
	        	// A read failure shows an empty page, and no download starts, because hasFile was
	        	// set before the read.
	        	showContent("");
	        }
		}

		if (!hasFile) {
			startDownload();
		}

	}

	public void startDownload() {
		// if we need to download it from the server:
		showProgress("Loading...", "We'll save this to speed things up for next time.");

		// The query is appended to handbookServicesUrl with each value inserted as it is, with no
		// URL encoding.
		String urlStr = StoreConfig.handbookServicesUrl;
		urlStr += "?appGuid=" + StoreConfig.packageName;
		urlStr += "&appApiKey=" + apiKey;
		urlStr += "&screenGuid=" + screenGuid;
		urlStr += "&command=" + command;

		textLoader  = new CustomTextLoadThread(this);
		textLoader.setUrl(urlStr);
		textLoader.setFileName(fileName);
		textLoader.setKind("text");
		textLoader.setLoading(true);
		textLoader.start();
	}

	Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			// A message with empty pageText counts as a failed download, so the WebView keeps
			// whatever it showed before.
			if (pageText.length()<1) {
				dismissProgress();
				showAlert("Error Downloading", "Please check your internet connection then try again.");
			}else {
				showContent(pageText);
			}
		}
	};

	public void showContent(String html) {
    	// With a null base URL, relative links have no asset base, and the text is loaded without
    	// any character replacement.
    	webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
		dismissProgress();
	}

	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		super.onPrepareOptionsMenu(menu);
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(LayoutIds.menu_refresh);
		dialog.setTitle("Screen Options");

		((Button) dialog.findViewById(ViewIds.btnRefresh)).setOnClickListener(new View.OnClickListener() {
			// Refresh cancels the dialog and downloads again even when a cached file exists. The
			// handler then shows the new pageText if it is not empty.
			public void onClick(View v) {
				dialog.cancel();
				startDownload();
			}
		});

		((Button) dialog.findViewById(ViewIds.btnCancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();

		return true;
	}

}
