package com.google.android.gms.common;

final class az$2 extends bk {
   az$2(byte[] arg) {
      super(arg);
   }

   @Override
   protected byte[] gN() {
      return i.aj("");
   }
}
