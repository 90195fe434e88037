package com.application.xeropan.profile.controller;

/**
 * Lets a parent fragment learn which child page, given by its tag, finished binding.
 */
public interface ProfilePageProvider {

    void viewBindingFinished(String fragmentTag);

}
