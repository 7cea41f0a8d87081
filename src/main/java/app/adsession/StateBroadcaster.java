/*
 * Extends lt0 to push foreground and background state into web sessions and to report whether any
 * view session has window focus. a(boolean) walks the registry's web sessions. For each session
 * whose WebView is still referenced, it sends setState with the state name and session id through
 * WebBridge. b() scans the view sessions and returns true at the first view that is non-null and
 * has window focus.
 */
package app.adsession;

import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.lt0;

import java.util.Collections;
import java.util.Iterator;

import publisher.StatePublisher;
import webview.bridge.HostSettings;

public final class StateBroadcaster extends lt0 {
    public static final StateBroadcaster INSTANCE = new StateBroadcaster(1);

    @Override
    public final void a(boolean foreground) {
        // The unmodifiable wrapper keeps this loop from changing the registry list itself.
        Iterator iterator = Collections.unmodifiableCollection(SessionRegistry.INSTANCE.webSessions).iterator();

        while(iterator.hasNext()) {
            HostSettings session = (HostSettings)iterator.next();
            StatePublisher publisher = session.publisher;
            // Sessions whose WebView reference has been cleared are skipped, not removed.
            if (publisher.webViewRef.get() != null) {
                Object[] args;
                if (foreground) {
                    args = new Object[]{"foregrounded", publisher.sessionId};
                    WebView webView = publisher.getWebView();
                    WebBridge.INSTANCE.callJs(webView, "setState", args);
                } else {
                    args = new Object[]{"backgrounded", publisher.sessionId};
                    WebView webView = publisher.getWebView();
                    WebBridge.INSTANCE.callJs(webView, "setState", args);
                }
            }
        }

    }

    @Override
    public final boolean b() {
        Iterator iterator = Collections.unmodifiableCollection(SessionRegistry.INSTANCE.viewSessions).iterator();

        View view;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            view = (View)((HostSettings)iterator.next()).viewRef.get();
        } while(view == null || !view.hasWindowFocus());

        return true;
    }

    public StateBroadcaster(int mode) {
        super(mode);
    }
}
