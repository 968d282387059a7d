package com.google.android.gms.common;

final class w {

    static final i[] rV = new i[]{
            new w$1(i.aj("")),
            new w$2(i.aj(""))
    };

}
