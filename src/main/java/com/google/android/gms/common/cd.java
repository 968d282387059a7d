package com.google.android.gms.common;

final class cd {
  /**
   * Two entries whose byte data is decoded from encoded strings.
   */
  static final i[] rV = {
      new bk(i.aj("")) {
        @Override
        protected byte[] gN() {
          return i.aj("");
        }
      }, new bk(i.aj("")) {
        @Override
        protected byte[] gN() {
          return i.aj("");
        }
      }};
}
