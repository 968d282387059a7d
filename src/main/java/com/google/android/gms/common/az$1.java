package com.google.android.gms.common;

final class az$1 extends bk {
   az$1(byte[] arg) {
      super(arg);
   }

   @Override
   protected byte[] gN() {
      return i.aj("");
   }
}
