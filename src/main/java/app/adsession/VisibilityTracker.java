/*
 * Remembers the last visibility state and stamps visibleSince with the current time on each
 * hidden-to-visible change. While active is true, that change also hands every view session's
 * publisher its own copy of the stamp through setLastActivity. The static block builds the single
 * instance with a fresh lt0 and TimeSource.
 */
package app.adsession;

import com.google.android.gms.internal.ads.lt0;

import common.TimeSource;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import publisher.StatePublisher;
import webview.bridge.HostSettings;

public final class VisibilityTracker implements StateListener {
    public static final VisibilityTracker INSTANCE;
    public TimeSource partner;
    public Date visibleSince;
    public boolean active;
    public lt0 stateBroadcaster;
    public boolean visible;

    static {
        lt0 broadcaster = new lt0(1);
        VisibilityTracker tracker = new VisibilityTracker();
        tracker.partner = new TimeSource(2);
        tracker.stateBroadcaster = broadcaster;
        INSTANCE = tracker;
    }

    @Override
    public final void onStateChanged(boolean visible) {
        // Only a false-to-true edge records a time. Repeated true notifications leave visibleSince
        // unchanged.
        if (!this.visible && visible) {
            this.partner.getClass();
            Date now = new Date();
            // The stamp only moves forward. If the clock reads equal to or earlier than the stored
            // time, the old value stays and publishers are not updated.
            if (this.visibleSince == null || now.after(this.visibleSince)) {
                this.visibleSince = now;
                if (this.active) {
                    Iterator iterator = Collections.unmodifiableCollection(SessionRegistry.INSTANCE.viewSessions).iterator();

                    while(iterator.hasNext()) {
                        HostSettings session = (HostSettings)iterator.next();
                        StatePublisher publisher = session.publisher;
                        Date since = this.visibleSince;
                        now = null;
                        if (since != null) {
                            // Each publisher gets its own clone, so changing one Date does not
                            // alter visibleSince or another publisher's copy.
                            now = (Date)since.clone();
                        }

                        publisher.setLastActivity(now);
                    }
                }
            }
        }

        this.visible = visible;
    }
}
