package com.google.android.gms.common;

final class p$1 extends bk {
    p$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] gN() {
        return i.aj("");
    }
}
