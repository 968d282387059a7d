package com.fenletix.payAndNonRenew.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.storage.DisplayException;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles page completion, load errors and link taps for WebViewActivity.
 */
class WebViewActivity$4
        extends WebViewClient
{
    final WebViewActivity activity;

    WebViewActivity$4(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // "jumpTo" and "highlightedTerms" are used once. They are removed after use so later loads
        // on the same item do not repeat them.
        if (activity.page.getJson().has("jumpTo"))
        {
            String jumpTo = "";
            try
            {
                // If reading fails, jumpTo stays empty and the page script is still called.
                jumpTo = activity.page.getJson().getString("jumpTo");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Escape the anchor so it stays inside the JavaScript string literal
            String escapedJumpTo = jumpTo.replace("\\", "\\\\").replace("'", "\\'");
            // The page must define jumpTo(), which receives the anchor taken from a tapped link.
            activity.webView.loadUrl("javascript:jumpTo('" + escapedJumpTo + "');");
            activity.page.getJson().remove("jumpTo");
        }
        if (activity.page.getJson().has("highlightedTerms")) {
            try
            {
                String searchTerms = activity.page.getJson().getString("highlightedTerms");
                Log.i("WebViewActivity", "highlighted terms should be=" + searchTerms);
                // Terms are split on single spaces and each word is highlighted on its own, so
                // "renal dose" makes two calls.
                if (searchTerms.length() > 0)
                {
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
            activity.page.getJson().remove("highlightedTerms");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // Hides any progress indicator so a failed load does not leave it showing.
        activity.dismissProgress();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Boolean containsLink;
        try
        {
            // Checks whether the load came from a tapped element. If the check throws, the WebView
            // handles the URL itself.
            if (Build.VERSION.SDK_INT <= 8) {
                containsLink = view.getHitTestResult().getType() > 0;
            } else {
                containsLink = view.getHitTestResult().getType() >= 0;
            }
        }
        catch (Exception e)
        {
            return false;
        }

        // Returning false lets the WebView load the URL in place.
        if (!containsLink)
        {
            return false;
        }

        Boolean isNativeScreen = url.contains("nativescreen/");
        ItemRef item;
        // Anything not http or https, plus any URL containing "nativescreen/", is routed to an app
        // page.
        if ((!url.startsWith("http:") && !url.startsWith("https:")) || isNativeScreen)
        {
            /* Handler for internal links */
            String[] temp = url.split("/");
            // The last path segment is the page name, so ".../nativescreen/drug-a#dose" gives
            // "drug-a.html" with jumpTo "dose".
            String fileName = temp[temp.length - 1];
            String jumpTo = "";

            temp = fileName.split("#");
            if (temp.length > 1) {
                jumpTo = temp[temp.length - 1];
            }

            temp = fileName.split("#");
            fileName = temp[0];

            // Names without ".pdf" get ".html" added.
            if (!fileName.endsWith(".pdf")) {
                fileName += ".html";
            }
            /* Calculator pages are served by the renal dosing page */
            Boolean oldRenalPdfs = fileName.equals("creatinine-clearance.html") ||
                    fileName.equals("ideal-body-weight.html") ||
                    fileName.equals("body-mass-index.html") ||
                    fileName.equals("body-surface-area.html") ||
                    fileName.equals("unit-conversion.html") ||
                    fileName.equals("colistin-dosing.html");

            Log.i("WebViewActivity", "filename=" + fileName);

            // A few names are redirected to other pages before the general lookup.
            if (fileName.equals("generalized-antibacterial-sprectra-of-activity.html")) {
                try {
                    item = activity.menuRepository.getItemByTitle("Comparison Tables");
                } catch (DisplayException e) {

                    String translatedQuestion = "The page was not loaded because of an error with determining which page to load.\n";
                    String errorCode = e.getTitle() + "\n";
                    String message = "Problem occurred within WebViewActivity.shouldOverrideUrlLoading1\n";
                    String appendix = "Debugging url: '" + url + "'";
                    String answers = translatedQuestion + errorCode + message + appendix;
                    // Shows a not-found error. item is null, so nothing is opened.
                    activity.showError(HttpURLConnection.HTTP_NOT_FOUND, answers);
                    item = null;
                }

            } else if (fileName.equals("renal-impairment-drug-dosing-overview.html")) {
                item = activity.menuRepository.getScreenByLocalFile("renal_dose_revised.html");

            } else if (fileName.equals("calculators.html")) {
                item = activity.menuRepository.getScreenByLocalFile("renal_dose_revised.html");

            } else if (oldRenalPdfs) {
                item = activity.menuRepository.getScreenByLocalFile("renal_dose_revised.html");

            } else if (url.length() >= "sanfordguidehep:".length() && url.substring(0, "sanfordguidehep:".length()).equals("sanfordguidehep:")) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.sanfordguidehep.com", "com.sanfordguidehep.com.HomeActivity"));

                try {
                    activity.startActivity(intent);
                    item = null;
                } catch (ActivityNotFoundException anfex) {
                    item = activity.menuRepository.createItem("-1");
                    try {
                        item.getJson().put("dataURL", "https://market.android.com/details?id=com.fenletix.com");
                    } catch (JSONException ignored) {
                    }
                }

            } else {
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

                        String translatedQuestion = "The page was not loaded because of an error with determining which page to load.\n";
                        String errorCode = e.getTitle() + "\n";
                        String message = "Problem occurred within WebViewActivity.shouldOverrideUrlLoading2\n";
                        String appendix = "Debugging url: '" + url + "'";
                        String answers = translatedQuestion + errorCode + message + appendix;
                        activity.showError(HttpURLConnection.HTTP_NOT_FOUND, answers);
                    }
                }

                // The anchor travels in the item JSON and is consumed in onPageFinished of the
                // opened screen.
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
            // External links open as a new item carrying dataURL. PubMed desktop paths are
            // rewritten to the mobile path first.
            item = activity.menuRepository.createItem("-1");
            try {
                item.getJson().put("dataURL", pubmedUrl);
            } catch (JSONException ignored) {
            }
        }

        if (item != null) activity.openMenuItem(item);

        // Past this point the result is always true, so the WebView never loads the tapped URL
        // itself, even when item is null.
        return true;
    }
}
