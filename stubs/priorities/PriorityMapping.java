// Stand-in for the datatransport priority mapping (not served); only what CrashReportAdapter uses.
package priorities;

import dispatch.UploadPriority;

public final class PriorityMapping {
    /**
     * Unknown values give DEFAULT here; datatransport's PriorityMapping throws
     * IllegalArgumentException instead.
     */
    public static UploadPriority fromValue(int value) {
        UploadPriority[] values = UploadPriority.values();
        return value >= 0 && value < values.length ? values[value] : UploadPriority.DEFAULT;
    }
}
