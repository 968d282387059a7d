/*
 * Shows the bundle's info.html in a zoomable WebView with JavaScript enabled, loading it again on
 * each onResume. Every link tap goes through shouldOverrideUrlLoading. URLs with one custom scheme
 * try to launch another app by an explicit component and fall back to opening a menu item whose
 * dataURL points to a store listing; all other URLs load in the same WebView.
 */
package com.fenletix.payAndNonRenew.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.ItemRef;

import java.io.File;

import org.json.JSONException;

public class InfoActivity extends BaseActivity {
    /**
     * Assigned in onCreate and read in onResume, which runs after onCreate, so it is set by then.
     */
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.screen_about);

        // On back button pop the activity
        View btnBack = findViewById(ViewIds.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(ViewIds.btnInfo).setVisibility(View.INVISIBLE);

        TextView tvTitle = (TextView) findViewById(ViewIds.myTitle);
        tvTitle.setText("Information");

        // Configure the webview
        webView = (WebView) findViewById(ViewIds.myWebView);
        webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // A scale of 0 leaves the initial zoom to the WebView's default.
        webView.setInitialScale(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error only dismisses the progress indicator; the page is not replaced.
                dismissProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // ref stays null unless launching the other app fails, so openMenuItem runs only
                // in the fallback path.
                ItemRef ref = null;
                if (url.substring(0, 5).equals("http:")) {
                    view.loadUrl(url);
                } else if (url.length() >= 16 && url.substring(0, 16).equals("sanfordguidehcv:")) {
                    // Open the companion app
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    // The target is named by package and class; if it is not installed,
                    // startActivity throws ActivityNotFoundException.
                    intent.setComponent(new ComponentName("com.sanfordguidehcv.com", "com.sanfordguidehcv.com.HomeActivity"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // Then we have to load the Play store
                        ref = menuRepository.createItem("-1");
                        try {
                            ref.getJson().put("dataURL", "https://market.android.com/details?id=com.fenletix.com");
                        } catch (JSONException e) {
                            // Ignored
                        }
                    }

                    if (ref != null) {
                        openMenuItem(ref);
                    }
                } else {
                    view.loadUrl(url);
                }

                // Prevent the default web view behavior
                return (true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Now load the webpage
        try {
            webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            File source = menuRepository.getBundleFile("/info.html");
            String url = "file://" + source.getAbsolutePath();
            webView.loadUrl(url);
        } catch (Exception ex) {
            // Leave the page empty if it can't be loaded
        }
    }
}
