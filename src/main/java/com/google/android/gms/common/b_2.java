/*
 * Checked exception that carries one integer code, op, set only in its constructor.
 */
package com.google.android.gms.common;

public final class b_2 extends Exception {
   public final int op;

   public b_2(int op) {
      this.op = op;
   }
}
