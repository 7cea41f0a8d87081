// Stand-in for Google datatransport CctBackendFactory (not served by any registry); only what the app calls.
package com.google.android.datatransport.cct;

public class CctBackendFactory {
}
