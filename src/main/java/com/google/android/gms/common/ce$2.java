package com.google.android.gms.common;

final class ce$2
  extends bk
{

  ce$2(byte[] data) {
    super(data);
  }

  @Override
  protected byte[] gN() {
    return i.aj("");
  }

}
