// Stand-in for a Firebase Analytics internal (type only) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.measurement;

public class l0_2 {
}
