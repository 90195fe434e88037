/*
 * Has two methods, so an anonymous or named class is needed to implement it rather than a lambda.
 */
package com.application.xeropan.presentation;

/**
 * Lets an info view stop and restart the scrolling of the list it sits in while it animates.
 */
public interface InfoCloseController {
    void disableRecyclerViewScroll();

    void enableRecyclerViewScroll();
}
