// Stand-in for a Play Core review internal (ReviewInfo) (not served by any registry); only what the app calls.
package rating;

import com.google.android.play.core.review.ReviewInfo;

public abstract class ReviewHandle extends ReviewInfo {
}
