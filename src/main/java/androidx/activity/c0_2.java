/*
 * Exposes a single shared c0_2 instance, a g4 subclass, through the static field j.
 */
package androidx.activity;

import com.google.android.gms.internal.measurement.g4;

public final class c0_2 extends g4 {
  public static final c0_2 j = new c0_2();
}
