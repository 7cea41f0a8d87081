/*
 * Handles a context becoming ready, split by kind: 0 forwards the owner and the result to q_2.e,
 * while any other kind calls b on the owner's fragment.
 */
package androidx.activity;

import androidx.fragment.app.s_2;

import compat.HostActivity;
import contextaware.ContextReadyListener;

public final class g_2 implements ContextReadyListener {
  public final int a;
  public final q_2 b;

  public g_2(q_2 owner, int kind) {
    this.a = kind;
    this.b = owner;
  }

  @Override
  public final void onContextReady(q_2 result) {
    switch (a) {
      case 0:
        q_2.e(b, result);
        break;
      default:
        // For any nonzero kind the owner must be a HostActivity, otherwise this cast throws
        // ClassCastException.
        s_2 fragment = (s_2) ((HostActivity) b).fragments.b;
        fragment.e.b(fragment, fragment, null);
    }
  }
}
