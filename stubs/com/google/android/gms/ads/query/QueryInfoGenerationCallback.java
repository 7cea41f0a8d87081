// Stand-in for Google Mobile Ads QueryInfoGenerationCallback (not served by any registry); only what the app calls.
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {
}
