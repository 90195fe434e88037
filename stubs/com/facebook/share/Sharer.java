// Stand-in for com.facebook.share.Sharer (Facebook Android SDK 12): the result type of a share.
package com.facebook.share;

public interface Sharer {
    final class Result {
        private Result() {
        }
    }
}
