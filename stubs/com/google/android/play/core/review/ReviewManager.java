// Stand-in for Play Core review ReviewManager (not served by any registry): the request completes
// at once with a review info that launches no dialog.
package com.google.android.play.core.review;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import rating.PendingReviewHandle;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new PendingReviewHandle());
    }
}
