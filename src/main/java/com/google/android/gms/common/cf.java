package com.google.android.gms.common;

final class cf
{
	// Two entries, each built from a decoded byte array that also supplies its own bytes on request.
	static final i[] rV = new i[] {
		new bk(i.aj(""))
		{
			@Override
			protected byte[] gN()
			{
				return i.aj("");
			}
		},
		new bk(i.aj(""))
		{
			@Override
			protected byte[] gN()
			{
				return i.aj("");
			}
		}
	};
}
