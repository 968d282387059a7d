/*
 * Shows one content page in a WebView and routes every link tapped inside it. onCreate takes the
 * page from app.currentItem and loads either a bundled local file or a remote URL. onStart builds
 * the overflow menu, and onResume and onPause switch JavaScript on and off. When a page finishes
 * loading, PageClient runs the pending jumpTo and highlightedTerms entries from the page JSON and
 * then removes them. PageClient.shouldOverrideUrlLoading turns a tapped URL into an ItemRef and
 * passes it to openMenuItem.
 */
package com.fenletix.payAndNonRenew.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.fenletix.payAndNonRenew.storage.DisplayException;
import com.fenletix.payAndNonRenew.views.ActionPopupWindow;
import com.fenletix.payAndNonRenew.views.OnActionDismissListener;
import com.fenletix.payAndNonRenew.views.OnActionItemClickListener;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {
    public WebView webView;
    public ItemRef page;
    public ImageView bookmarkButton;
    private BookmarksManager bookmarkManager;
    /**
     * Read from the default SharedPreferences in onCreate; when false, highlightSearchTerm does
     * nothing.
     */
    private Boolean highlightEnabled = true;
    /**
     * Bookmark lookup key, which is the page's localFileName; it stays empty when the page has
     * none.
     */
    private String bookmarkKey = "";
    private Boolean isBookmarked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.screen_customhtml);

        webView = (WebView) findViewById(ViewIds.myWebView);

        // Kept as a field because app.currentItem changes when other screens open; onResume writes
        // this value back.
        page = app.currentItem;
        bookmarkManager = BookmarksManager.getInstance(this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        highlightEnabled = preferences.getBoolean("should_highlight_search_terms", true);

        ImageButton backBtn = (ImageButton) findViewById(ViewIds.btnBack);
        // The value must be the string "1"; a numeric 1 in the JSON would not match, and back then
        // finishes the activity.
        if ("1".equals(page.getJson().opt("singleLaunch"))) {
            backBtn.setOnClickListener(new MoveTaskToBackListener(this));
        } else {
            backBtn.setOnClickListener(new FinishListener(this));
        }

        try {
            JSONObject json = app.currentItem.getJson();
            // "guid" overrides "screenGuid" when present; if "guid" is absent the getString throws
            // and the screenGuid value stays.
            screenGuid = json.optString("screenGuid");

            try {
                screenGuid = json.getString("guid");
            } catch (Exception ignored) {
            }

            // A missing navBarTitleText throws before tracking, so screen analytics and the title
            // are skipped together.
            try {
                String title = json.getString("navBarTitleText");
                AnalyticsTracker.getInstance().trackScreen(title);
                ((TextView) findViewById(ViewIds.myTitle)).setText(title);
            } catch (Exception ignored) {

            }
        } catch (Exception ex) {
            Log.w("WebViewActivity", ex);
        }

        if (webView != null) {
            webView.setBackgroundColor(0xFFFFFFFF);
            // Zero leaves the starting zoom to WebView's default behaviour.
            webView.setInitialScale(0);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.setWebChromeClient(new NoProgressChromeClient(this));
            webView.setWebViewClient(new PageClient(this));
        }

        String fileName = page.getJson().optString("localFileName");
        String dataURL = page.getJson().optString("dataURL");


        // A local file name wins over dataURL; a value must be longer than two characters to
        // count, so "a.h" loads but "" or "ab" does not. With neither, nothing is loaded.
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

        // Reset first so that a page without localFileName does not keep a key from an earlier
        // start.
        bookmarkKey = "";
        try {
            bookmarkKey = page.getJson().getString("localFileName");
        } catch (Exception ignored) {}

        // The same result sets the first menu label, "Edit Bookmark" or "Add Bookmark".
        isBookmarked = (bookmarkManager.getBookmark(bookmarkKey) != null);

        String bookmarkTitle = isBookmarked ? "Edit" : "Add";

        // Only the set icon is applied here; onResume refreshes the icon in both states.
        if (isBookmarked){
            updateBookmarkIcon();
        }

        // These numeric ids are what ActionClickListener dispatches on, so keep both in step.
        MenuAction edit = new MenuAction(1, bookmarkTitle + " Bookmark", this.getResources().getDrawable(DrawableResources.bookmark));
        MenuAction calculators = new MenuAction(2, "Calculator", this.getResources().getDrawable(DrawableResources.calculator));
        MenuAction abbrevs = new MenuAction(7, "Abbreviations", this.getResources().getDrawable(DrawableResources.abbreviations));
        MenuAction feedback = new MenuAction(3, "Feedback", this.getResources().getDrawable(DrawableResources.ic_action_chat));
        MenuAction help = new MenuAction(4, "Help", this.getResources().getDrawable(DrawableResources.ic_action_help));
        MenuAction home = new MenuAction(5, "Home", this.getResources().getDrawable(DrawableResources.home));
        MenuAction search = new MenuAction(6, "Search", this.getResources().getDrawable(DrawableResources.ic_action_search));

        // The lab package gets Abbreviations as the first item and no Calculator; every other
        // package gets Calculator right after the bookmark item.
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

        // The listener reads only actionId, so the item's position in the popup does not matter.
        menu.setItemClickListener(new ActionClickListener(this));

        //Set listener for action item popup finished
        menu.setOnDismissListener(new ActionDismissListener(this));

        ImageButton menuBtn = (ImageButton) findViewById(ViewIds.btnAppOptions);
        // A new popup and listener are made on every onStart, replacing the ones from the last
        // start.
        menuBtn.setOnClickListener(new ShowPopupListener(this, menu));
    }

    @Override
    public void onResume() {
        try {
            // Looked up again instead of using the field, and any failure is only logged so
            // resuming goes on.
            webView = (WebView) findViewById(ViewIds.myWebView);
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception ex) {
            Log.i("WebViewActivity", "onResume: Could not restart Javascript when entering foreground.");
        }

        // This page is the current item again, so its bookmark button acts on this page.
        app.currentItem = page;

        // Checked again each time the screen returns, so a bookmark added or removed in
        // AddBookmarkActivity shows on the icon.
        isBookmarked = (bookmarkManager.getBookmark(bookmarkKey) != null);
        updateBookmarkIcon();

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            webView = (WebView) findViewById(ViewIds.myWebView);
            // JavaScript stays off while in the background; onResume turns it back on.
            webView.getSettings().setJavaScriptEnabled(false);
        } catch (Exception ex) {
            Log.i("WebViewActivity", "onResume: Could not stop Javascript when going to background.");
        }

    }

    public void tappedBookmarkBtn(View button) {
        Intent intent = new Intent(WebViewActivity.this, AddBookmarkActivity.class);
        startActivity(intent);
    }

    /**
     * Picks the set or add icon from isBookmarked and finds the button view again on each call.
     */
    public void updateBookmarkIcon() {
        Drawable icon = isBookmarked ? getResources().getDrawable(DrawableResources.ic_bookmarkset_alpha25) : getResources().getDrawable(DrawableResources.ic_bookmarkadd_alpha25);
        bookmarkButton = (ImageView) this.findViewById(ViewIds.ivBookmarkBtn);
        bookmarkButton.setImageDrawable(icon);
    }

    /**
     * The term is sent to the page's uiWebview_HighlightAllOccurencesOfString function. For
     * example, O'Neil becomes O\'Neil, so the call is ...('O\'Neil').
     */
    public void highlightSearchTerm(String searchText) {
        if (highlightEnabled) {
            Log.i("WebViewActivity", "highlighted being called on: " + searchText);
            // Escape the term so it stays inside the JavaScript string literal
            String escapedText = searchText.replace("\\", "\\\\").replace("'", "\\'");
            webView.loadUrl("javascript:uiWebview_HighlightAllOccurencesOfString('" + escapedText + "')");
        }
    }

    /**
     * Used for back when the page JSON has singleLaunch "1": the whole task goes to the background
     * and this activity is not finished.
     */
    private static class MoveTaskToBackListener
            implements View.OnClickListener
    {
        final WebViewActivity activity;

        MoveTaskToBackListener(WebViewActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.moveTaskToBack(true);
        }
    }

    private static class FinishListener
            implements View.OnClickListener
    {
        final WebViewActivity activity;

        FinishListener(WebViewActivity activity)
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
        final WebViewActivity activity;

        NoProgressChromeClient(WebViewActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {}
    }

    /**
     * Handles page-load events and link taps for the single page this activity shows.
     */
    private static class PageClient
            extends WebViewClient
    {
        final WebViewActivity activity;

        PageClient(WebViewActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // jumpTo is usually put there by shouldOverrideUrlLoading when a tapped link has a
            // #anchor.
            if (activity.page.getJson().has("jumpTo"))
            {
                String jumpTo = "";
                try
                {
                    jumpTo = activity.page.getJson().getString("jumpTo");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Escape the anchor so it stays inside the JavaScript string literal
                String escapedJumpTo = jumpTo.replace("\\", "\\\\").replace("'", "\\'");
                activity.webView.loadUrl("javascript:jumpTo('" + escapedJumpTo + "');");
                // Removed once used, so a later load of the same item does not scroll again.
                activity.page.getJson().remove("jumpTo");
            }
            if (activity.page.getJson().has("highlightedTerms")) {
                try
                {
                    String searchTerms = activity.page.getJson().getString("highlightedTerms");
                    Log.i("WebViewActivity", "highlighted terms should be=" + searchTerms);
                    if (searchTerms.length() > 0)
                    {
                        // Each space-separated word is highlighted separately; for example, "renal
                        // dose" makes two calls.
                        String[] strArr = searchTerms.split(" ");
                        for (String str : strArr)
                        {
                            activity.highlightSearchTerm(str);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Removed whether or not parsing worked, so the terms are applied once per item.
                activity.page.getJson().remove("highlightedTerms");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // A load error only closes the progress indicator; no error page is shown here.
            activity.dismissProgress();
        }

        /**
         * Returning false lets the WebView load the URL itself; returning true means the tap was
         * handled here, even when no item is opened.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Boolean containsLink;
            try
            {
                // The hit-test type is checked to tell a user tap on a link from other navigation.
                // Version FROYO and older need a type above zero, newer versions accept zero as
                // well, and any failure leaves the load to the WebView.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    containsLink = view.getHitTestResult().getType() > 0;
                } else {
                    containsLink = view.getHitTestResult().getType() >= 0;
                }
            }
            catch (Exception e)
            {
                return false;
            }

            if (!containsLink)
            {
                return false;
            }

            Boolean isNativeScreen = url.contains("nativescreen/");
            ItemRef item;
            // Non-http(s) URLs, and any URL containing nativescreen/, count as internal links to
            // bundled screens.
            if ((!url.startsWith("http:") && !url.startsWith("https:")) || isNativeScreen)
            {
                /* Handler for internal links */
                String[] temp = url.split("/");
                String fileName = temp[temp.length - 1];
                String jumpTo = "";

                temp = fileName.split("#");
                if (temp.length > 1) {
                    jumpTo = temp[temp.length - 1];
                }

                temp = fileName.split("#");
                fileName = temp[0];

                // A .pdf name keeps its extension, and anything else gets .html even if it already
                // ends in .html.
                if (!fileName.endsWith(".pdf")) {
                    fileName += ".html";
                }
                /* Calculator pages are served by the renal dosing page */
                Boolean isCalculatorPage = fileName.equals("creatinine-clearance.html") ||
                        fileName.equals("ideal-body-weight.html") ||
                        fileName.equals("body-mass-index.html") ||
                        fileName.equals("body-surface-area.html") ||
                        fileName.equals("unit-conversion.html") ||
                        fileName.equals("colistin-dosing.html");

                Log.i("WebViewActivity", "filename=" + fileName);

                // This name is mapped to the item titled "Comparison Tables"; when the lookup
                // fails an error is shown and nothing opens.
                if (fileName.equals("generalized-antibacterial-sprectra-of-activity.html")) {
                    try {
                        item = activity.menuRepository.getItemByTitle("Comparison Tables");
                    } catch (DisplayException e) {

                        String explanation = "The page was not loaded because of an error with determining which page to load.\n";
                        String errorTitle = e.getTitle() + "\n";
                        String message = "Problem occurred within WebViewActivity.shouldOverrideUrlLoading1\n";
                        String appendix = "Debugging url: '" + url + "'";
                        String errorMessage = explanation + errorTitle + message + appendix;
                        activity.showError(HttpURLConnection.HTTP_NOT_FOUND, errorMessage);
                        item = null;
                    }

                } else if (fileName.equals("renal-impairment-drug-dosing-overview.html")) {
                    item = activity.menuRepository.getScreenByLocalFile("renal_dose_revised.html");

                } else if (fileName.equals("calculators.html")) {
                    item = activity.menuRepository.getScreenByLocalFile("renal_dose_revised.html");

                } else if (isCalculatorPage) {
                    item = activity.menuRepository.getScreenByLocalFile("renal_dose_revised.html");

                } else if (url.length() >= "sanfordguidehep:".length() && url.substring(0, "sanfordguidehep:".length()).equals("sanfordguidehep:")) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName("com.sanfordguidehep.com", "com.sanfordguidehep.com.HomeActivity"));

                    try {
                        activity.startActivity(intent);
                        item = null;
                    } catch (ActivityNotFoundException e) {
                        item = activity.menuRepository.createItem("-1");
                        try {
                            item.getJson().put("dataURL", "https://market.android.com/details?id=com.fenletix.com");
                        } catch (JSONException ignored) {
                        }
                    }

                } else {
                    // The jumpTo anchor is attached only on this branch, and only when some item
                    // was found.
                    item = activity.menuRepository.getScreenByLocalFile(fileName);
                    // Unknown names are shown inside a copy of the "Quick Reference" item with its
                    // localFileName replaced, so the screen itself keeps its own page.
                    if (item == null) {
                        try {
                            item = new ItemRef(new JSONObject(activity.menuRepository.getItemByTitle("Quick Reference").getJson().toString()));
                            item.getJson().put("localFileName", fileName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (DisplayException e) {

                            String explanation = "The page was not loaded because of an error with determining which page to load.\n";
                            String errorTitle = e.getTitle() + "\n";
                            String message = "Problem occurred within WebViewActivity.shouldOverrideUrlLoading2\n";
                            String appendix = "Debugging url: '" + url + "'";
                            String errorMessage = explanation + errorTitle + message + appendix;
                            activity.showError(HttpURLConnection.HTTP_NOT_FOUND, errorMessage);
                        }
                    }

                    if (item != null && !jumpTo.equals("")) {
                        try {
                            item.getJson().put("jumpTo", jumpTo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else
            {
                /* Handler for external url links */
                String pubmedUrl = url.replace("http://www.ncbi.nlm.nih.gov/pubmed", "http://www.ncbi.nlm.nih.gov/m/pubmed");
                // A bare item with id "-1" whose dataURL is the link, with the one fixed URL
                // prefix rewritten to its mobile path.
                item = activity.menuRepository.createItem("-1");
                try {
                    item.getJson().put("dataURL", pubmedUrl);
                } catch (JSONException ignored) {
                }
            }

            // A null item only means nothing opens; the method still returns true, so the WebView
            // does not load the URL.
            if (item != null) activity.openMenuItem(item);

            return true;
        }
    }

    /**
     * Acts on the numeric actionId set in onStart; an id not listed here does nothing.
     */
    private static class ActionClickListener
            implements OnActionItemClickListener
    {
        final WebViewActivity activity;

        ActionClickListener(WebViewActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onItemClick(ActionPopupWindow source, int pos, int actionId)
        {
            if (actionId == 7)
            {
                // Abbreviations and Calculator open only when a screen with that local file
                // exists; otherwise the tap does nothing.
                ItemRef item = activity.menuRepository.getScreenByLocalFile("abbreviations.html");
                if (item != null) {
                    activity.openMenuItem(item);
                }
            }
            else if (actionId == 1)
            {
                Intent intent = new Intent(activity, AddBookmarkActivity.class);
                activity.startActivity(intent);
            }
            else if (actionId == 2)
            {
                ItemRef item = activity.menuRepository.getScreenByLocalFile("renal_dose_revised.html");
                if (item != null) {
                    activity.openMenuItem(item);
                }
            }
            else if (actionId == 3)
            {
                activity.openFeedback();
            }
            else if (actionId == 4)
            {
                activity.showHelp();
            }
            else if (actionId == 5)
            {
                Intent intent = new Intent(activity, HomeActivity.class);
                // CLEAR_TOP reuses a HomeActivity already in the task and closes the activities
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
            else if (actionId == 6)
            {
                activity.openSearch();
            }
        }
    }

    /**
     * Dismissing the popup triggers nothing.
     */
    private static class ActionDismissListener
            implements OnActionDismissListener
    {
        final WebViewActivity activity;

        ActionDismissListener(WebViewActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onDismiss() {}
    }

    private static class ShowPopupListener
            implements View.OnClickListener
    {
        final WebViewActivity activity;
        final ActionPopupWindow menu;

        ShowPopupListener(WebViewActivity activity, ActionPopupWindow menu)
        {
            this.activity = activity;
            this.menu = menu;
        }

        @Override
        public void onClick(View view)
        {
            // The tapped menu button is the view passed to show.
            menu.show(view);
        }
    }
}
