/*
 * Adds only the server's message string to the DTO fields; it is null when absent.
 */
package com.application.xeropan.models.dto;

/**
 * Answer to handing the Google contacts permission to the server, with the server's message.
 */
public class FetchGoogleContactsDTO extends DTO {
    private String message;

    public String getMessage() {
        return message;
    }
}
