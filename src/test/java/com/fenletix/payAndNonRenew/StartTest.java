/*
 * Launches the splash activity with no content installed, follows the activity it starts, and
 * expects the no-content screen with both Subscribe and Log In among its texts.
 */
package com.fenletix.payAndNonRenew;

import android.app.Activity;

import com.fenletix.lab.Act_Splash;
import com.fenletix.payAndNonRenew.activities.NoContentActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher without content opens the no-content screen. */
public class StartTest extends AppTest {
    @Test
    public void launcherWithoutContentOpensNoContentScreen() throws Exception {
        Activity screen = follow(launch(Act_Splash.class));
        assertEquals(NoContentActivity.class, screen.getClass());
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Subscribe") && shown.contains("Log In"));
    }
}
