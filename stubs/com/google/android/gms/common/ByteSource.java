// Stand-in for the play-services byte block built from bytes, not the real library.
package com.google.android.gms.common;

abstract class ByteSource extends ByteCodec {
    ByteSource(byte[] bytes) {
    }

    protected abstract byte[] getBytes();
}
