/*
 * No-argument action run when a clickable piece of text is triggered.
 */
package com.application.xeropan.interfaces;

public interface ClickableStringCallback {
    void execute();
}
