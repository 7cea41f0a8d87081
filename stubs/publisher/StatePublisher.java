// Stand-in for an IAB Open Measurement (OMID) internal (not served by any registry); only what app.adsession uses.
package publisher;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Date;

public class StatePublisher {
    public WeakReference webViewRef = new WeakReference(null);
    public String sessionId;

    public WebView getWebView() {
        return (WebView) webViewRef.get();
    }

    public void setLastActivity(Date date) {
    }
}
