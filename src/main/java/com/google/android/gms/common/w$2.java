package com.google.android.gms.common;

final class w$2 extends bk {
    w$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] gN() {
        return i.aj("");
    }
}
