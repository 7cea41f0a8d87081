// Stand-in for a datatransport internal (runtime); nothing is uploaded (not served by any registry); only what the app calls.
package delivery;

public class DeliveryRuntime {
    private static final DeliveryRuntime INSTANCE = new DeliveryRuntime();

    public final DeliveryRuntime uploader = this;

    public static DeliveryRuntime getInstance() {
        return INSTANCE;
    }

    public void upload(DeliveryContext context, int attempt) {}
}
