/*
 * No-argument callback used to ask that a classroom request be retried.
 */
package com.application.xeropan.interfaces;

public interface ClassroomRetryCallback {
    void onRetryRequest();
}
