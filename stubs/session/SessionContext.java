// Stand-in for an IAB Open Measurement (OMID) internal (not served by any registry); type only.
package session;

public class SessionContext {
}
