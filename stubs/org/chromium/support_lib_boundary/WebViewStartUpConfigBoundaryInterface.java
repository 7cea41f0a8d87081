// Stand-in for the Chromium WebView boundary interface (not served by any registry); only what the app calls.
package org.chromium.support_lib_boundary;

import java.util.concurrent.Executor;

public interface WebViewStartUpConfigBoundaryInterface {
    Executor getBackgroundExecutor();

    boolean shouldRunUiThreadStartUpTasks();
}
