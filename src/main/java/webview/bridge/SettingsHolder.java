package webview.bridge;

/**
 * Wraps one HostSettings reference that is fixed at construction.
 */
public final class SettingsHolder {
    public final HostSettings target;

    public SettingsHolder(HostSettings t) {
        this.target = t;
    }
}
