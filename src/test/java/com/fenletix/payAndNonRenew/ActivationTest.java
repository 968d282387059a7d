/*
 * Drives account activation through the no-content screen's Log In dialog and checks how
 * ActivationTask turns server answers into results. The UI tests share one NoContentActivity:
 * logIn opens the dialog, submit fills it, and waitForToast or waitForStart wait for the outcome
 * while the test server counts activations. The status tests instead point the services URL at a
 * local HttpServer that replies with whatever the answer field holds, so each activate call sets
 * the body first, then runs a task and waits for its callback.
 */
package com.fenletix.payAndNonRenew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.activities.NoContentActivity;
import com.fenletix.payAndNonRenew.activities.PhysicianLicenseInputActivity;
import com.fenletix.payAndNonRenew.activities.ScanQRCodeActivity;
import com.fenletix.payAndNonRenew.api.ActivationCallback;
import com.fenletix.payAndNonRenew.api.ActivationResult;
import com.fenletix.payAndNonRenew.api.ActivationTask;
import com.fenletix.payAndNonRenew.model.StoreConfig;
import com.fenletix.payAndNonRenew.storage.SubscriptionPrefs;
import com.fenletix.payAndNonRenew.support.BitmapUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activation from the no-content screen's Log In; ActivationTask's status rules. */
public class ActivationTest extends AppTest {
    /**
     * Created on the first logIn and reused, so repeated attempts in one test happen on the same
     * screen and its started-activity queue.
     */
    private NoContentActivity screen;
    private String answer;

    /**
     * Clicks Log In and idles the main looper so the dialog is built and shown, then returns it as
     * the latest dialog.
     */
    private AlertDialog logIn() {
        if (screen == null) screen = launch(NoContentActivity.class);
        screen.findViewById(ViewIds.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void submit(AlertDialog d, String... fields) {
        // Two fields mean username and password: spinner position 1 switches the dialog to that
        // mode, and the idle lets the swap of input fields take effect before they are filled.
        if (fields.length == 2) ((Spinner) d.findViewById(ViewIds.activationMethod)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // One field goes to the access-key input; two go to username, then password.
        int[] ids = fields.length == 1 ? new int[] {ViewIds.actKeyInput} : new int[] {ViewIds.username, ViewIds.password};
        for (int i = 0; i < ids.length; i++) ((EditText) d.findViewById(ids[i])).setText(fields[i]);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for any started activity, then takes it off the queue, so a later call waits for a new
     * start rather than seeing this one again.
     */
    private Intent waitForStart(Class<?> activity) throws Exception {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }

    private SubscriptionPrefs prefs() {
        return SubscriptionPrefs.getInstance(screen);
    }

    @Test
    public void accessKeyIsRedeemedStoredAndDownloaded() throws Exception {
        // The rejected key leaves only a toast, and a second logIn on the same screen then redeems
        // a valid key.
        submit(logIn(), "LAB-NOPE-9999");
        waitForToast("Access Key Invalid.");
        submit(logIn(), "LAB-VALID-0001");
        waitForStart(HomeActivity.class);
        assertEquals("LAB-VALID-0001", prefs().getAccessKey());
        assertEquals(BitmapUtils.parseDate("2030-12-31 23:59:59"), prefs().getExpirationDate());
        assertEquals(1, prefs().getSubscriptionType());
        assertEquals(2, prefs().getRemainingInstalls());
        assertEquals(2, server.activationsLeft("LAB-VALID-0001"));
        // Redeeming also downloads content, which leaves a standalone config in the screen's menu
        // repository.
        assertTrue(screen.menuRepository.hasStandaloneConfig());
    }

    @Test
    public void usernameAndPasswordAreMatched() throws Exception {
        submit(logIn(), "jdoe", "wrong-pass");
        waitForToast("Username and password do not match");
        submit(logIn(), "jdoe", "lab-pass-1");
        waitForStart(HomeActivity.class);
        assertEquals("LAB-USER-0008", prefs().getAccessKey());
        assertEquals("jdoe", prefs().getUsername());
        assertTrue(prefs().isInstitutional());
        assertEquals(1, server.activationsUsed("LAB-USER-0008"));
    }

    @Test
    public void licenceNumberIsAskedForAndRedeemed() throws Exception {
        // This key needs a licence number first, so the screen starts the licence input rather
        // than home.
        submit(logIn(), "LAB-LICENCE-0005");
        Intent ask = waitForStart(PhysicianLicenseInputActivity.class);
        // Started activities do not run on their own here, so each licence screen is built from
        // the same intent; the first is cancelled to check the refusal alert and result.
        PhysicianLicenseInputActivity cancel = Robolectric.buildActivity(PhysicianLicenseInputActivity.class, ask).setup().get();
        cancel.onCancel(null);
        assertEquals(screen.getString(StringIds.error_physLicenseNo_none), latestAlertMessage());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
        PhysicianLicenseInputActivity licence = Robolectric.buildActivity(PhysicianLicenseInputActivity.class, ask).setup().get();
        // The server's message is split at its placeholder: the text before it fills the first
        // prompt line and the rest fills the second.
        assertEquals("A physician licence number is needed to activate this key. Enter your licence number ",
                ((TextView) licence.findViewById(ViewIds.prompt_message)).getText().toString());
        assertEquals(" to continue; it is checked before activation.", ((TextView) licence.findViewById(ViewIds.prompt_message2)).getText().toString());
        ((EditText) licence.findViewById(ViewIds.phys_no)).setText("MD123456");
        licence.onOK(null);
        // The licence screen's result is handed back to the no-content screen, which then resumes
        // the activation with the number.
        shadowOf(screen).receiveResult(ask, shadowOf(licence).getResultCode(), shadowOf(licence).getResultIntent());
        waitForStart(HomeActivity.class);
        assertEquals("LAB-LICENCE-0005", prefs().getAccessKey());
        assertEquals(1, server.activationsUsed("LAB-LICENCE-0005"));
    }

    @Test
    public void scannedQrCodeIsRedeemed() throws Exception {
        logIn().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent scan = waitForStart(ScanQRCodeActivity.class);
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, scan).setup().get();
        // A decoded result with the key as its text stands for a scan; the scanner finishes with
        // the key as its result.
        scanner.handleDecode(new Result("LAB-TEST-0007", null, null, BarcodeFormat.QR_CODE), null, 1f);
        assertTrue(scanner.isFinishing());
        shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitForStart(HomeActivity.class);
        assertEquals("LAB-TEST-0007", prefs().getAccessKey());
        assertEquals(1, server.activationsUsed("LAB-TEST-0007"));
    }

    /**
     * Sends a redeem request for key "K" and returns what the callback got; the one-slot array
     * lets the lambda store the result, and waitFor idles the main looper so a callback posted
     * there can run.
     */
    private ActivationResult activate(String body) throws Exception {
        answer = body;
        ActivationResult[] result = new ActivationResult[1];
        new ActivationTask("K", "redeem", null, null, null, (ActivationCallback) r -> result[0] = r).execute();
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /**
     * Builds a status-5 answer with the message Base64-encoded from UTF-8, so non-ASCII text
     * reaches the task inside plain ASCII JSON.
     */
    private static String licenceAnswer(String message) {
        return "{\"status\":5,\"validation_type\":{\"validation_type_message_b64\":\""
                + Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.UTF_8)) + "\"}}";
    }

    private HttpServer answering() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, not its character count.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        // Replaces the URL set in AppTest's set-up, so ActivationTask talks to this server instead
        // of the shared one.
        StoreConfig.handbookServicesUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return http;
    }

    @Test
    public void statusesMapToResults() throws Exception {
        HttpServer http = answering();
        // Indexed by status, with null where no error message is expected: status 1 (valid) and
        // status 5 (licence needed).
        String[] messages = {"Access Key Invalid.", null, "Access Key Invalid for Product.", "Access Key Failed. No Remaining Activations.",
                "Access Key Expired.", null, "Please check your entry and try again.", "Username and password do not match"};
        for (int status = 0; status < 8; status++) {
            ActivationResult r = activate(status == 5 ? licenceAnswer("m") : "{\"status\":" + status + "}");
            assertEquals("status " + status, messages[status], r.errorMessage);
            assertEquals(status == 1, r.valid);
            assertEquals(status == 5, r.requiresValidation);
        }
        ActivationResult ok = activate("{\"status\":1,\"access_key\":\"K2\",\"expiration_dt\":\"2030-12-31 23:59:59\"}");
        assertEquals("K2", ok.accessKey);
        assertEquals(BitmapUtils.parseDate("2030-12-31 23:59:59"), ok.expirationDate);
        // A status outside 0 to 7 yields neither success nor validation, and no error message.
        ActivationResult unknown = activate("{\"status\":9}");
        assertFalse(unknown.valid || unknown.requiresValidation);
        assertNull(unknown.errorMessage);
        // A body that is not JSON, or a status that is not a number, gives the generic
        // unknown-response message.
        assertEquals("Unknown response from server", activate("<html>busy</html>").errorMessage);
        assertEquals("Unknown response from server", activate("{\"status\":\"x\"}").errorMessage);
        // Once the local server stops, the request cannot connect, and that is reported apart from
        // a bad answer.
        http.stop(0);
        assertEquals("Error connecting to server", activate("{\"status\":1}").errorMessage);
    }

    @Test
    public void licenceMessageIsSplitAtItsPlaceholder() throws Exception {
        HttpServer http = answering();
        // With no placeholder, the whole message is the head and the tail is null.
        ActivationResult plain = activate(licenceAnswer("Enter your licence number."));
        assertEquals("Enter your licence number.", plain.validationMessage);
        assertNull(plain.validationTail);
        // With the placeholder at the very end, the head is everything before it and the tail is
        // empty rather than null; the umlauts survive the Base64 round trip.
        ActivationResult last = activate(licenceAnswer("Nummer für Ärzte: {physicianLicenseNo}"));
        assertEquals("Nummer für Ärzte: ", last.validationMessage);
        assertEquals("", last.validationTail);
        http.stop(0);
    }
}
