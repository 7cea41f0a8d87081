/*
 * Shows a policy page bundled in the app's assets in a WebView loaded during onCreate, and
 * destroys that WebView before the activity itself is destroyed.
 */
package com.cytatia.app.alarm;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class MainPolicy extends AppCompatActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_policy);

        webView = findViewById(R.id.webview);
        webView.loadUrl(policyUrl);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Field initializers run before onCreate, so the value is set by the time loadUrl reads it.
     */
    String policyUrl = "file:///android_asset/alarm.clock.policy.html";
}
