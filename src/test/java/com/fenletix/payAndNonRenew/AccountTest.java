/*
 * Robolectric tests that drive the account screens through their real views. Helpers redeem a key
 * on the no-content screen, tap views by their text, read all shown text, and fill in the
 * activation dialog. The tests use server to set newer content, count activations and list issued
 * keys, and they wait with waitFor before asserting what the screens show or start. The last test
 * checks SubscriptionPrefs directly.
 */
package com.fenletix.payAndNonRenew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.activities.ManageAccountActivity;
import com.fenletix.payAndNonRenew.activities.NoContentActivity;
import com.fenletix.payAndNonRenew.storage.SubscriptionPrefs;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen, its actions and the other apps; SubscriptionPrefs' expiry. */
public class AccountTest extends AppTest {
    /** Redeems the key on the no-content screen and returns the home screen its download opens. */
    static Activity activate(String key) throws Exception {
        // The wait ends once the screen has started another activity, which must be the home
        // screen.
        NoContentActivity screen = launch(NoContentActivity.class);
        screen.submitAccessKey(key);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity home = follow(screen);
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /** Clicks the shown view with this text, as a tap would. */
    static void tap(View root, String text) {
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case, so
        // the first match must be the intended view and must be shown.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !found.isEmpty() && found.get(0).isShown());
        // The text usually sits in a child of the clickable row or button, so the loop below
        // climbs to the nearest clickable ancestor.
        View view = found.get(0);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Types into the activation dialog the account screen opens and presses OK. */
    static void activateInDialog(ManageAccountActivity account, String key) throws Exception {
        tap(account.getWindow().getDecorView(), "Activate");
        // Waits until the account screen's dialog is on screen before typing into its key field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.actKeyInput)).setText(key);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void accountShowsStatusOfActivatedKey() throws Exception {
        // Newer content is set on the server after activation, so the account screen sees an
        // update and shows "Available".
        Activity home = activate("LAB-VALID-0001");
        server.setContentDate("2024-06-01 08:00:00");
        home.findViewById(ViewIds.btnAppOptions).performClick();
        // The Account row is in the options popup, so it is found through the latest popup
        // window's content.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Account");
        Activity account = follow(home);
        waitFor(() -> shown(account).contains("Available"));
        // Formatted with the default locale and time zone, as the screen must show it.
        // GregorianCalendar months count from zero, so 11 is the twelfth month.
        String expiry = DateFormat.getDateTimeInstance().format(new GregorianCalendar(2030, 11, 31, 23, 59, 59).getTime());
        String shown = shown(account);
        // One activation is used by this test, and "Renew" must be absent while the key is valid.
        assertTrue(shown, shown.contains("Version 1.0\n") && shown.contains("Lab Handbook") && shown.contains("valid until " + expiry)
                && shown.contains("A Content Update is Available 2024-06-01 08:00:00") && shown.contains("2 activations remaining")
                && shown.contains("Update Content") && shown.contains("Deactivate") && !shown.contains("Renew"));
    }

    @Test
    public void renewEndsUnpaidAndManageOpensStorePage() throws Exception {
        // Content is installed without redeeming a key, so the account screen shows an expired
        // subscription.
        installContent();
        ManageAccountActivity account = launch(ManageAccountActivity.class);
        assertTrue(shown(account), shown(account).contains("Your subscription expired on"));
        tap(account.getWindow().getDecorView(), "Renew Subscription");
        waitFor(() -> latestAlertMessage().contains("You did not subscribe"));
        tap(account.getWindow().getDecorView(), "Manage Subscription");
        // Manage opens the app's store page through an ACTION_VIEW intent, which is checked
        // without being started.
        Intent store = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.fenletix.lab", store.getDataString());
    }

    @Test
    public void activateRedeemsKeyFromDialog() throws Exception {
        installContent();
        ManageAccountActivity account = launch(ManageAccountActivity.class);
        // The refused key only shows a toast, and the same screen then accepts the valid key.
        activateInDialog(account, "LAB-NOPE-0000");
        waitFor(() -> "Access Key Invalid.".equals(ShadowToast.getTextOfLatestToast()));
        activateInDialog(account, "LAB-VALID-0001");
        waitFor(() -> shown(account).contains("valid until"));
        assertTrue(shown(account), shown(account).contains("2 activations remaining") && shown(account).contains("Deactivate"));
        SubscriptionPrefs prefs = SubscriptionPrefs.getInstance(account);
        assertEquals("LAB-VALID-0001", prefs.getAccessKey());
        assertEquals(SubscriptionPrefs.SUBSCRIPTION_ACTIVE, prefs.getSubscriptionType());
    }

    @Test
    public void updateContentDownloadsNewerContent() throws Exception {
        activate("LAB-VALID-0001");
        server.setContentDate("2024-06-01 08:00:00");
        ManageAccountActivity account = launch(ManageAccountActivity.class);
        waitFor(() -> shown(account).contains("Available"));
        tap(account.getWindow().getDecorView(), "Update Content");
        // Checked right after the tap, before any wait, so the progress bar must appear
        // synchronously.
        assertTrue(account.findViewById(ViewIds.progressBar).isShown());
        waitFor(() -> shown(account).contains("Last Content Update 2024-06-01 08:00:00"));
        // Once the download finishes, the progress layout must be hidden again.
        assertFalse(account.findViewById(ViewIds.updateProgressLayout).isShown());
    }

    /**
     * NATIVE graphics mode gives real pixel data, which decoding the saved QR image needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deactivateSavesNewKeyAsQrAndRemovesContent() throws Exception {
        activate("LAB-VALID-0001");
        ManageAccountActivity account = launch(ManageAccountActivity.class);
        tap(account.getWindow().getDecorView(), "Deactivate");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first positive button confirms deactivation. Afterwards the bundle folder is gone
        // and the server has released the activation.
        waitFor(() -> latestAlertMessage().contains("deactivated"));
        assertFalse(new File(account.getFilesDir(), "mockBundle").exists());
        assertEquals(0, server.activationsUsed("LAB-VALID-0001"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second positive button dismisses the result alert, which leads to the no-content
        // screen.
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        Activity next = follow(account);
        assertEquals(NoContentActivity.class, next.getClass());
        // The no-content screen starts an activity whose data URI points to the saved QR image,
        // which is read back through the content resolver.
        InputStream gallery = next.getContentResolver().openInputStream(shadowOf(next).getNextStartedActivity().getData());
        Bitmap qr = BitmapFactory.decodeStream(gallery);
        gallery.close();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // PURE_BARCODE tells the reader the image holds only the code, with no surrounding scene
        // to search.
        String key = new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded key must be the single key the server issued on deactivation, and redeeming
        // it must reach the home screen.
        assertEquals(server.issuedKeys(), Collections.singletonList(key));
        ((NoContentActivity) next).submitAccessKey(key);
        waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class, follow(next).getClass());
    }

    @Test
    public void otherAppsListedAndOpenTheirStorePage() throws Exception {
        installContent();
        ManageAccountActivity account = launch(ManageAccountActivity.class);
        tap(account.getWindow().getDecorView(), "Other Apps");
        Activity apps = follow(account);
        ListView list = (ListView) apps.findViewById(ViewIds.lvOtherApps);
        // Two other apps are listed; row 1 is built directly from the adapter to read its right
        // and bottom labels.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Pharmacy Guide", ((TextView) row.findViewById(ViewIds.tvAppRightLabel)).getText().toString());
        assertEquals("Drug monographs", ((TextView) row.findViewById(ViewIds.tvAppBottomLabel)).getText().toString());
        // Clicking position 1 must open that app's store page.
        list.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.fenletix.pharm", shadowOf(apps).getNextStartedActivity().getDataString());
    }

    @Test
    public void expiryDecidesWhetherSubscriptionIsActive() {
        SubscriptionPrefs prefs = SubscriptionPrefs.getInstance(RuntimeEnvironment.getApplication());
        // A fresh preference store reads an expiry of 0 milliseconds, which is not active.
        assertEquals(0, prefs.getExpirationDate().getTime());
        assertFalse(prefs.isSubscriptionActive());
        // A one-minute margin each way keeps the outcome from depending on how long the test
        // takes.
        prefs.setExpirationDate(new Date(System.currentTimeMillis() + 60000));
        assertTrue(prefs.isSubscriptionActive());
        prefs.setExpirationDate(new Date(System.currentTimeMillis() - 60000));
        assertFalse(prefs.isSubscriptionActive());
    }
}
