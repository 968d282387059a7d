package com.google.android.gms.common;

final class w$1 extends bk {
    w$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] gN() {
        return i.aj("");
    }
}
