package com.google.android.gms.common;

final class ce$1
  extends bk
{

  ce$1(byte[] data) {
    super(data);
  }

  @Override
  protected byte[] gN() {
    return i.aj("");
  }

}
