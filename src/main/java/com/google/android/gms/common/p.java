/*
 * Builds a package-private static array holding two anonymous subclass instances, each overriding
 * one method.
 */
package com.google.android.gms.common;

final class p {
    /**
     * Created once, when the class is initialized.
     */
    static final i[] rV = {
        new bk(i.aj("")) {
            @Override
            protected byte[] gN() {
                return i.aj("");
            }
        },
        new bk(i.aj("")) {
            @Override
            protected byte[] gN() {
                return i.aj("");
            }
        }
    };
}
