// Stand-in for a Firebase Analytics internal (base class) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.measurement;

public class g4 {
}
