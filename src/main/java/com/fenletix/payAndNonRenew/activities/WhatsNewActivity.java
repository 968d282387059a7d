/*
 * Shows a fixed "What's New?" page from the app's assets in a WebView with zoom and JavaScript on.
 * A back button finishes the activity, and load errors only close the progress indicator.
 */
package com.fenletix.payAndNonRenew.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.ColorResources;
import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;

public class WhatsNewActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.screen_whatsnew);
        webView = (WebView) findViewById(ViewIds.myWebView);

        // Back button
        findViewById(ViewIds.btnBack).setOnClickListener(new FinishListener(this));

        ((TextView) findViewById(ViewIds.myTitle)).setText("What's New?");

        if (webView != null) {
            // Uses the app's background colour resource.
            webView.setBackgroundColor(getResources().getColor(ColorResources.background));
            webView.setInitialScale(0);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/" + "WhatsNewContent.html");
            webView.setWebChromeClient(new NoProgressChromeClient(this));
            // The clients are set after loadUrl is called, on the same thread, before the load
            // reports back.
            webView.setWebViewClient(new DismissOnErrorClient(this));
        }
    }

    /**
     * Finishes the activity when back is tapped.
     */
    private static class FinishListener
            implements View.OnClickListener
    {
        final WhatsNewActivity activity;

        FinishListener(WhatsNewActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.finish();
        }
    }

    /**
     * Overrides progress updates with an empty method, so load progress is ignored.
     */
    private static class NoProgressChromeClient
            extends WebChromeClient
    {
        final WhatsNewActivity activity;

        NoProgressChromeClient(WhatsNewActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {}
    }

    private static class DismissOnErrorClient
            extends WebViewClient
    {
        final WhatsNewActivity activity;

        DismissOnErrorClient(WhatsNewActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Only closes the progress indicator; the WebView keeps whatever it shows.
            activity.dismissProgress();
        }
    }
}
