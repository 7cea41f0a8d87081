/*
 * Holds two final ints that are set once in the constructor.
 */
package androidx.activity;

import app.ads.Callback;

public final class l0_2 {

  public final int a;

  public final int b;

  public l0_2(int a, int b, Callback callback) {
    this.a = a;
    this.b = b;
  }
}
