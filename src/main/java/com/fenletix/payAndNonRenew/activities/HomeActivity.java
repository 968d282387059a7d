/*
 * Builds the home screen from the first screen's JSON config. If no standalone config exists, it
 * starts NoContentActivity and returns before any layout is set. Otherwise it loads the screens,
 * stores the first one as the root item, and uses that item's JSON to set up the options popup,
 * the header image and the menu list. The fields menuRepository, sessionStore and app are not
 * declared here, so they come from BaseActivity. On the first launch the tutorial prompt is shown
 * and marked as viewed; later launches fetch version info instead.
 */
package com.fenletix.payAndNonRenew.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rater.prompt.AppRater;
import com.fenletix.payAndNonRenew.DrawableResources;
import com.fenletix.payAndNonRenew.IdResources;
import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.dialogs.ContentFragment;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.MenuAction;
import com.fenletix.payAndNonRenew.storage.MyriadFont;
import com.fenletix.payAndNonRenew.support.BitmapUtils;
import com.fenletix.payAndNonRenew.views.ActionPopupWindow;
import com.fenletix.payAndNonRenew.views.OnActionItemClickListener;
import com.fenletix.payAndNonRenew.views.adapters.HomeMenuAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Redirect to no content if the resources did not download properly
        if (!menuRepository.hasStandaloneConfig()) {
            // Returning here skips setContentView and every view lookup below, so the screen is
            // never built; this activity is not finished, only covered by NoContentActivity.
            Intent intent = new Intent(HomeActivity.this, NoContentActivity.class);
            startActivity(intent);
            return;
        }

        // The layout must be set before setupAppOptions, loadHeader and loadMenuItems call
        // findViewById, or those lookups return null.
        setContentView(LayoutIds.act_home);

        // Runs only after hasStandaloneConfig() passed.
        menuRepository.loadScreens();

        // In case app was started when no network is available.
        dismissProgress();

        // Show the app rater...
        showAppRater();

        // Any NullPointerException in this block, such as a null first screen or JSON, is logged
        // and the activity finishes instead of showing a half-built screen.
        try {
            // The root item's JSON is the single source for the header fields and the childItems
            // menu read below.
            app.rootItem = menuRepository.getFirstScreen();
            JSONObject json =  app.rootItem.getJson();

            setupAppOptions();
            loadHeader(json);
            loadMenuItems(json);

            // See if we should prompt user to launch the tutorial
            if (!sessionStore.hasViewedTutorial()) {
                // The tutorial is marked as viewed before the prompt is shown, so it appears on
                // one launch only, even if dismissed; that launch skips fetchVersionInfo.
                sessionStore.markTutorialViewed();
                showTutorialPrompt();
            } else {
                fetchVersionInfo();
            }
        } catch (NullPointerException e) {
            Log.e("Home Activity", "Config data does not exist or was garbage collected", e);
            finish();
        }
    }

    public void onClickLogo(View view) {
        openInfo();
    }

    public void onClickSearch(View view) {
        openSearch();
    }

    /**
     * Builds the options popup, opened by the app options button, whose six actions are told apart
     * only by the int ids given to MenuAction; the listener dispatches on those ids.
     */
    private void setupAppOptions() {
        // When user taps the app options, show this popup menu
        final ActionPopupWindow actionPopup = new ActionPopupWindow(this);

        // Define the menu options we'd like to display and their click handlers
        MenuAction aboutAction = new MenuAction(5, "Info", getResources().getDrawable(DrawableResources.ic_action_about));
        MenuAction bookmarksAction = new MenuAction(2, "Bookmarks", getResources().getDrawable(DrawableResources.bookmark));
        MenuAction sendFeedbackAction = new MenuAction(3, "Feedback", getResources().getDrawable(DrawableResources.ic_action_chat));
        MenuAction accountAction = new MenuAction(1, "Account", getResources().getDrawable(DrawableResources.ic_action_settings));
        MenuAction helpAction = new MenuAction(4, "Help", getResources().getDrawable(DrawableResources.ic_action_help));
        MenuAction contentAction = new MenuAction(6, "Preferences", getResources().getDrawable(DrawableResources.ic_action_overflow));

        // The order of addItem calls does not affect dispatch, because the listener compares
        // actionId, not pos.
        actionPopup.addItem(accountAction);
        actionPopup.addItem(bookmarksAction);
        actionPopup.addItem(sendFeedbackAction);
        actionPopup.addItem(helpAction);
        actionPopup.addItem(aboutAction);
        actionPopup.addItem(contentAction);

        // Set listener for action item clicked
        actionPopup.setItemClickListener(new OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionPopupWindow source, int pos, int actionId) {
                // Handle the action by the ids given above
                if (actionId == 5) {
                    openInfo();
                } else if (actionId == 2) {
                    Intent intent = new Intent(HomeActivity.this, ManageBookmarksActivity.class);
                    startActivity(intent);
                } else if (actionId == 1) {
                    Intent intent = new Intent(HomeActivity.this, ManageAccountActivity.class);
                    startActivity(intent);
                } else if (actionId == 3) {
                    openFeedback();
                } else if (actionId == 4) {
                    showHelp();
                } else if (actionId == 6) {
                    showContentFragment();
                }
            }
        });

        // And finally, register the onClick event for the app menu button
        ImageButton btnAppOptions = (ImageButton) findViewById(ViewIds.btnAppOptions);
        btnAppOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is shown against the tapped button v.
                actionPopup.show(v);
            }
        });

        // If the user is logged in, display the logged in icons
        if (sessionStore.isLoggedIn()) {
            // When logged in, the icon is changed on the same accountAction instance already added
            // to the popup, and the options button gets its badged drawable.
            accountAction.setIcon(getResources().getDrawable(DrawableResources.ic_action_settings_badged));
            btnAppOptions.setImageDrawable(getResources().getDrawable(DrawableResources.app_options_badged));
        }
    }

    /**
     * Picks one of four header image keys from two choices: listHeaderAccessoryType equal to
     * "image-and-text" selects the listHeader keys, and the device_large resource selects
     * LargeDevice or SmallDevice. For example, a phone with a plain header reads
     * headerImageNameSmallDevice.
     */
    private void loadHeader(JSONObject json) {
        // Fetch the header promo config, if it exists
        boolean hasListHeaderImage = (json.optString("listHeaderAccessoryType").equals("image-and-text"));

        if (hasListHeaderImage) {
            // Apply the fonts to the header text and the logo label
            TextView tv = (TextView) findViewById(ViewIds.tvHeaderText);
            MyriadFont.light.applyTo(this, tv);

            TextView tvLogoLabel = (TextView) findViewById(ViewIds.tvLogoLabel);
            MyriadFont.semibold.applyTo(this, tvLogoLabel);
        }

        // Now load the promo background image near the logo.
        ImageView im = (ImageView)findViewById(ViewIds.appImageView);
        // setMinimumWidth and setMinimumHeight take pixels: 768x240 on large devices, 320x150
        // otherwise, set before any image is loaded.
        if (getResources().getBoolean(IdResources.device_large)) {
            im.setMinimumWidth(768);
            im.setMinimumHeight(240);
            Log.i("Home Activity", "Chose the ipad_splash.png");
        } else {
            im.setMinimumWidth(320);
            im.setMinimumHeight(150);
            Log.i("Home Activity", "Chose the iphone splash.");
        }

        // Any exception thrown while reading the key, resolving the bundle file, decoding or
        // rounding is caught, so the screen continues with the image view left without an image.
        try {
            String headerImageName;
            if (getResources().getBoolean(IdResources.device_large)) {
                // For tablets
                if (hasListHeaderImage) {
                    headerImageName = json.optString("listHeaderImageNameLargeDevice");
                } else {
                    headerImageName = json.optString("headerImageNameLargeDevice");
                }
            } else {
                // For phones
                if (hasListHeaderImage) {
                    headerImageName = json.optString("listHeaderImageNameSmallDevice");
                } else {
                    headerImageName = json.optString("headerImageNameSmallDevice");
                }
            }

            Log.i("Home Activity", "Loading header image " + headerImageName);
            Bitmap bitmap = BitmapFactory.decodeFile(menuRepository.getBundleFile(headerImageName).getAbsolutePath());

            // Add it to the imageview
            Bitmap newImg = BitmapUtils.roundCorners(bitmap, 10);
            im.setImageBitmap(newImg);
        } catch (Exception ex) {
            // It's Ok we'll continue w/o image
            Log.w("Home Activity", ex);
        }
    }

    /**
     * Parses childItems into ItemRefs and appends a synthetic bookmarks entry last, then binds the
     * list to the ListView. If childItems is missing, the error is logged and the list holds only
     * the bookmarks entry.
     */
    private void loadMenuItems(JSONObject json) {
        // Finally process the menu nav items if present
        final ArrayList<ItemRef> list = new ArrayList<ItemRef>();
        try {
            JSONArray children = json.getJSONArray("childItems");

            for (int i = 0; i < children.length(); i++) {
                // The inner try makes one malformed child skip only itself; the rest of the array
                // still loads.
                try {
                    JSONObject obj = children.getJSONObject(i);

                    ItemRef ref = new ItemRef(obj);
                    list.add(ref);
                } catch (JSONException ex) {
                    Log.w("Home Activity", "Problem instantiating child menu item", ex);
                }
            }
        } catch (JSONException ex) {
            Log.e("Home Activity", "Failed to load home menu from config", ex);
        }

        // Append a bookmarks menu item
        JSONObject ob = new JSONObject();
        try {
            ob.put("itemId", "-99");
            ob.put("itemType", "BT_menuItem");
            ob.put("titleText", "My Bookmarks");
            ItemRef ref = new ItemRef(ob);
            list.add(ref);
        } catch (JSONException ex) {
            Log.w("Home Activity", "Could not add bookmarks menu item", ex);
        }

        // Now display them in the list view
        final HomeMenuAdapter adapter = new HomeMenuAdapter(HomeActivity.this, list);
        ListView listView = (ListView) findViewById(ViewIds.myListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Open the appropriate menu item
                if (pos == list.size()-1) {
                    // Load the bookmarks
                    Intent intent = new Intent(HomeActivity.this, ManageBookmarksActivity.class);
                    startActivity(intent);
                } else {
                    ItemRef itemRef = list.get(pos);
                    openMenuItem(itemRef);
                }
            }
        });
    }

    /**
     * Replaces the whole content root with a new ContentFragment and adds the transaction to the
     * back stack, so Back pops the fragment and returns to the home list.
     */
    final void showContentFragment() {
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new ContentFragment())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows the app rater with a custom configuration
     */
    private void showAppRater() {
        Log.i("Home Activity", "Started the app rater." );
        AlertDialog.Builder defaultBuilder = new AlertDialog.Builder(this)
                .setMessage("The Acme Reference would like to know what you think. Please rate our app or send us your suggestions!")
                .setPositiveButton("Rate it!", null)
                .setNegativeButton("No thanks", null)
                .setNeutralButton("Remind me later", null);

        new AppRater(this)
                .setMinLaunchesUntilPrompt(10)
                .setMinDaysUntilPrompt(30)
                .setShowIfAppHasCrashed(false)
                .setCustomDialog(defaultBuilder)
                .init();
    }

    /**
     * Prompts the user asking if they want to learn how to use this app!
     */
    private void showTutorialPrompt() {
        new AlertDialog.Builder(HomeActivity.this)
                .setMessage("You may be interested in the following:")
                .setPositiveButton("Show Tutorial", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Show the tutorial...
                        Intent i = new Intent(HomeActivity.this, TutorialActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                })
                .setNegativeButton("Dismiss", null)
                .setNeutralButton("What's New", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Show what's new...
                        Intent i = new Intent(HomeActivity.this, WhatsNewActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                })
                .show();
    }
}
