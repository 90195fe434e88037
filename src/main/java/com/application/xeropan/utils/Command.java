/*
 * An action that can be run and later reversed with undo.
 */
package com.application.xeropan.utils;

public interface Command {
    public void execute();

    public void undo();
}
