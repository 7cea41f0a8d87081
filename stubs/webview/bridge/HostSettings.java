// Stand-in for an IAB Open Measurement (OMID) internal (not served by any registry); only what app.adsession and SettingsHolder use.
package webview.bridge;

import java.lang.ref.WeakReference;

import publisher.StatePublisher;

public class HostSettings {
    public StatePublisher publisher;
    public WeakReference viewRef;
}
