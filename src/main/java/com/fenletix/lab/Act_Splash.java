/*
 * Subclasses HomeActivity without adding or overriding anything, so it behaves exactly like it.
 */
package com.fenletix.lab;

import com.fenletix.payAndNonRenew.activities.HomeActivity;

public class Act_Splash extends HomeActivity {
}
