package com.application.xeropan.presentation;

/**
 * Lets a caller dismiss the bottom bar and say whether a tab caused it.
 */
public interface BottomBarController {
    void dismissBottomBar(boolean closedByTab);
}
