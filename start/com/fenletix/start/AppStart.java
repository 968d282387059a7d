/*
 * Runs the app's start-up outside any test suite. main hands this class to JUnitCore so
 * RobolectricTestRunner builds the Android environment, and start() does its work inside it.
 * start() points StoreConfig's two service URLs at a StandInServer and follows launched activities
 * until one starts nothing more. It then prints that last screen's texts and draws it to a PNG.
 * Native graphics mode is what makes the drawn bitmap hold rendered pixels.
 */
package com.fenletix.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.model.StoreConfig;
import com.fenletix.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host would, under Robolectric: the stand-in server from stubs/ on
 * 127.0.0.1, the app's services setting pointed at it, the launcher activity resolved from the
 * manifest and launched, and each activity it starts launched in turn. Prints the visible texts of
 * the screen it ends on and writes target/start-screen.png. Not a test: `mvn -B -q test-compile exec:java@start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's looper thread never ends on its own, so the exit code says how the start went.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; url() reads back the port actually bound.
        StandInServer server = StandInServer.start(0);
        // Both URLs are set before any activity is built, so the app's first requests already go
        // to this server.
        StoreConfig.handbookServicesUrl = server.url() + "/handbookapi/services/index.php";
        StoreConfig.contentServicesUrl = server.url() + "/guideapi/services/index.php";

        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            // Passing the intent lets the activity read the extras its starter put in; setup takes
            // it through create, start, resume and visible.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Runs work posted during start-up, which may be what starts the next activity.
            shadowOf(Looper.getMainLooper()).idle();
            // Returns null once the screen has started nothing, which ends the loop with screen
            // holding the last activity built.
            intent = shadowOf(screen).getNextStartedActivity();
        }

        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so their labels print; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
