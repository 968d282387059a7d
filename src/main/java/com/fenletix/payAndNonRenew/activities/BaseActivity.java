/*
 * Shared screen behaviour: onCreate binds the application delegate, content repository and
 * subscription preferences, which the other methods use, so it must run first. openMenuItem routes
 * a selected item by its type to another activity, to openUrlItem for links and documents, or to
 * openLoadTargetItem to redirect to another screen. Documents not yet on disk are fetched by a
 * FileDownloadThread, which sets downloadSucceeded and posts to pdfLoadedHandler or
 * docLoadedHandler so the saved file is opened on the UI thread. On each resume after the first,
 * unless the last started intent targeted StoreConfig.packageName, checkForUpdates asks the server
 * for newer content and re-checks the subscription.
 */
package com.fenletix.payAndNonRenew.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.AppDelegate;
import com.fenletix.payAndNonRenew.DrawableResources;
import com.fenletix.payAndNonRenew.MenuIds;
import com.fenletix.payAndNonRenew.StringIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.api.ActivationTask;
import com.fenletix.payAndNonRenew.api.ApiClient;
import com.fenletix.payAndNonRenew.api.DownloadTask;
import com.fenletix.payAndNonRenew.api.HttpFetcher;
import com.fenletix.payAndNonRenew.billing.BillingHelper;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.SearchEntry;
import com.fenletix.payAndNonRenew.model.StoreConfig;
import com.fenletix.payAndNonRenew.storage.ContentManager;
import com.fenletix.payAndNonRenew.storage.DisplayException;
import com.fenletix.payAndNonRenew.storage.RecentList;
import com.fenletix.payAndNonRenew.storage.SubscriptionPrefs;
import com.fenletix.payAndNonRenew.support.DocumentProvider;
import com.fenletix.payAndNonRenew.support.FeedbackIntents;
import com.fenletix.payAndNonRenew.support.SearchIndex;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {
    /**
     * Set in onCreate; openMenuItem stores the selected item in its currentItem field, and
     * openLoadTargetItem reads it back from there.
     */
    public AppDelegate app;
    /**
     * menuRepository and sessionStore stay null until onCreate, so the menu, update and
     * subscription methods must not run before it.
     */
    public ContentManager menuRepository = null;
    public SubscriptionPrefs sessionStore = null;
    public String title = "";
    public String fileName = "";
    public String command = "";
    public String pageText = "";
    public String apiKey = "";
    public String screenGuid = "";

    /**
     * hasResumed lets the first onResume pass without an update check. launchedInternal holds what
     * isSelfIntent said about the last intent started through startActivity or
     * startActivityForResult.
     */
    private boolean hasResumed = false;
    private boolean launchedInternal = false;

    /**
     * Item last passed to openMenuItem; openUrlItem reads its JSON for the url and the guid.
     */
    public ItemRef currentMenuItem;
    /**
     * Bitmap that a FileDownloadThread of kind "image" decodes from its url.
     */
    public Bitmap bitmap;
    /**
     * Last dialog built by showAlert; the dialogs from showError and promptForUpdate are not
     * stored here.
     */
    public AlertDialog dialog;
    /**
     * At most one showProgress dialog is open at a time, because showProgress dismisses the
     * previous one before showing a new one.
     */
    public ProgressDialog progressDialog;
    public FileDownloadThread downloadThread;
    /**
     * Document file name chosen by openUrlItem (guid plus extension); the pdf and doc handlers
     * open this name once the download thread reports back, so it must be set before the thread
     * starts.
     */
    public String localFileName;
    /**
     * Written by FileDownloadThread from downloadBinaryFile just before it posts its message, then
     * read by pdfLoadedHandler or docLoadedHandler.
     */
    public boolean downloadSucceeded;
    /**
     * Text that a FileDownloadThread of kind "text" fetched and saved.
     */
    public String downloadedText;

    //////////////
    //////LIFECYCLE
    //////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AppDelegate) getApplication();
        menuRepository = ContentManager.getInstance(this);
        sessionStore = SubscriptionPrefs.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resumes after the first one can check for updates. launchedInternal is cleared on
        // every such resume, so it only ever affects the next one.
        if (hasResumed) {
            if (! launchedInternal) {
                // skip the update check when the last started intent was flagged by isSelfIntent
                checkForUpdates();
            }
            launchedInternal = false;
        } else {
            // first time this activity is resumed -- nothing to do
            hasResumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void startActivity(Intent intent) {
        // Recorded before the launch because onResume reads it when the user comes back. An
        // implicit intent, such as the browser view in openUrlItem, has no component, so it counts
        // as leaving the app and the return triggers an update check.
        launchedInternal = isSelfIntent(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        launchedInternal = isSelfIntent(intent);
        super.startActivityForResult(intent, requestCode);
    }

    // true if the intent's component belongs to StoreConfig.packageName
    private boolean isSelfIntent(Intent intent) {
        ComponentName componentName = intent.getComponent();
        return componentName != null &&
                componentName.getPackageName() != null &&
                componentName.getPackageName().equals(StoreConfig.packageName);
    }

    /////////////////
    //////ACTION BAR/////
    /////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.options_menu, menu);

	    /* Prepare settings activity intent and set it to the settings option item. */
        Intent intent = new Intent(this, PreferenceActivity.class);
        MenuItem miSettings = menu.findItem(ViewIds.settings_option_item);
        // The inflated menu must contain settings_option_item. The intent rides on the menu item,
        // so onOptionsItemSelected can start it without knowing the target.
        miSettings.setIntent(intent);

        // Returning true makes the menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // launch the settings -- if we got the intent in onCreateOptionsMenu
        if (id == ViewIds.settings_option_item) {
            // Goes through the overridden startActivity, so launchedInternal is set from this
            // intent's component.
            startActivity(item.getIntent());
        }

        // Every item, including ones not handled here, is reported as consumed.
        return true;
    }

    ////////////
    //////UI HELPERS
    ////////////


    public void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // title and message must be non-null; an empty one is left off the dialog rather than
        // shown blank.
        if (!title.isEmpty()) builder.setTitle(title);
        if (!message.isEmpty()) builder.setMessage(message);
        builder.setIcon(DrawableResources.app_icon);

        // Not cancelable, so back and outside taps do not close it; only the OK button, which has
        // no listener, dismisses it.
        builder.setCancelable(false);

        builder.setPositiveButton(android.R.string.ok, null);

        dialog = builder.create();
        dialog.show();
    }

    // this is for update/download items
     public void showProgress(String title, String message) {
        dismissProgress();
        // The final true makes it indeterminate: a spinner with no percentage.
        progressDialog = ProgressDialog.show(this, title, message, true);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    ////////////
    //////MENU
    ///////////

    public void openInfo() {
        Intent infoIntent = new Intent(this, InfoActivity.class);
        startActivity(infoIntent);
    }

    public void openSearch() {
        Intent searchIntent = new Intent(this, SearchActivity.class);
        startActivity(searchIntent);
    }

    public void openFeedback() {
        Intent feedbackIntent = FeedbackIntents.createDefaultFeedbackIntent(this);
        startActivity(feedbackIntent);
    }

    public void showHelp() {
        try {
            // Screen with the nickname "help"; if none is found, nothing opens and no message is
            // shown.
            ItemRef itemRef = menuRepository.getScreenByNickname("help");
            if (itemRef != null) {
                openMenuItem(itemRef);
            }
        } catch (DisplayException e) {
            // A lookup failure becomes a 404 error dialog that the user can send as a report
            // through showError.
            showError(HttpURLConnection.HTTP_NOT_FOUND,
                    "The page was not loaded because of an error with determining which page " +
                            "to load.\n" + e.getTitle() + "\n" +
                            "Problem occurred within BaseActivity.showHelp");
            return;
        }
    }


    /////////////
    //////OPENING NEW ITEMS
    //////////////

    public void openMenuItem(ItemRef itemRef) {
        Log.i("Activity Base", "Selected Menu Item " + itemRef.getItemId() + ", type " + itemRef.getItemType());
        Log.i("Activity Base", itemRef.getJson().toString());

        // Both must be set before the switch. openUrlItem reads currentMenuItem,
        // openLoadTargetItem reads app.currentItem, and the started activities read the selected
        // item from them.
        currentMenuItem = itemRef;
        app.currentItem = itemRef;

        // Each type string maps to one target; an unknown type falls to default and nothing
        // happens, though both fields above are already updated.
        switch (itemRef.getItemType())
        {
            case "screen_submenu":
                startActivity(new Intent(BaseActivity.this, SubMenuActivity.class));
                break;
            case "screen_url":
                openUrlItem();
                break;
            case "screen_customText":
                startActivity(new Intent(BaseActivity.this, CustomTextActivity.class));
                break;
            case "screen_customHTML":
            // Both spellings of the HTML type reach the same activity.
            case "screen_customHtml":
                startActivity(new Intent(BaseActivity.this, CustomHTMLActivity.class));
                break;
            case "BT_screen_menuList":
                startActivity(new Intent(BaseActivity.this, MenuListActivity.class));
                break;
            case "SanfordTutorialViewController":
                startActivity(new Intent(BaseActivity.this, TutorialActivity.class));
                break;
            case "SanfordWhatsNewViewController":
                startActivity(new Intent(BaseActivity.this, WhatsNewActivity.class));
                break;
            case "BT_screen_webView":
                // opt returns the raw JSON value, and String.equals matches only the string "1",
                // so a numeric 1 does not select the single-instance screen.
                if ("1".equals(itemRef.getJson().opt("singleLaunch"))) {
                    startActivity(new Intent(BaseActivity.this, SingleInstanceActivity.class));
                } else {
                    // Recent-list recording happens only on this web-view path, not for the
                    // single-launch variant.
                    if (! itemRef.getItemId().equals("-1")) {
                        addToRecentList(itemRef);
                    }
                    startActivity(new Intent(BaseActivity.this, WebViewActivity.class));
                }
                break;
            case "screen_video":
                startActivity(new Intent(BaseActivity.this, VideoActivity.class));
                break;
            case "BT_menuItem":
                // May recurse: the target item is opened through openMenuItem again.
                openLoadTargetItem();
                break;
            default:
                break;
        }
    }

    // looks up the search entry of the item's local file and passes it to RecentList
    private void addToRecentList(ItemRef itemRef) {
        SearchIndex searchIndex = null;
        SearchEntry searchEntry = null;
        try {
            // The inner try keeps a failed lookup, such as a missing localFileName key, from
            // skipping the close in finally; an index that failed to open is still closed.
            searchIndex = new SearchIndex(this);
            searchIndex.open();
            try {
                searchEntry = searchIndex.findByPath(itemRef.getJson().getString("localFileName"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (searchIndex != null) {
                searchIndex.close();
            }
        }
        // Any failure leaves searchEntry null, so nothing is added and no error reaches the user.
        if (searchEntry != null) {
            RecentList.add(searchEntry);
        }
    }

    public void openUrlItem() {
        String urlToLoad;
        JSONObject json = currentMenuItem.getJson();

        try {
            // getString throws when url is missing; that becomes an alert and ends the method.
            urlToLoad = json.getString("url");
        } catch (Exception e){
            showAlert("Error Processing","There was a problem determining what screen to show?" + e.toString());
            return;
        }

        String guid = json.optString("screenGuid", "");
        if (guid.length() < 1) {
            guid = json.optString("guid", "");
        }

        // YouTube content is opened outside the app
        boolean usingInternalWebView = ! (json.toString().contains("youTubeVideo") || urlToLoad.contains("youtube.com"));

        // Matching is a substring test on the whole URL, in all-lower or all-upper case only, with
        // .pdf tested before .doc: "x.docx" also takes the Word branch and is saved under a .doc
        // name, while ".Pdf" matches neither and goes to the last branch.
        if (urlToLoad.contains(".pdf") || urlToLoad.contains(".PDF")) {
            localFileName = guid + ".pdf";

            // see if we have already saved this file?
            if (getFileStreamPath(localFileName).exists()) {
                // if it exists, we don't download it again
                openPdf(localFileName);
            } else {
                // get the URL and save it
                this.showProgress("Downloading .PDF Doc","Downloads are saved for faster viewing next time. \n\nWi-Fi is recommended for large downloads.");
                // The thread ends by posting to pdfLoadedHandler, which dismisses this progress
                // dialog and opens localFileName.
                downloadThread = new FileDownloadThread(this);
                downloadThread.setUrl(urlToLoad);
                downloadThread.setFileName(localFileName);
                downloadThread.setKind("pdf");
                downloadThread.start();
            }
        } else if (urlToLoad.contains(".doc") || urlToLoad.contains(".DOC")) {

            localFileName = guid + ".doc";

            if (getFileStreamPath(localFileName).exists()) {
                openWordDoc(localFileName);
            } else {
                // get the URL and save it
                this.showProgress("Downloading Word .DOC","Downloads are saved for faster viewing next time. \n\nWi-Fi is recommended for large downloads.");
                // Kind "doc" makes the thread post to docLoadedHandler, which opens the file with
                // openWordDoc.
                downloadThread = new FileDownloadThread(this);
                downloadThread.setUrl(urlToLoad);
                downloadThread.setFileName(localFileName);
                downloadThread.setKind("doc");
                downloadThread.start();
            }
        } else {
            // CustomURLActivity is used unless the JSON or URL test above marked YouTube content,
            // in which case an implicit VIEW intent lets the system pick the app.
            if (usingInternalWebView) {
                startActivity(new Intent(BaseActivity.this, CustomURLActivity.class));
            } else {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToLoad));
                startActivity(browserIntent);
            }
        }
    }

    public void openLoadTargetItem() {
        // Reads app.currentItem, the item openMenuItem stored just before calling this.
        String loadWithItemId = app.currentItem.getJson().optString("loadScreenWithItemId","");
        String loadWithNickname = app.currentItem.getJson().optString("loadScreenWithNickname","");
        ItemRef itemRef;
        // An item id wins over a nickname when both are set; if neither is set, or the lookup
        // finds nothing, no screen opens and the user sees nothing.
        if (! loadWithItemId.equals("")) {
            itemRef = menuRepository.getScreenById(loadWithItemId);
            if (itemRef != null) {
                openMenuItem(itemRef);
            }
        } else if (! loadWithNickname.equals("")) {
            // A DisplayException from the nickname lookup becomes a 404 error dialog with a report
            // option.
            try {
                itemRef = menuRepository.getScreenByNickname(loadWithNickname);
                if (itemRef != null) {
                    openMenuItem(itemRef);
                }
            } catch (DisplayException e) {
                showError(HttpURLConnection.HTTP_NOT_FOUND,
                        "The page was not loaded because of an error with determining which page " +
                                "to load.\n" + e.getTitle() + "\n" +
                                "Problem occurred within BaseActivity.showMenuItem");
                return;
            }
        }
    }

    ////////////////
    //////SHOW FILES
    ///////////////////

    public void openPdf(String localFileName) {
        // The file is looked up in the app's private files directory, where openFileOutput in
        // downloadBinaryFile saved it.
        if (getFileStreamPath(localFileName).exists()) {
            try {
                PackageManager packageManager = getPackageManager();

                ApplicationInfo ai = packageManager.getApplicationInfo(getPackageName(), 0);
                File file = new File(ai.dataDir + "/files/" + localFileName);
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setType("application/pdf");

                // A type-only probe: a viewer counts if any installed activity accepts
                // application/pdf by default. The real intent then carries a DocumentProvider URI
                // with a read grant, so the viewer can read this private file.
                List<ResolveInfo> list = packageManager.queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() > 0 && file.isFile()) {
                    //have a PDF reader
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri uri = DocumentProvider.uriFor(this, localFileName);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {
                    showAlert(".PDF Not Supported", "Your device does not support reading .PDF files");
                }

            } catch (Exception e) {
                // Any exception, from a missing package entry to no activity accepting the launch,
                // gets the same not-supported message.
                showAlert("Error Opening .PDF", "Your device does not support reading .PDF files");
            }

        } else {
            // FAIL
            showAlert("Error Saving .PDF?", "An error occured while trying to save the document? Please check your internet connection then try again.");
        }

    }

    public void openWordDoc(String localFileName) {
        Log.i("Activity Base", ":showMSWord: " + localFileName);

        // Same flow as openPdf with the application/msword type: look in the private files
        // directory, probe for a viewer, then launch through a DocumentProvider URI with a read
        // grant.
        if (getFileStreamPath(localFileName).exists()) {
            try {
                PackageManager packageManager = getPackageManager();

                ApplicationInfo ai = packageManager.getApplicationInfo(getPackageName(), 0);
                File file = new File(ai.dataDir + "/files/" + localFileName);
                Intent docIntent = new Intent(Intent.ACTION_VIEW);
                docIntent.setType("application/msword");

                List<ResolveInfo> list = packageManager.queryIntentActivities(docIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() > 0 && file.isFile()) {
                    //have a .DOC reader
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri uri = DocumentProvider.uriFor(this, localFileName);
                    intent.setDataAndType(uri, "application/msword");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {
                    showAlert(".DOC Not Supported", "Your device does not support reading Microsoft .DOC files");
                }

            } catch (Exception e) {
                showAlert("Error Opening .DOC", "Your device does not support reading Microsoft .DOC files");
            }

        } else {
            // FAIL
            showAlert("Error Saving .DOC?", "An error occured while trying to save the document? Please check your internet connection then try again.");
        }
    }

    //////////////////
    //////ERROR REPORTING
    ////////////////////

    public void showError(int errorCode, String message) {
        // e.g. errorCode 404 gives the title "SG Error (404 )"; the same title and message become
        // the subject and body of a report.
        String title = "SG Error (" + Integer.toString(errorCode) + " )";
        // A local dialog, so the dialog field keeps pointing at the last showAlert dialog.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, null)
                .setPositiveButton("Report", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_SUBJECT, title);
                        intent.putExtra(Intent.EXTRA_TEXT, message);
                        try {
                            //start email intent
                            startActivity(Intent.createChooser(intent, "Choose Email Client..."));
                        }
                        catch (Exception e){
                            //if any thing goes wrong for example no email client application or any exception
                            //get show message
                            showAlert("Error Reporting", e.getMessage());
                        }
                    }
                })
                .create();
        dialog.show();
    }

    //////////////////
    //////INTERNET ACCESS
    ////////////////////

    public void checkForUpdates() {
        // The callback runs whenever ApiClient delivers the reply, separately from the
        // subscription branch below, and both paths may call fetchVersionInfo.
        ApiClient.getLatestVersion().enqueue(new ApiClient.LastUpdateCallback() {
            @Override
            public void callback(boolean success, long lastUpdate) {
                // The check time is recorded whether or not the request succeeded.
                ContentManager.getInstance(BaseActivity.this).setLastCheckTimestamp();
                // Strictly newer only: with 1000 stored, a server value of 1500 fetches and 1000
                // does nothing; a failed request never fetches.
                if (success && lastUpdate > ContentManager.getInstance(BaseActivity.this).getLastUpdateMillis()) {
                    fetchVersionInfo();
                } // else - we do nothing
            }
        });

        // Subscription types 1 and 0 re-check the login or the billing service; any other inactive
        // type does nothing until the next check.
        if (sessionStore.isSubscriptionActive()) {
            fetchVersionInfo();
        } else {
            if (sessionStore.getSubscriptionType() == 1) {
                verifyLogin();
            } else if (sessionStore.getSubscriptionType() == 0) {
                checkSubscription();
            }
        }
    }

    // prompts for an update when the current version file is missing or an update is reported
    public void fetchVersionInfo() {
        if (menuRepository.getBundleFile("currentVersion.txt").exists()) {
            // The server decides from the stored version; the success flag is not consulted, only
            // updateAvailable.
            ApiClient.checkCompressedUpdate(menuRepository.getCurrentVersion()).enqueue(new ApiClient.CompressedUpdateCallback() {
                @Override
                public void callback(boolean success, boolean updateAvailable) {
                    if (updateAvailable) {
                        // If there is an update available, prompt for the update.
                        promptForUpdate();
                    }
                }
            });
        } else {
            // Without a stored version file there is nothing to compare, so an update is offered
            // straight away.
            promptForUpdate();
        }
    }

    public void promptForUpdate() {
        Log.d("Activity Base", "called handleNeedsUpdate");
        Log.d("Activity Base","The current activity exists and is being tracked!" + this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only OK starts a download; cancel just closes the dialog, and a later check may ask
        // again.
        builder.setMessage("There are updates available.  Would you like to update now?")
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                startUpdateDownload();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void startUpdateDownload() {
        final RelativeLayout updateProgLayout = (RelativeLayout) findViewById(ViewIds.updateProgressLayout);
        final TextView tvMessage = (TextView) findViewById(ViewIds.tvUpdateMessage);
        final ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.progressBar);

        // The progress views exist only in some layouts; progressBar stands for all three, so a
        // layout with the bar must also have the other two views.
        if (progressBar != null) {
            updateProgLayout.setVisibility(View.VISIBLE);
            tvMessage.setText("Downloading...");
            progressBar.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
        }

        // The receiver captures the same view references, so the finish callback updates the views
        // found here.
        DownloadTask downloadTask = new DownloadTask(this, new DownloadTask.DownloadStatusReceiver() {
            public void onDownloadFinished() {
                if (progressBar != null) {
                    Log.d("Activity Base", "showing message" + tvMessage);
                    updateProgLayout.setVisibility(View.GONE);
                    tvMessage.setText("Download Finished...");
                    progressBar.setVisibility(View.GONE);
                    tvMessage.setVisibility(View.VISIBLE);
                }
            }

        });
        // After this, the views change again only through onDownloadFinished.
        downloadTask.execute();
    }

    public void verifyLogin() {
        String accessCode = sessionStore.getAccessKey();

        // With no stored access key nothing is sent and the subscription stays as it is.
        if (! accessCode.isEmpty()) {
            String username = sessionStore.getUsername();
            String password = sessionStore.getPassword();

            // Action "verify" with the stored credentials; the result arrives in
            // ActivationTaskCallback.
            ActivationTask activationTask =
                    new ActivationTask(accessCode,
                            "verify",
                            username,
                            password,
                            null,
                            this.new ActivationTaskCallback());
            activationTask.execute();
        }
    }

    /**
     * Handles the verify reply: records the subscription type from the server and then checks for
     * content updates, or reports a rejected login.
     */
    private class ActivationTaskCallback implements ActivationTask.Callback {
        @Override
        public void success(JSONObject result) {
            Log.d("Activity Base", "Success:  " + result.toString());
            try {
                String success = result.getString("status");
                // Any status other than CREDENTIALS_OK is a login failure; a missing status or
                // subscriptionType key throws JSONException and shows the alert below with its
                // message.
                if(success.equals("CREDENTIALS_OK")) {
                    // record the subscription
                    String subscriptionType = result.getString("subscriptionType");
                    // "subscription" maps to recurring, "individual" to active, and any other
                    // value to the test type; in every case the version check follows.
                    if (subscriptionType.equals("subscription")) {
                        // billing subscription
                        sessionStore.setSubscriptionType(SubscriptionPrefs.SUBSCRIPTION_RECURR);
                    } else if (subscriptionType.equals("individual")) {
                        // one time purchase
                        sessionStore.setSubscriptionType(SubscriptionPrefs.SUBSCRIPTION_ACTIVE);
                    } else {
                        // test account
                        sessionStore.setSubscriptionType(SubscriptionPrefs.SUBSCRIPTION_TEST);
                    }

                    fetchVersionInfo();
                } else {
                    showAlert("Error Preforming Login", "There was an problem with your supplied username or password? Please try again.");
                }
            } catch (JSONException e) {
                showAlert("Error Preforming Login", "There was an problem with your supplied username or password? ERROR- " + e.getMessage());
                return;
            }
        }

        @Override
        public void failure(int errorCode, String message) {
            Log.d("Activity Base", "Failed Activation " + errorCode + "  " + message);
            // Server or network failure codes are passed straight into showError's title.
            showError(errorCode, "Error Processing Login? " + message);
        }
    }

    public void checkSubscription(){
        // The helper gets the b64pubKey string resource; its findings come back through
        // BillingHelperListenerCustom, which updates sessionStore.
        BillingHelper billingHelper = new BillingHelper(this,getString(StringIds.b64pubKey));
        billingHelper.start(
                this.new BillingHelperListenerCustom(billingHelper)
        );
    }

    /**
     * Returns true only when the whole body was read and written to the private file newFileName;
     * every failure returns false.
     */
    public boolean downloadBinaryFile(String url, String newFileName) {
        //getting the URL content
        boolean result = false;

        try {
            URL connectUrl = new URL(url);
            URLConnection ucon = connectUrl.openConnection();

            String contentType = ucon.getContentType();
            int contentLength = ucon.getContentLength();

            // Text responses and responses without a declared length (-1) are refused, because the
            // buffer is sized from that length.
            if (!contentType.startsWith("text/") && contentLength != -1) {

                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                /*
                 * Read bytes to the Buffer until there is nothing more to read(-1).
                 */
                byte[] buffer = new byte[contentLength];

                int bytesRead = 0;
                // The whole body is held in memory in a buffer of exactly contentLength bytes. A
                // read can return fewer bytes than asked, so this loops until the buffer is full
                // or the stream ends. The stream is closed even when a read fails.
                try (bis) {
                    while (bytesRead < contentLength) {
                        int read = bis.read(buffer, bytesRead, buffer.length - bytesRead);

                        if (read == -1) {
                            break;
                        }

                        bytesRead += read;
                    }
                }

                // A short body, e.g. a declared 1000 bytes where the stream ends after 600, writes
                // nothing and returns false.
                if (bytesRead == contentLength) {
                    //save the file

                    FileOutputStream fos = this.openFileOutput(newFileName, MODE_PRIVATE);
                    fos.write(buffer);
                    fos.flush();
                    fos.close();

                    result = true;
                }
            }

        } catch(Exception e) {
            // Any exception, such as an unreachable URL or a write failure, is only logged; result
            // stays false.
            Log.i("Activity Base", "AppDelegate:downloadAndSaveBinaryFile: ERROR - 2: " + e.getMessage());

        }

        return result;
    }

    /**
     * Returns null when the stream cannot be opened or its bytes do not decode to an image.
     */
    public Bitmap downloadImage(String url) {
        Bitmap bitmap = null;

        //create a new input stream and get the image from a URL; it is closed after decoding
        try (InputStream is = HttpFetcher.openStream(url)) {
            //decode the image into a Bitmap
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            Log.i("Activity Base", "AppDelegate:downloadImage: ERROR: " + e.getMessage());
        }

        return bitmap;
    }

    protected void saveText(String path, String text) {
        try {
            // Both strings must be longer than five characters, so text "hello" or path "a.txt" is
            // silently not saved. Bytes use the platform default charset, and MODE_PRIVATE
            // replaces any earlier file.
            if (text.length() > 5 && path.length() > 5) {
                //save the file
                FileOutputStream fos = this.openFileOutput(path, MODE_PRIVATE);
                fos.write(text.getBytes());
                fos.close();
            }
        } catch (Exception e) {
            Log.i("Activity Base", "AppDelegate:saveText ERROR: " + e.getMessage());
        }
    }

    /////////////
    //////LISTENERS
    /////////////////

    Handler textLoadedHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

            }
    };

    Handler imageLoadedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
	};

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it
     * runs on the activity's main thread; the download thread posts here instead of touching
     * dialogs itself.
     */
    Handler pdfLoadedHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The progress dialog from openUrlItem is closed first, whatever the outcome.
                dismissProgress();
                if (downloadSucceeded) {
                    openPdf(localFileName);
                } else {
                    // 600 marks a failed .PDF save and 601 below a failed .DOC save; both offer
                    // the report button.
                    showError(600,"Error saving remote .PDF to local file system.");
                }
            }
        };

        /**
         * Same as pdfLoadedHandler for kind "doc", opening through openWordDoc.
         */
        Handler docLoadedHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dismissProgress();
                    if (downloadSucceeded) {
                        openWordDoc(localFileName);
                    } else {
                        showError(601,"Error saving remote .DOC to local file system.");
                    }
                }
            };

    /**
     * Maps billing results onto sessionStore: an owned subscription or item sets the recurring
     * type, no subscription sets none and alerts, and a completed purchase, an error or a missing
     * service only alert.
     */
    class BillingHelperListenerCustom implements BillingHelper.BillingHelperListener {
        final BillingHelper billingHelper;

        public BillingHelperListenerCustom(BillingHelper helper) {
            billingHelper = helper;
        }

        @Override
        public void billingHelperPurchaseComplete(String itemSKU) {
            showAlert("Billing Completed","billingHelperPurchaseComplete " + itemSKU);
        }

        @Override
        public void billingHelperHaveScause(String itemSKU) {
            Log.d("Activity Base", "billingHelperHaveScause");

            sessionStore.setSubscriptionType(SubscriptionPrefs.SUBSCRIPTION_RECURR);
        }

        @Override
        public void billingHelperHaveItem(String itemSKU) {
            //currently we treat this the same.
            sessionStore.setSubscriptionType(SubscriptionPrefs.SUBSCRIPTION_RECURR);
        }

        @Override
        public void billingHelperError(String Msg) {
            Log.d("Activity Base", "billingHelperError");
            showAlert("Billing Error","There was an error with our billing provider: " + Msg);
        }

        @Override
        public void billingHelperNoSubscription() {
            sessionStore.setSubscriptionType(SubscriptionPrefs.SUBSCRIPTION_NONE);
            showAlert("No Subscription","There was an error determining if we have an active subscription");
        }

        @Override
        public void billingHelperNoService() {
            showAlert("Billing Service Unavailable","The billing service is not unavailable. This may be a temporary failure or your application might have been incorrectly published");
        }
    }
}
