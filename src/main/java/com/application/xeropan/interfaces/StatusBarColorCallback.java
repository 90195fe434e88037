/*
 * Asks the implementer to set the status bar to the given color int.
 */
package com.application.xeropan.interfaces;

public interface StatusBarColorCallback {
    void changeColor(int color);
}
