package com.google.android.gms.common;

final class az {
   final static i[] rV = {
      new az$1(i.aj("")),
      new az$2(i.aj(""))
   };
}
