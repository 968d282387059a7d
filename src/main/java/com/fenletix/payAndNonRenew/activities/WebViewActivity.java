package com.fenletix.payAndNonRenew.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.DrawableResources;
import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.MenuAction;
import com.fenletix.payAndNonRenew.storage.AnalyticsTracker;
import com.fenletix.payAndNonRenew.storage.BookmarksManager;
import com.fenletix.payAndNonRenew.views.ActionPopupWindow;

import java.io.File;

import org.json.JSONObject;

/**
 * Shows one HTML page for app.appComponent, either a local file or a remote URL, with a popup
 * action menu and a bookmark icon.
 */
public class WebViewActivity extends BaseActivity {
    public WebView webView;
    public ItemRef page;
    public ImageView bookmarkButton;
    private BookmarksManager bookmarkManager;
    /**
     * Set from preferences in onCreate, defaulting to true when the key is absent.
     */
    private Boolean highlightEnabled = true;
    /**
     * Bookmark key for this page, set in onStart and reused by onResume to recheck the bookmark
     * state.
     */
    private String localFileName3 = "";
    private Boolean isBookmarked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.screen_customhtml);

        webView = (WebView) findViewById(ViewIds.myWebView);

        // The item to show comes through the app object, not through the intent.
        page = app.appComponent;
        bookmarkManager = BookmarksManager.getInstance(this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        highlightEnabled = preferences.getBoolean("should_highlight_search_terms", true);

        ImageButton backBtn = (ImageButton) findViewById(ViewIds.btnBack);
        // The value must be the string "1", because a numeric 1 does not match. Such pages send
        // the task to the background on back instead of finishing.
        if ("1".equals(page.getJson().opt("singleLaunch"))) {
            backBtn.setOnClickListener(new WebViewActivity$1(this));
        } else {
            backBtn.setOnClickListener(new WebViewActivity$2(this));
        }

        try {
            JSONObject json = app.appComponent.getJson();
            // "screenGuid" is the fallback, and "guid" overrides it when present.
            screenGuid = json.optString("screenGuid");

            try {
                screenGuid = json.getString("guid");
            } catch (Exception ignored) {
            }

            // A missing title only skips analytics and the title text, and the rest of setup
            // continues.
            try {
                String title = json.getString("navBarTitleText");
                AnalyticsTracker.getInstance().trackScreen(title);
                ((TextView) findViewById(ViewIds.myTitle)).setText(title);
            } catch (Exception ignored) {

            }
        } catch (Exception ex) {
            Log.w("WebViewActivity", ex);
        }

        // All settings and loading are skipped if the layout has no myWebView.
        if (webView != null) {
            webView.setBackgroundColor(0xFFFFFFFF);
            // A scale of 0 leaves the initial zoom to the WebView default.
            webView.setInitialScale(0);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.setWebChromeClient(new WebViewActivity$3(this));
            webView.setWebViewClient(new WebViewActivity$4(this));
        }

        String fileName = page.getJson().optString("localFileName");
        String dataURL = page.getJson().optString("dataURL");


        // A name longer than 2 characters counts as set. A local file wins over dataURL when both
        // are set, and if neither is set nothing loads.
        if (fileName.length() > 2) {       /* Load local-html content */
            if (webView != null) {
                File f = menuRepository.getBundleFile(fileName);
                String url = "file://" + f.getAbsolutePath();
                webView.loadUrl(url);
            }

        } else if (dataURL.length() > 2) { /* Load external-html content */
            if (webView != null) {
                webView.loadUrl(dataURL);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reset first so a missing key leaves the empty default rather than an earlier value.
        localFileName3 = "";
        try {
            localFileName3 = page.getJson().getString("localFileName");
        } catch (Exception ignored) {}

        isBookmarked = (bookmarkManager.getBookmark(localFileName3) != null);

        // The label reflects the bookmark state at onStart, and the whole menu is rebuilt on each
        // onStart.
        String bookmarkTitle = isBookmarked ? "Edit" : "Add";

        if (isBookmarked){
            updateBookmarkIcon();
        }

        // These numeric ids are what WebViewActivity$5 dispatches on, so keep both in step.
        MenuAction edit = new MenuAction(1, bookmarkTitle + " Bookmark", this.getResources().getDrawable(DrawableResources.bookmark));
        MenuAction calculators = new MenuAction(2, "Calculator", this.getResources().getDrawable(DrawableResources.calculator));
        MenuAction abbrevs = new MenuAction(7, "Abbreviations", this.getResources().getDrawable(DrawableResources.abbreviations));
        MenuAction feedback = new MenuAction(3, "Feedback", this.getResources().getDrawable(DrawableResources.ic_action_chat));
        MenuAction help = new MenuAction(4, "Help", this.getResources().getDrawable(DrawableResources.ic_action_help));
        MenuAction home = new MenuAction(5, "Home", this.getResources().getDrawable(DrawableResources.home));
        MenuAction search = new MenuAction(6, "Search", this.getResources().getDrawable(DrawableResources.ic_action_search));

        // The lab package shows Abbreviations and hides Calculator; every other package does the
        // reverse.
        boolean isLab = getPackageName().equals("com.fenletix.lab");
        search.setSticky(true);

        //Define the popup
        final ActionPopupWindow menu = new ActionPopupWindow(this);
        if (isLab) {
            menu.addItem(abbrevs);
        }
        menu.addItem(edit);
        if (!isLab) {
            menu.addItem(calculators);
        }
        menu.addItem(feedback);
        menu.addItem(help);
        menu.addItem(home);
        menu.addItem(search);

        menu.setItemClickListener(new WebViewActivity$5(this));

        //Set listener for action item popup finished
        menu.setOnDismissListener(new WebViewActivity$6(this));

        ImageButton menuBtn = (ImageButton) findViewById(ViewIds.btnAppOptions);
        menuBtn.setOnClickListener(new WebViewActivity$7(this, menu));
    }

    @Override
    public void onResume() {
        // JavaScript is switched back on here because onPause switches it off.
        try {
            webView = (WebView) findViewById(ViewIds.myWebView);
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception ex) {
            Log.i("WebViewActivity", "onResume: Could not restart Javascript when entering foreground.");
        }

        // This page is the current item again, so its bookmark button acts on this page.
        app.appComponent = page;

        // Rechecked on every resume so the icon follows changes made in AddBookmarkActivity.
        isBookmarked = (bookmarkManager.getBookmark(localFileName3) != null);
        updateBookmarkIcon();

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops page scripts while the screen is not in the foreground, and onResume re-enables
        // them.
        try {
            webView = (WebView) findViewById(ViewIds.myWebView);
            webView.getSettings().setJavaScriptEnabled(false);
        } catch (Exception ex) {
            Log.i("WebViewActivity", "onResume: Could not stop Javascript when going to background.");
        }

    }

    /**
     * Takes a View so it can serve as a click target.
     */
    public void tappedBookmarkBtn(View button) {
        Intent intent = new Intent(WebViewActivity.this, AddBookmarkActivity.class);
        startActivity(intent);
    }

    /**
     * Looks the button up on each call, so it works before bookmarkButton is first assigned.
     */
    public void updateBookmarkIcon() {
        Drawable icon = isBookmarked ? getResources().getDrawable(DrawableResources.ic_bookmarkset_alpha25) : getResources().getDrawable(DrawableResources.ic_bookmarkadd_alpha25);
        bookmarkButton = (ImageView) this.findViewById(ViewIds.ivBookmarkBtn);
        bookmarkButton.setImageDrawable(icon);
    }

    /**
     * Does nothing when the highlight preference is off. The page must define
     * uiWebview_HighlightAllOccurencesOfString, and a term like it's is passed as it\'s.
     */
    public void highlightSearchTerm(String searchText) {
        if (highlightEnabled) {
            Log.i("WebViewActivity", "highlighted being called on: " + searchText);
            // Escape the term so it stays inside the JavaScript string literal
            String escapedText = searchText.replace("\\", "\\\\").replace("'", "\\'");
            webView.loadUrl("javascript:uiWebview_HighlightAllOccurencesOfString('" + escapedText + "')");
        }
    }

}
