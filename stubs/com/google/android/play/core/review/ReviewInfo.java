// Stand-in for com.google.android.play.core.review.ReviewInfo (Play Core library 1.10): the
// permission to show one in-app review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
