/*
 * Lifecycle observer with two behaviors chosen by kind. Kind 0 waits for ON_CREATE, then stores
 * i_2.a of the activity in the dispatcher's e and calls d with its g. Any other kind removes its
 * menu entry from the registry on ON_DESTROY.
 */
package androidx.activity;

import androidx.lifecycle.m_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.u_2;

import menus.MenuEntry;
import menus.MenuRegistry;

public final class h_2 implements s_2 {
  public final int a;
  public final Object b;
  public final Object c;

  public h_2(int kind, Object target, Object argument) {
    this.a = kind;
    this.b = target;
    this.c = argument;
  }

  @Override
  public final void onStateChanged(u_2 owner, m_2 event) {
    switch (a) {
      case 0:
        j0_2 dispatcher = (j0_2) b;
        q_2 activity = (q_2) c;
        // Kind 0 ignores every other event, so this work happens once per ON_CREATE.
        if (event == m_2.ON_CREATE) {
          dispatcher.e = i_2.a(activity);
          dispatcher.d(dispatcher.g);
        }
        break;
      default:
        {
          MenuRegistry observer = (MenuRegistry) b;
          MenuEntry token = (MenuEntry) c;
          if (event == m_2.ON_DESTROY) {
            observer.remove(token);
          } else {
            // Events other than ON_DESTROY leave the registry unchanged; getClass only
            // dereferences it.
            observer.getClass();
          }
        }
    }
  }
}
