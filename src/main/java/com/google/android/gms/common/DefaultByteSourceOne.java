package com.google.android.gms.common;

final class DefaultByteSourceOne extends ByteSource{
    DefaultByteSourceOne(byte[] list){
        super(list);
    }

    @Override
    protected byte[] getBytes() {
        return ByteCodec.toBytes("");
    }
}
