/*
 * Adds and removes named web message listeners on a WebView through OmidSessionHelper. Removal
 * first checks the message-listener feature gate and throws the gate's exception when unsupported;
 * adding passes the allowed origins and the callback straight through.
 */
package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import java.util.Set;

import webfeature.OmidFeatureGate;

public class i_2 {

    public void a(WebView webview, String name) {
        boolean enabled = webkit.OmidSessionHelper.enabled;
        if (!OmidFeatureGate.messageListener.isSupported()) {
            throw OmidFeatureGate.unsupportedException();
        }
        webkit.OmidSessionHelper.getProvider(webview).impl.removeWebMessageListener(name);
    }

    public void a(WebView webview, String name, Set<String> allowedOrigins, webkit.OmidMessageCallback omidMessageCallback) {
        webkit.OmidSessionHelper.addMessageListener(webview, name, allowedOrigins, omidMessageCallback);
    }
}
