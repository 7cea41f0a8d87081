/*
 * Adapts a platform back callback to one of three targets chosen by kind: 0 invokes a Kotlin
 * Function0, 1 calls the BackDelegate's handleBackInvoked, and any other value runs a Runnable.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import compat.BackDelegate;

public final class f0_2 implements OnBackInvokedCallback {
  public final int a;
  public final Object b;

  public f0_2(Object target, int kind) {
    this.a = kind;
    this.b = target;
  }

  public final void onBackInvoked() {
    switch (a) {
      case 0:
        ((kotlin.jvm.functions.Function0) b).invoke();
        break;
      case 1:
        ((BackDelegate) b).handleBackInvoked();
        break;
      default:
        ((Runnable) b).run();
    }
  }
}
