package com.google.android.gms.common;

final class bg$1 extends bk {
   bg$1(byte[] arg) {
      super(arg);
   }

   @Override
   protected byte[] gN() {
      return i.aj("");
   }
}
