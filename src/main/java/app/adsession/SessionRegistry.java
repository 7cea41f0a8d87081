/*
 * Singleton holding the web-session and view-session lists that StateBroadcaster and
 * VisibilityTracker iterate.
 */
package app.adsession;

import java.util.ArrayList;

public final class SessionRegistry {
    public static final SessionRegistry INSTANCE = new SessionRegistry();
    public final ArrayList webSessions = new ArrayList();
    public final ArrayList viewSessions = new ArrayList();
}
