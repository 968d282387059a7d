/*
 * Taps URL items on the home screen and checks where each one ends up. Documents are downloaded
 * into the app's files and handed to a viewer by a content URI with read permission. A web item
 * opens CustomURLActivity on the served page, and a video item opens its YouTube address. Viewers
 * exist only once addViewer registers them with the shadow package manager, so before that the PDF
 * tap can only show the no-support alert.
 */
package com.fenletix.payAndNonRenew;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fenletix.payAndNonRenew.activities.CustomURLActivity;
import com.fenletix.payAndNonRenew.activities.HomeActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** URL items. */
public class UrlItemTest extends AppTest {
    private static void addViewer(HomeActivity home, String type) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType(type), viewer);
    }

    private static Intent viewed(HomeActivity home) throws Exception {
        // peekNextStartedActivity waits without consuming anything. getNextStartedActivity then
        // removes the intent, so the next call sees the next start.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Reads the viewed document as a viewer granted access to its content URI does. */
    private static byte[] read(HomeActivity home, Intent viewed) throws Exception {
        assertEquals("content", viewed.getData().getScheme());
        // Masks out the read-grant bit, so other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewed.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return home.getContentResolver().openInputStream(viewed.getData()).readAllBytes();
    }

    @Test
    public void urlItemsOpenDocumentsPagesAndVideos() throws Exception {
        HomeActivity home = home();
        tap(home, "Lab Manual (PDF)");
        waitFor(() -> latestAlertMessage().equals("Your device does not support reading .PDF files"));
        // The download happens even though no viewer exists, and the stored copy must equal the
        // served file byte for byte.
        File pdf = home.getFileStreamPath("doc-manual.pdf");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server-data/files/lab_manual.pdf")), Files.readAllBytes(pdf.toPath()));
        addViewer(home, "application/pdf");
        addViewer(home, "application/msword");
        tap(home, "Request Form (DOC)");
        Intent doc = viewed(home);
        assertEquals(Intent.ACTION_VIEW, doc.getAction());
        assertEquals("application/msword", doc.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server-data/files/request_form.doc")), read(home, doc));
        tap(home, "Lab News");
        CustomURLActivity page = (CustomURLActivity) follow(home);
        assertEquals(server.url() + "/files/lab_site.html", shadowOf(page.webView).getLastLoadedUrl());
        tap(home, "Specimen Handling (YouTube)");
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=labspecimen1"), viewed(home).getData());
        // With the server stopped, the second PDF tap must open the copy saved earlier, as the
        // byte comparison below checks.
        server.stop();
        tap(home, "Lab Manual (PDF)");
        Intent open = viewed(home);
        assertEquals("application/pdf", open.getType());
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), read(home, open));
    }
}
