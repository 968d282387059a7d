/*
 * Shows one screen's custom HTML in a WebView, taking the screen from app.currentItem. onCreate
 * sets screenGuid, the cache file name and the header; onResume then shows the cached file from
 * app-private storage when it exists, and otherwise calls startDownload, which gives a built
 * service URL to a CustomHtmlLoadThread. The handler gets the loader's message and either shows
 * pageText or reports an error. Every string shown goes through fixEncoding before it reaches the
 * WebView.
 */
package com.fenletix.payAndNonRenew.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.StoreConfig;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class CustomHTMLActivity extends BaseActivity {

    public WebView webView;
	public CustomHtmlLoadThread htmlLoader;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.screen_customhtml);

		webView = (WebView) findViewById(ViewIds.myWebView);

		// This value is sent as the command parameter of the query built in startDownload.
		command = "customHtmlViewController";

		// allow the done button
		findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
			}});

		JSONObject json = app.currentItem.getJson();
		try {
			// "guid" is preferred, then "screenGuid". If neither is present, screenGuid is "".
			screenGuid = json.getString("guid");
		} catch (Exception e) {
			screenGuid = json.optString("screenGuid", "");
		}
		// The cache name is per screen: screenGuid "abc" gives "abc_customHTML.html", while an
		// empty guid gives "_customHTML.html", which all screens without a guid share.
		fileName = screenGuid + "_customHTML.html";
	    TextView header = (TextView) findViewById(ViewIds.myTitle);
	    header.setText(json.optString("title", ""));

     	if (webView != null) {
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
    }

	@Override
	public void onResume() {
		super.onResume();

		boolean hasFile = false;

		// getFileStreamPath resolves the name inside the app's private files directory, and the
		// loader is given the same name.
		File f = getFileStreamPath(fileName);

		if (f.exists()) {
			hasFile=true;
			try {
				String result = FileUtils.readFileToString(getFileStreamPath(fileName), Charsets.UTF_8);
				showContent(result);
	        } catch (IOException e) {
	        	// A read failure shows an empty page, and no download starts, because hasFile was
	        	// already set to true before the read.
	        	showContent("");
	        }
		}

		if (!hasFile) {
			startDownload();
		}

	}

	/**
	 * The query goes after StoreConfig.handbookServicesUrl. Values are appended exactly as they
	 * are, with no URL encoding.
	 */
	public void startDownload() {
		// if we need to download it from the server:
		showProgress("Loading...", "We'll save this to speed things up for next time.");

		String urlStr = StoreConfig.handbookServicesUrl;
		urlStr += "?appGuid=" + StoreConfig.packageName;
		urlStr += "&appApiKey=" + apiKey;
		urlStr += "&screenGuid=" + screenGuid;
		urlStr += "&command=" + command;

		// A new loader is made on each call. The progress dialog shown above stays until
		// showContent, the handler's error branch or onReceivedError dismisses it.
		htmlLoader  = new CustomHtmlLoadThread(this);
		htmlLoader.setUrl(urlStr);
		htmlLoader.setFileName(fileName);
		htmlLoader.setKind("text");
		htmlLoader.setLoading(true);
		htmlLoader.start();
	}

	Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			// A message with empty pageText counts as a failed download, and nothing new is loaded
			// into the WebView.
			if (pageText.length()<1) {
				dismissProgress();
				showAlert("Error Downloading", "Please check your internet connection then try again.");
			}else {
				showContent(pageText);
			}
		}
	};

	public void showContent(String html) {
		final String base = "file://";
    	final String mimeType = "text/html";
    	final String encoding = "utf-8";

        // for unicode chars
        webView.getSettings().setDefaultTextEncodingName("utf-8");


		// render local html:
		webView.loadDataWithBaseURL( base+"/android_asset/", fixEncoding(html), mimeType, encoding, "about:blank");
		dismissProgress();
	}

	// replaces mis-decoded UTF-8 sequences with the intended characters
	private String fixEncoding(String content) {
		// Replacements run in the listed order. The single-character replacement comes last
		// because the third sequence starts with that character and would no longer match if it
		// ran first.
		content = content.replace("Î¼", "μ");
		content = content.replace("â‰¥", "≥");
		content = content.replace("Â½", "½");
		content = content.replace("â†“", "↓");
		content = content.replace("â€“", "–");
		content = content.replace("â†‘", "↑");
		content = content.replace("â€”", "—");
		content = content.replace("â‰¤", "≤");
		content = content.replace("â€™", "’");
		content = content.replace("Â", " ");
		return content;
	}

}
