/*
 * Command that also offers a way to report a bug.
 */
package com.application.xeropan.utils;

public interface ErrorCommand extends Command {
    void reportBug();
}
