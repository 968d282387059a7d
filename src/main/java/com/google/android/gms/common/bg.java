/*
 * Holds a static one-element array of an anonymous bk subclass whose gN override returns bytes
 * from i.aj.
 */
package com.google.android.gms.common;

final class bg {
   final static i[] rV = {
      new bk(i.aj("")) {
         @Override
         protected byte[] gN() {
            return i.aj("");
         }
      }
   };
}
