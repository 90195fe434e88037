/*
 * Callback for starting an action identified by the given string target.
 */
package com.application.xeropan.presentation;

public interface ActionController {
    void startAction(String to);
}
