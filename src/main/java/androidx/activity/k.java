package androidx.activity;

import androidx.lifecycle.v0_2;

/**
 * Holder of two public mutable fields, with no behaviour of its own.
 */
public final class k {

  public Object a;

  public v0_2 b;
}
