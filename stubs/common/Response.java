// Stand-in for a Google Mobile Ads internal (response; type only) (not served by any registry); only what the app calls.
package common;

public class Response {
}
