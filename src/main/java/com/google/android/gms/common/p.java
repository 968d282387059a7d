package com.google.android.gms.common;

final class p {
    static final i[] rV = {
        new p$1(i.aj("")),
        new p$2(i.aj(""))
    };
}
