// Stand-in for the Chromium WebView boundary interface (not served by any registry); only what the app calls.
package org.chromium.support_lib_boundary;

import java.util.List;

public interface WebViewStartUpResultBoundaryInterface {
    List getBlockingStartUpLocations();

    Long getTotalTimeInUiThreadMillis();
}
