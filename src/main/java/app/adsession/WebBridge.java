/*
 * Builds JavaScript calls and runs them in a WebView on the thread that owns it. callJs turns a
 * method name and arguments into a guarded call on the page's bridge object. When called off the
 * looper of the WebView's handler, it posts a ScriptTask to that handler; otherwise it calls
 * evaluateJs directly. evaluateJs falls back to loading a javascript: URL if evaluateJavascript
 * throws IllegalStateException.
 */
package app.adsession;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import handlers.ScriptTask;

public final class WebBridge {
    public static final WebBridge INSTANCE = new WebBridge();

    public static void evaluateJs(WebView webView, String script) {
        // A null view, or a null or empty script, is ignored without error.
        if (webView != null && !TextUtils.isEmpty(script)) {
            try {
                webView.evaluateJavascript(script, null);
            } catch (IllegalStateException e) {
                webView.loadUrl("javascript: " + script);
            }

        }
    }

    public final void callJs(WebView webView, String method, Object... args) {
        if (webView != null) {
            StringBuilder builder = new StringBuilder(128);
            // The existence check wraps the whole call, so a page without the bridge object runs
            // nothing instead of raising a script error.
            builder.append("if(window.omidBridge!==undefined){omidBridge.");
            builder.append(method);
            builder.append("(");
            if (args.length > 0) {
                Object[] values = args;
                int count = args.length;

                for(int index = 0; index < count; ++index) {
                    Object value = values[index];
                    String text;
                    if (value == null) {
                        text = "null";
                        builder.append(text);
                    } else if (value instanceof String) {
                        // Strings starting with "{" are passed as JSON objects, others are quoted.
                        String str = value.toString();
                        boolean isObject = str.startsWith("{");
                        if (!isObject) {
                            builder.append('"');
                            builder.append(str);
                            builder.append('"');
                        } else {
                            builder.append(str);
                        }
                    } else {
                        // Non-string values are appended via their string form without quotes, so
                        // numbers and booleans become JavaScript literals.
                        builder.append(value);
                    }

                    builder.append(",");
                }

                // Drops the trailing comma the loop leaves. For example, args "foregrounded" and 7
                // end as setState("foregrounded",7) once the closing text is added.
                builder.setLength(builder.length() - 1);
            }

            builder.append(")}");
            String script = builder.toString();
            Handler handler = webView.getHandler();
            // When getHandler returns null, or the caller is already on that looper, the script
            // runs on the calling thread.
            if (handler != null && Looper.myLooper() != handler.getLooper()) {
                handler.post(new ScriptTask(this, webView, script));
            } else {
                evaluateJs(webView, script);
            }

        }
    }
}
