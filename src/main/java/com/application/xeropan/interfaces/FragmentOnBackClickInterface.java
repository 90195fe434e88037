/*
 * Back-press hook for fragments that returns a boolean to its caller.
 */
package com.application.xeropan.interfaces;

public interface FragmentOnBackClickInterface {
    boolean onBackClicked();
}
