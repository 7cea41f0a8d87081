// Stand-in for an IAB Open Measurement (OMID) internal (not served by any registry); only what WebBridge uses.
package handlers;

import android.webkit.WebView;

import app.adsession.WebBridge;

public class ScriptTask implements Runnable {
    public final WebView webView;
    public final String script;

    public ScriptTask(WebBridge bridge, WebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        WebBridge.evaluateJs(webView, script);
    }
}
