// Stand-in for a Unity Ads internal (web view) (not served by any registry); only what the app calls.
package com.unity3d.services.core.webview;

import android.view.View;
import androidx.core.view.WindowInsetsCompat;

public class WebView {
    public static WindowInsetsCompat a(WebView view, View target, WindowInsetsCompat insets) {
        return insets;
    }
}
