/*
 * Builds a fixed array of two anonymous subclasses of bk, each created from i.aj("") and returning
 * i.aj("") from gN.
 */
package com.google.android.gms.common;

final class w {

    static final i[] rV = new i[]{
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
