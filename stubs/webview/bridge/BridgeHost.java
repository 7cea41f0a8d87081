// Stand-in for an IAB Open Measurement (OMID) internal (not served by any registry); type only.
package webview.bridge;

public class BridgeHost {
}
