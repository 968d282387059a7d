/*
 * Immutable holder for two byte arrays; it stores and returns the given array references without
 * copying, so the caller and holder share them.
 */
package com.google.zxing.qrcode.encoder;

final class ByteArrayPair {
   private final byte[] first;
   private final byte[] second;

   ByteArrayPair(byte[] first, byte[] second) {
      this.first = first;
      this.second = second;
   }

   public byte[] getFirst() {
      return this.first;
   }

   public byte[] getSecond() {
      return this.second;
   }
}
