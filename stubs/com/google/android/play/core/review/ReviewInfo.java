// Stand-in for Play Core review ReviewInfo (not served by any registry); only what the app calls.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
