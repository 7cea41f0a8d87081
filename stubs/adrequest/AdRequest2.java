// Stand-in for the Unity Ads SCAR ad request (Unity Ads is not served); only what the scar adapter reads.
package adrequest;

public class AdRequest2 {
    public String placementId;
    public String requestId;
}
