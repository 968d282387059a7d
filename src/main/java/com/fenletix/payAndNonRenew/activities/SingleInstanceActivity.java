/*
 * Shows the current menu item's HTML page in a WebView and turns taps on links inside it into new
 * menu items. onCreate reads the item from app.currentItem and wires the back button and title. It
 * then installs a WebViewClient and loads either a bundled local file or a remote URL named in the
 * item's JSON. shouldOverrideUrlLoading maps each tapped link to an item (web URL, fixed subpage,
 * bundled file or fallback) and hands it to openMenuItem. An anchor on a local link travels to the
 * next screen under "jumpTo", which that screen's onPageFinished passes to the page's JavaScript.
 */
package com.fenletix.payAndNonRenew.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.storage.DisplayException;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleInstanceActivity extends BaseActivity {
    public WebView webView;
    /**
     * Item this screen shows; its JSON supplies singleLaunch, guid, navBarTitleText, jumpTo,
     * localFileName and dataURL.
     */
    public ItemRef screenData;

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.screen_customhtml);

        webView = (WebView) findViewById(ViewIds.myWebView);

        screenData = app.currentItem;

        // initialize button
        if ("1".equals(screenData.getJson().opt("singleLaunch"))) {
            // Reached only when singleLaunch is the string "1": back sends the whole task to the
            // background instead of closing, so this activity stays alive.
            findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    moveTaskToBack(true);
                }
            });
        } else {
            // Any other singleLaunch value, or none at all, makes back simply finish this screen.
            findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
        JSONObject json = app.currentItem.getJson();
        // getString throws when "guid" is absent, so the catch falls back to "screenGuid", and to
        // "" when neither key exists.
        try {
            screenGuid = json.getString("guid");
        } catch (Exception e) {
            screenGuid = json.optString("screenGuid", "");
        }
        //Set the screen title.
        final TextView title = ((TextView) findViewById(ViewIds.myTitle));
        title.setText(json.optString("navBarTitleText", ""));

        if (webView != null) {
            // Colour 0 is fully transparent, so the layout's background shows behind the page; an
            // initial scale of 0 leaves the zoom at the WebView default.
            webView.setBackgroundColor(0);
            webView.setInitialScale(0);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // jumpTo is present when the link handler below opened this item from a local
                    // link that carried an anchor.
                    if (screenData.getJson().has("jumpTo")) {
                        String jumpTo = "";
                        try {
                            jumpTo = screenData.getJson().getString("jumpTo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // JSONObject.quote turns the value into a quoted, escaped JavaScript
                        // string, so the anchor renal becomes javascript:jumpTo("renal"); a value
                        // that failed to read is sent as "".
                        webView.loadUrl("javascript:jumpTo(" + JSONObject.quote(jumpTo) + ");");
                    }
                }

                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    dismissProgress();
                }

                public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
                    Boolean isLink = true;
                    try {
                        // A hit-test type of 0 means no known element lies under the last touch,
                        // so the load is not treated as a link tap and the WebView loads it
                        // itself; a failing hit test counts as a link.
                        WebView.HitTestResult result = webView.getHitTestResult();
                        if (result.getType() > 0) isLink = true;
                        else isLink = false;
                    } catch (Exception e) {
                        isLink = true;
                    }

                    if (!isLink) return false;

                    ItemRef newItem = null;

                    // Web links are not loaded in place. A fresh item with id "-1" carries the URL
                    // under dataURL, the key the load step at the end of onCreate reads, and it
                    // opens as its own screen; one fixed host path is first rewritten to its
                    // mobile path.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        // external link
                        url = url.replace("http://www.ncbi.nlm.nih.gov/pubmed", "http://www.ncbi.nlm.nih.gov/m/pubmed");
                        newItem = menuRepository.createItem("-1");//create a menu item that we'll use to load the external URL
                        try {
                            newItem.getJson().put("dataURL", url);
                        } catch (JSONException e) {
                        }
                    } else {

                        String anchor = "";
                        String[] urlPieces = url.split("/");
                        String page = urlPieces[urlPieces.length - 1];
                        String[] urlContents = page.split("#");
                        if (urlContents.length > 1)
                            anchor = urlContents[urlContents.length - 1];
                        page = urlContents[0];
                        if (!page.endsWith(".pdf"))
                            page = page + ".html";
                        //// NOTE:  pages may also have anchors on them, so do not chop all file names!

                        //links to subpages
                        if (page.equals("generalized-antibacterial-sprectra-of-activity.html")) {
                            // A failed lookup for this title shows a not-found error and leaves
                            // newItem null, so nothing opens.
                            try {
                                newItem = menuRepository.getItemByTitle("Comparison Tables");
                            } catch (DisplayException e) {
                                String errorString =
                                        "The page was not loaded because of an error with " +
                                                "determining which page to load." +
                                                "\n" + e.getTitle() +
                                                "\nProblem occurred within BT_screen_single." +
                                                "shouldOverrideUrlLoading1" +
                                                "\nDebugging url: " + url;
                                showError(HttpURLConnection.HTTP_NOT_FOUND, errorString);
                            }
                        } else if (page.equals("renal-impairment-drug-dosing-overview.html") ||
                                page.equals("calculators.html")) {
                            // Both names open the same bundled screen, and any anchor on them is
                            // dropped.
                            newItem = menuRepository.getScreenByLocalFile("renal_dose_revised.html");
                        } else if (url.length() >= 16 && url.substring(0, 16).equals("sanfordguidehep:")) {
                            //intent to launch SanfordGuidehep
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            // This branch handles URLs whose first 16 characters match this
                            // scheme; the length check above keeps substring from throwing on
                            // shorter URLs. It starts another installed app by explicit component
                            // and leaves newItem null.
                            intent.setComponent(new ComponentName("com.sanfordguidehep.com", "com.sanfordguidehep.com.HomeActivity"));
                            try {
                                startActivity(intent);
                                newItem = null;
                            } catch (ActivityNotFoundException anfe) {
                                //send the user to the google play store
                                newItem = menuRepository.createItem("-1");//create a menu item that we'll use to load the external URL
                                try {
                                    // If that app is not installed, a "-1" item pointing at a
                                    // store listing URL opens instead.
                                    newItem.getJson().put("dataURL", "https://market.android.com/details?id=com.fenletix.com");
                                } catch (JSONException e) {
                                }
                            }
                        } else {
                            // An unknown file name falls back to a copy of the "Quick Reference"
                            // item with its localFileName set to this page, so the page loads
                            // under that item and the screen itself keeps its own page.
                            newItem = menuRepository.getScreenByLocalFile(page);
                            if (newItem == null) {
                                try {
                                    // Serialising to a string and parsing it back builds a
                                    // separate JSONObject, so putting localFileName changes only
                                    // that copy.
                                    newItem = new ItemRef(new JSONObject(menuRepository.getItemByTitle("Quick Reference").getJson().toString()));
                                    newItem.getJson().put("localFileName", page);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (DisplayException de) {
                                    StringBuilder errorString = new StringBuilder();
                                    errorString.append("The page was not loaded because of ");
                                    errorString.append("an error with determining which ");
                                    errorString.append("page to load.");
                                    errorString.append("\n").append(de.getTitle());
                                    errorString.append("\nProblem occurred within ");
                                    errorString.append("BT_screen_single.shouldOverride");
                                    errorString.append("UrlLoading2");
                                    if (url != null)
                                        errorString.append("\nDebugging url: '").
                                                append(url).append("'");
                                    // After the error is shown newItem stays null, so no screen
                                    // opens for this link.
                                    showError(HttpURLConnection.HTTP_NOT_FOUND, errorString.toString());
                                }
                            }
                            // Only this branch forwards the anchor, which the new screen's
                            // onPageFinished reads back as jumpTo.
                            if (newItem != null && !anchor.equals("")) {
                                try {
                                    newItem.getJson().put("jumpTo", anchor);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (newItem != null)
                        openMenuItem(newItem);
                    // Returning true for every link tap stops the WebView from navigating itself,
                    // so this page stays as it was and any target appears as a new screen.
                    return true;
                }
            });
        }
        String dataUrl = screenData.getJson().optString("dataURL");
        String localFileName = screenData.getJson().optString("localFileName");
        // A local file name takes precedence over dataURL. optString gives "" for missing keys,
        // and any value of two characters or fewer counts as absent, so an item with neither loads
        // nothing.
        if (localFileName.length() > 2) {
            if (webView != null) {
                File f = menuRepository.getBundleFile(localFileName);
                webView.loadUrl("file://" + f.getAbsolutePath());
            }
        } else if (dataUrl.length() > 2) {
            if (webView != null) {
                webView.loadUrl(dataUrl);
            }
        }

    }
}
