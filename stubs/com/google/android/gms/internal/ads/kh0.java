// Stand-in for a Google Mobile Ads internal (type only) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public class kh0 {
}
