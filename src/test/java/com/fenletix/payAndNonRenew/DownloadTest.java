/*
 * Drives content download under Robolectric in two ways: from the no-content screen's button, for
 * a user who has an access key and postponed downloading, and directly through DownloadTask with a
 * listener that records the outcome. The ContentManager and SubscriptionPrefs instances fetched
 * before every test are where results are checked: installed bundle files, the stored server
 * content date and the try-later flag. The last test points the service URLs at a local
 * HttpServer. It serves either an MD5 hex string or a zip built by serve, so the checksum check
 * and the entry-path checks can each be tripped on their own.
 */
package com.fenletix.payAndNonRenew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;

import com.fenletix.payAndNonRenew.activities.HomeActivity;
import com.fenletix.payAndNonRenew.activities.NoContentActivity;
import com.fenletix.payAndNonRenew.api.DownloadListener;
import com.fenletix.payAndNonRenew.api.DownloadTask;
import com.fenletix.payAndNonRenew.model.StoreConfig;
import com.fenletix.payAndNonRenew.storage.ContentManager;
import com.fenletix.payAndNonRenew.storage.SubscriptionPrefs;
import com.fenletix.payAndNonRenew.support.SearchDatabaseHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Download Content from the no-content screen; DownloadTask's checksum and archive checks. */
public class DownloadTest extends AppTest {
    private ContentManager content;
    private SubscriptionPrefs prefs;
    private byte[] archive;
    private String checksum;

    /**
     * Looked up before each test so the assertions read the same stores the download code writes
     * through getInstance.
     */
    @Before
    public void storage() {
        content = ContentManager.getInstance(RuntimeEnvironment.getApplication());
        prefs = SubscriptionPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets subscription type 1, an access key and the try-later flag before launching, the state
     * in which the no-content screen offers Download Content, as the tests below assert.
     */
    private NoContentActivity keyUserWaitingToDownload() {
        prefs.setSubscriptionType(1);
        prefs.setAccessKey("LAB-VALID-0001");
        prefs.setTryDownloadLater(true);
        return launch(NoContentActivity.class);
    }

    @Test
    public void downloadContentInstallsBundleAndOpensHome() throws Exception {
        NoContentActivity screen = keyUserWaitingToDownload();
        Button button = screen.findViewById(ViewIds.btnLogin);
        assertEquals("Download Content", button.getText().toString());
        button.performClick();
        // The download completes asynchronously, so poll until the screen has queued its next
        // activity before following it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class, follow(screen).getClass());
        // After install the bundle holds the standalone config and the custom notes page but no
        // FTS.db file, while the search_base table still has rows, so the search data is read
        // through SearchDatabaseHelper rather than from the bundle.
        assertTrue(content.hasStandaloneConfig());
        assertTrue(content.getBundleFile("custom_notes.html").isFile());
        assertFalse(content.getBundleFile("FTS.db").exists());
        try (Cursor c = new SearchDatabaseHelper(screen).getReadableDatabase().rawQuery("SELECT count(*) FROM search_base", null)) {
            assertTrue(c.moveToFirst() && c.getInt(0) > 0);
        }
        // A successful download stores the server's content date and clears the try-later flag set
        // in keyUserWaitingToDownload.
        assertEquals("2024-05-01 08:00:00", prefs.getServerContentDate());
        assertFalse(prefs.shouldTryDownloadLater());
    }

    @Test
    public void failedDownloadOffersNowAndLater() throws Exception {
        NoContentActivity screen = keyUserWaitingToDownload();
        // Kept so the real service URL can be put back after each forced failure.
        String handbook = StoreConfig.handbookServicesUrl;
        // Two rounds against a loopback port that the test expects to refuse: the negative button
        // keeps the try-later state and the Download Content button, while the positive button
        // retries.
        for (int which : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            StoreConfig.handbookServicesUrl = "http://127.0.0.1:1/handbookapi/services/index.php";
            screen.findViewById(ViewIds.btnLogin).performClick();
            waitFor(() -> latestDialogText().contains("The content was not successfully downloaded"));
            assertFalse(content.hasStandaloneConfig());
            // Restored before the button is pressed, so the retry started by the positive button
            // reaches the working service and can succeed.
            StoreConfig.handbookServicesUrl = handbook;
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
            // Clears the recorded dialogs so the second round's wait cannot match the first
            // round's failure dialog.
            ShadowDialog.reset();
            shadowOf(Looper.getMainLooper()).idle();
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                assertTrue(prefs.shouldTryDownloadLater());
                assertEquals("Download Content", ((Button) screen.findViewById(ViewIds.btnLogin)).getText().toString());
            }
        }
        // Only the positive round's retry can start HomeActivity, so its arrival and the installed
        // config show that the retry re-ran the whole download.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.hasStandaloneConfig());
    }

    /**
     * Runs DownloadTask directly and blocks until either callback fires, returning the onError
     * text, or null on success; progress is ignored. The one-element arrays let the anonymous
     * listener write results that the waitFor lambda reads, since captured locals must be
     * effectively final.
     */
    private String download() throws Exception {
        String[] error = new String[1];
        boolean[] done = new boolean[1];
        new DownloadTask(RuntimeEnvironment.getApplication(), new DownloadListener() {
            public void onProgress(int value) {}
            public void onError(String errorText) { error[0] = errorText; done[0] = true; }
            public void onSuccess() { done[0] = true; }
        }).execute();
        waitFor(() -> done[0]);
        return error[0];
    }

    @Test
    public void refusedCustomArchiveFailsDownload() throws Exception {
        prefs.setSubscriptionType(1);
        prefs.setAccessKey("LAB-VALID-0001");
        // The same subscription succeeds with the valid key and fails with the unknown one, and
        // that failure surfaces as the generic download error rather than a specific message.
        assertNull(download());
        prefs.setAccessKey("LAB-UNKNOWN-0000");
        assertEquals("Error downloading data", download());
    }

    /**
     * Builds an in-memory zip in which each entry contains its own name as bytes, then stores the
     * lowercase hex MD5 of the whole archive: each digest byte is formatted with %02x, so 0x0a
     * becomes "0a" and the 16 bytes give 32 characters.
     */
    private void serve(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : entries) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
            }
        }
        archive = bytes.toByteArray();
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(archive)) hex.append(String.format("%02x", b));
        checksum = hex.toString();
    }

    @Test
    public void archiveIsCheckedBeforeAndWhileUnpacking() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back through getAddress when the
        // URLs are built.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // Any request whose query names the checksum service gets the hex string; every other
            // request gets the archive bytes.
            byte[] b = ex.getRequestURI().getQuery().contains("service=getChecksumForResource") ? checksum.getBytes() : archive;
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        // Both services point at this server, so requests to either one are answered from the
        // current archive and checksum fields.
        StoreConfig.handbookServicesUrl = StoreConfig.contentServicesUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        File bundle = content.getBundleDir();
        serve("currentVersion.txt");
        // Replaces every occurrence of the first hex digit with a different digit, so the served
        // checksum no longer matches: a leading 'a' turns every 'a' into '0', and a leading '0'
        // turns every '0' into '1'.
        checksum = checksum.replace(checksum.charAt(0), checksum.charAt(0) == '0' ? '1' : '0');
        assertEquals("Data was corrupted", download());
        // A checksum mismatch stops the download before anything is unpacked into the bundle.
        assertFalse(content.getBundleFile("currentVersion.txt").exists());
        // An entry that climbs out of the bundle directory fails the unpack, and no file appears
        // beside the bundle.
        serve("../outside.txt", "currentVersion.txt");
        assertEquals("Error unpacking content", download());
        assertFalse(new File(bundle.getParentFile(), "outside.txt").exists());
        // A sibling directory whose name begins with the bundle's own name, such as bundle2 next
        // to bundle, is refused as well.
        serve("../" + bundle.getName() + "2/sibling.txt", "currentVersion.txt");
        assertEquals("Error unpacking content", download());
        assertFalse(new File(bundle.getParentFile(), bundle.getName() + "2/sibling.txt").exists());
        // Both rejected archives also held currentVersion.txt, yet it is absent and no content
        // date is stored, so a failed unpack leaves no partial install.
        assertFalse(content.getBundleFile("currentVersion.txt").exists());
        assertNull(prefs.getServerContentDate());
        serve("pages/inside.txt", "currentVersion.txt");
        assertNull(download());
        assertTrue(content.getBundleFile("pages/inside.txt").isFile());
        // The stored content date is the text of the served currentVersion.txt, which serve made
        // equal to the entry's own name.
        assertEquals("currentVersion.txt", prefs.getServerContentDate());
        http.stop(0);
    }
}
