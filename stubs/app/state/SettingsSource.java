// Stand-in for a Firebase Sessions internal (not served); only what ResumableCallback calls.
package app.state;

public class SettingsSource {
    public Object update(Object continuation) {
        return null;
    }
}
