// Stand-in for the play-services certificate entry built from bytes (short name bk), not the real library.
package com.google.android.gms.common;

abstract class bk extends i {
    bk(byte[] bytes) {
    }

    protected abstract byte[] gN();
}
