/*
 * Covers MenuListActivity: children filtered by device size (phone against sw600dp), the checked
 * state of the last opened row after resuming, the options popup's entries, and the error for a
 * menu item that names no menu. The last test drives ActionPopupWindow on a bare Activity to check
 * that sticky items keep it open and that only outside dismissals reach its listener.
 */
package com.fenletix.payAndNonRenew;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.activities.MenuListActivity;
import com.fenletix.payAndNonRenew.activities.SearchActivity;
import com.fenletix.payAndNonRenew.activities.WebViewActivity;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.MenuAction;
import com.fenletix.payAndNonRenew.views.ActionPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu list: children with the device-size filter, options popup; ActionPopupWindow. */
public class MenuListTest extends AppTest {
    /**
     * Appends each item's titleText with a trailing ';', so three items give "A;B;C;" and an empty
     * list gives "".
     */
    private static String titles(MenuListActivity menu) {
        StringBuilder sb = new StringBuilder();
        for (ItemRef item : menu.items) sb.append(item.getJson().optString("titleText")).append(';');
        return sb.toString();
    }

    @Test
    public void menuItemListsChildrenAndOptions() throws Exception {
        HomeActivity home = home();
        tap(home, "Drug Dosing");
        // Built with its own controller instead of a helper so the test can pause and resume it
        // later.
        ActivityController<MenuListActivity> menuScreen = Robolectric.buildActivity(MenuListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        MenuListActivity menu = menuScreen.get();
        assertEquals("Drug Dosing", ((TextView) menu.findViewById(ViewIds.myTitle)).getText().toString());
        assertEquals("Penicillins;Renal Dosing;Pocket Dosing Card;", titles(menu));
        WebViewActivity page = (WebViewActivity) open(menu, ViewIds.myList, "Renal Dosing");
        assertEquals("s_renal", page.page.getItemId());
        // After pause and resume, row 1, where Renal Dosing sits, is in the checked state, so the
        // last opened child is marked.
        menuScreen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StateSet.stateSetMatches(new int[] {android.R.attr.state_checked}, menu.listView.getChildAt(1).getDrawableState()));

        choose(menu, "Search");
        assertTrue(shadowOf(menu.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(SearchActivity.class, follow(menu).getClass());
        choose(menu, "Home");
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home is started with CLEAR_TOP, so the existing home activity is brought forward with
        // the screens above it cleared, instead of a new one being stacked.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        choose(menu, "Feedback");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());
        choose(menu, "Help");
        assertEquals("help.html", ((WebViewActivity) follow(menu)).page.getJson().optString("localFileName"));

        // A menu-list item with no menu reference still opens the menu screen, which then reports
        // that it cannot tell which menu to load.
        menu.openMenuItem(new ItemRef(new JSONObject("{'itemId':'x','itemType':'BT_screen_menuList'}")));
        follow(menu);
        assertEquals("The menu was not loaded because of an error with determining which menu to load.", latestAlertMessage());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsLargeDeviceItemsAndHeader() throws Exception {
        HomeActivity home = home();
        assertEquals(128, header(home).getWidth());
        MenuListActivity menu = (MenuListActivity) open(home, ViewIds.myListView, "Drug Dosing");
        assertEquals("Penicillins;Renal Dosing;Wide Dosing Chart;Wide Chart (no GPU);", titles(menu));
    }

    /** Sticky items keep the popup open; only dismissals not made by an item reach the listener. */
    @Test
    public void popupStickyItemsAndDismissListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionPopupWindow popup = new ActionPopupWindow(activity);
        MenuAction sticky = new MenuAction(4, "Search", null);
        sticky.setSticky(true);
        // Home, id 9, becomes row 0 and the sticky Search, id 4, row 1; the listener records each
        // click as row position and action id.
        popup.addItem(new MenuAction(9, "Home", null));
        popup.addItem(sticky);
        List<String> events = new ArrayList<>();
        popup.setItemClickListener((source, pos, id) -> events.add(pos + ":" + id));
        popup.setOnDismissListener(() -> events.add("dismissed"));
        View anchor = activity.findViewById(android.R.id.content);
        popup.show(anchor);
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ViewGroup rows = window.getContentView().findViewById(ViewIds.tracks);
        // Clicking the sticky row reports "1:4" and leaves the window open.
        rows.getChildAt(1).performClick();
        assertTrue(window.isShowing());
        // Clicking the ordinary row reports "0:9" and closes the window, and this dismissal does
        // not reach the dismiss listener.
        rows.getChildAt(0).performClick();
        assertFalse(window.isShowing());
        popup.show(anchor);
        // Dismissing the window directly is the only path that produces "dismissed", so it appears
        // once, last.
        window.dismiss();
        assertEquals(Arrays.asList("1:4", "0:9", "dismissed"), events);
    }
}
