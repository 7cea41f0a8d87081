/*
 * Holds the fixed setup of a bridge to a WebView: host, view, interface name, tag and content
 * type. Each instance gets its own empty handler map and item list.
 */
package webview.bridge;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

public final class WebViewBridge {
    public final HashMap handlers;
    public final ArrayList items = new ArrayList<>();
    public final ContentType contentType;
    public final WebView webView;
    public final String tag;
    public final String interfaceName;
    public final BridgeHost host;

    /**
     * Arguments run host, view, interface name, tag, content type; i and t are both Strings, so
     * swapping them still compiles.
     */
    public WebViewBridge(BridgeHost h, WebView w, String i, String t, ContentType c) {
        this.handlers = new HashMap<>();
        this.host = h;
        this.webView = w;
        this.contentType = c;
        this.interfaceName = i;
        this.tag = t;
    }
}
