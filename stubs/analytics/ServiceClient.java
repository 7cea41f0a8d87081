// Stand-in for a Firebase Analytics internal (service client) (not served by any registry); only what the app calls.
package analytics;

public class ServiceClient {
    public RemoteService service;
    public Object host;

    public void afterCall() {}
}
