package com.fenletix.payAndNonRenew.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.ColorResources;
import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;

/**
 * Static screen that shows the bundled WhatsNewContent.html from the app assets.
 */
public class WhatsNewActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.screen_whatsnew);
        webView = (WebView) findViewById(ViewIds.myWebView);

        // Back button
        findViewById(ViewIds.btnBack).setOnClickListener(new WhatsNewActivity$1(this));

        ((TextView) findViewById(ViewIds.myTitle)).setText("What's New?");

        // Nothing is loaded if the layout has no myWebView.
        if (webView != null) {
            // The background uses the color resource, unlike the fixed white in WebViewActivity.
            webView.setBackgroundColor(getResources().getColor(ColorResources.background));
            webView.setInitialScale(0);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/" + "WhatsNewContent.html");
            webView.setWebChromeClient(new WhatsNewActivity$2(this));
            webView.setWebViewClient(new WhatsNewActivity$3(this));
        }
    }
}
