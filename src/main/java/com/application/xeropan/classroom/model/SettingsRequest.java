package com.application.xeropan.classroom.model;

/**
 * Body for updating a student's class settings; the settings are sent as given.
 */
public class SettingsRequest {
    private StudentSettings settings;

    public SettingsRequest(StudentSettings settings) {
        this.settings = settings;
    }
}
