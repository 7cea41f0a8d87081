// Stand-in for a Firebase Crashlytics internal (report uploader); its transport is the datatransport TransportImpl (not served by any registry); only what the app calls.
package reports;

public class UploadQueue {
    public Object transport;
}
