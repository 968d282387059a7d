package com.google.android.gms.common;

final class ByteSequenceConstants {
	static final ByteCodec[] defaultBlocks = {new DefaultByteSourceOne(ByteCodec.toBytes("")), new DefaultByteSourceTwo(ByteCodec.toBytes(""))}; 
}
