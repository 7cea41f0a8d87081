// Stand-in for the datatransport TransportContext builder (not served); only what CrashReportAdapter uses.
package transport;

import dispatch.UploadPriority;

public class ContextBuilder {
    public String backendName;
    public UploadPriority priority;
    public byte[] extras;

    public ContextBuilder setBackendName(String name) {
        this.backendName = name;
        return this;
    }

    /**
     * Unlike datatransport's builder, skips the required-property check.
     */
    public Object build() {
        return this;
    }
}
