/*
 * Mutable holder pairing an arbitrary object with a ViewModelStore; both fields start null.
 */
package androidx.activity;

import androidx.lifecycle.ViewModelStore;

public final class k {

  public Object a;

  public ViewModelStore b;
}
