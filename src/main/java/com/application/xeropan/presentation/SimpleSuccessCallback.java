/*
 * Has a single method with no arguments, so a lambda can be passed wherever it is taken.
 */
package com.application.xeropan.presentation;

/**
 * Called once when the operation it was handed to has succeeded.
 */
public interface SimpleSuccessCallback {
    void success();
}
