/*
 * Supplies a saved-state Bundle by delegating on kind: 0 to q_2.g, 2 to g0_2.S and any other value
 * to i0_2.a, while 1 works through the host's fragment state before returning an empty Bundle.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.g0_2;
import androidx.fragment.app.s_2;
import androidx.lifecycle.i0_2;
import androidx.lifecycle.m_2;

import compat.HostActivity;
import savedstate.BundleProvider;

public final class f_2 implements BundleProvider {
  public final int a;
  public final Object b;

  public f_2(Object target, int kind) {
    this.a = kind;
    this.b = target;
  }

  @Override
  public final Bundle saveState() {
    switch (a) {
      case 0:
        return q_2.g((q_2) b);
      case 1:
        HostActivity hostActivity = (HostActivity) b;
        // Repeat until no fragment state is left to mark.
        while (HostActivity.markStates(((s_2) hostActivity.fragments.b).e)) {}
        // Runs only after markStates returns false, so ON_STOP reaches the fragment lifecycle
        // after the last marking pass.
        hostActivity.fragmentLifecycle.e(m_2.ON_STOP);
        return new Bundle();
      case 2:
        return ((g0_2) b).S();
      default:
        return i0_2.a((i0_2) b);
    }
  }
}
