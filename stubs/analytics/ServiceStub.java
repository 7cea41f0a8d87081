// Stand-in for a Firebase Analytics internal (service stub) (not served by any registry); only what the app calls.
package analytics;

public class ServiceStub {
    public ServiceManager manager;
}
