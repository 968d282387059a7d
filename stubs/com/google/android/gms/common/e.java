// Stand-in for the play-services user-recoverable exception (short name e), not the real library.
package com.google.android.gms.common;

import android.content.Intent;

public class e extends Exception {
    public e(String message, Intent intent) {
        super(message);
    }
}
