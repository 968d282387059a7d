package com.google.android.gms.common;

final class DefaultByteSourceTwo extends ByteSource{
    DefaultByteSourceTwo(byte[] list){
        super(list);
    }

    @Override
    protected byte[] getBytes() {
        return ByteCodec.toBytes("");
    }
}
