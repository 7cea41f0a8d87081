// Stand-in for a Firebase components internal (not served); only what CrashReportAdapter implements.
package components;

import componentruntime.ComponentLookup;

public interface InstanceFactory {
    Object create(ComponentLookup lookup);
}
