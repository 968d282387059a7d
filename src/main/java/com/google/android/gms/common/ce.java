package com.google.android.gms.common;

final class ce {

    static final i[] rV = {
      new ce$1(i.aj("")),
      new ce$2(i.aj(""))
    };

}
