/*
 * Adds a private error code to e, and the description and intent go to e's constructor.
 */
package com.google.android.gms.common;

import android.content.Intent;

public class c extends e {
    private final int oq;

    c(int errorCode, String signInDescription, Intent intent) {
        super(signInDescription, intent);
        this.oq = errorCode;
    }
}
