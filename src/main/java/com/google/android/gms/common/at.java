/*
 * Holds a fixed two-element array of anonymous bk subclasses; each is built from one i.aj result
 * and returns another from gN.
 */
package com.google.android.gms.common;

final class at
{
    /**
     * Filled in the class's static initializer, before any code can read it.
     */
    static final i[] rV;
    
    static {
        rV = new i[] { new bk(i.aj("")) {
                @Override
                protected byte[] gN() {
                    return i.aj("");
                }
            }, new bk(i.aj("")) {
                @Override
                protected byte[] gN() {
                    return i.aj("");
                }
            } };
    }
}
