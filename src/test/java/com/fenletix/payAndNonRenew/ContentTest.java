package com.fenletix.payAndNonRenew;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.model.ItemRef;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that start from the home screen over the installed content. */
abstract class ContentTest extends AppTest {
    protected HomeActivity home() throws Exception {
        installContent();
        return launch(HomeActivity.class);
    }

    /** Taps the row with the given title in the activity's list of items. */
    protected static void tap(Activity screen, int listId, String title) {
        ListView list = screen.findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((ItemRef) list.getItemAtPosition(i)).getJson().optString("titleText"))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the screen's options popup and taps its action with the given title. */
    protected static void choose(Activity screen, String action) {
        screen.findViewById(ViewIds.btnAppOptions).performClick();
        ViewGroup tracks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.tracks);
        for (int i = 0; i < tracks.getChildCount(); i++) {
            if (action.equals(((TextView) tracks.getChildAt(i).findViewById(ViewIds.tv_title)).getText().toString())) {
                tracks.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no action " + action);
    }

    protected static void tap(HomeActivity home, String title) {
        tap(home, ViewIds.myListView, title);
    }
}
