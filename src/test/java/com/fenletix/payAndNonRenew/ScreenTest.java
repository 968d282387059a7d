package com.fenletix.payAndNonRenew;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.model.ItemRef;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Content installed, home launched, and a row or popup item tapped by its title. */
public abstract class ScreenTest extends AppTest {
    protected HomeActivity home() throws Exception {
        installContent();
        HomeActivity home = launch(HomeActivity.class);
        ShadowDialog.reset();
        return home;
    }

    protected static Bitmap header(Activity home) {
        return ((BitmapDrawable) ((ImageView) home.findViewById(ViewIds.appImageView)).getDrawable()).getBitmap();
    }

    /** Taps the list row titled title and launches the screen it starts. */
    protected static Activity tap(Activity screen, int listId, String title) throws Exception {
        ListView list = screen.findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((ItemRef) list.getItemAtPosition(i)).getJson().optString("titleText"))) {
                list.performItemClick(null, i, i);
                return follow(screen);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the screen's options popup and taps its item titled title. */
    protected static void choose(Activity screen, String title) {
        screen.findViewById(ViewIds.btnAppOptions).performClick();
        ViewGroup rows = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.tracks);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (texts(row).equals(title + "\n")) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }
}
