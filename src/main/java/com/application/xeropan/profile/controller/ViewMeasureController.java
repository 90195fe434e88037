package com.application.xeropan.profile.controller;

/**
 * Callback that signals a view has been measured.
 */
public interface ViewMeasureController {

    void viewMeasured();

}
