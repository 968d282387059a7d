/*
 * Checks the home screen reached by launching the splash activity with content installed: the
 * header image's width and a pixel colour, the menu rows and their layout, the first-launch
 * prompt's buttons, and the app rater's thresholds. Native graphics mode is enabled, so header
 * pixels are actually rendered values. Rater state lives in the app_rater SharedPreferences, and
 * the test edits first_launch there between launches to move the app's age.
 */
package com.fenletix.payAndNonRenew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenletix.lab.Act_Splash;
import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.activities.ManageBookmarksActivity;
import com.fenletix.payAndNonRenew.activities.TutorialActivity;
import com.fenletix.payAndNonRenew.activities.WhatsNewActivity;
import com.fenletix.payAndNonRenew.model.ItemRef;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen; the tutorial's start from the first-launch prompt. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTest {
    @Test
    public void launcherWithContentShowsHeaderMenuAndPromptOnce() throws Exception {
        installContent();
        HomeActivity home = launch(Act_Splash.class);
        assertEquals(64, header(home).getWidth());
        assertEquals(0xFF1E5AA0, header(home).getPixel(32, 15));
        ListView list = home.findViewById(ViewIds.myListView);
        // The list holds 17 rows: index 0 is Quick Reference and the last, index 16, is My
        // Bookmarks.
        assertEquals(17, list.getCount());
        assertEquals("Quick Reference", ((ItemRef) list.getItemAtPosition(0)).getJson().optString("titleText"));
        assertEquals("Drug Dosing\nDoses by drug and by kidney function\n", texts(list.getChildAt(1)));
        // Passing row 2's view as the convertView for row 1 checks that a recycled row gets its
        // description height reset to WRAP_CONTENT instead of keeping the previous row's height.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(2, null, list), list);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row.findViewById(ViewIds.txtDescription).getLayoutParams().height);
        assertEquals("My Bookmarks", ((ItemRef) list.getItemAtPosition(16)).getJson().optString("titleText"));
        list.performItemClick(null, 16, 16);
        assertEquals(ManageBookmarksActivity.class, follow(home).getClass());

        // The first-launch prompt's positive button opens the tutorial and its neutral button
        // opens What's New; both are pressed on the same dialog.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You may be interested in the following:", latestAlertMessage());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TutorialActivity.class, follow(home).getClass());
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WhatsNewActivity.class, follow(home).getClass());
        // With recorded dialogs cleared, a further home launch shows none, so the prompt appears
        // only once.
        ShadowDialog.reset();
        launch(HomeActivity.class);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** The rater waits for 10 launches and for 30 days from the first; No thanks stops it. */
    @Test
    public void raterWaitsForBothMinimums() throws Exception {
        installContent();
        // Mode 0 is MODE_PRIVATE, the same file the rater uses.
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("app_rater", 0);
        launch(HomeActivity.class);
        // The first launch records first_launch, which is then backdated 31 days so only the
        // launch count holds the rater back; launches 2 through 9 bring the count to 9.
        rater.edit().putLong("first_launch", System.currentTimeMillis() - 31 * 86400000L).commit();
        for (int i = 2; i <= 9; i++) launch(HomeActivity.class);
        assertNull(rater());
        // The tenth launch reaches the count, but first_launch is only 29 days back, so the rater
        // still stays hidden.
        rater.edit().putLong("first_launch", System.currentTimeMillis() - 29 * 86400000L).commit();
        launch(HomeActivity.class);
        assertNull(rater());
        // Backdated to 31 days again, the eleventh launch meets both minimums; its negative button
        // stops any later prompt.
        rater.edit().putLong("first_launch", System.currentTimeMillis() - 31 * 86400000L).commit();
        launch(HomeActivity.class);
        rater().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowDialog.reset();
        launch(HomeActivity.class);
        assertNull(rater());
    }

    /**
     * Finds the rater among all shown dialogs by its message text rather than taking the latest,
     * and returns null when none matches.
     */
    private static AlertDialog rater() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("Please rate our app")) return (AlertDialog) d;
        }
        return null;
    }
}
