package com.google.android.gms.common;

final class bg {
   final static i[] rV = {
      new bg$1(i.aj(""))
   };
}
