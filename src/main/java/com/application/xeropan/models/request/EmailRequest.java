/*
 * Holds one email address, set once in the constructor and read by no getter.
 */
package com.application.xeropan.models.request;

public class EmailRequest {
    final private String email;

    public EmailRequest(String email) {
        this.email = email;
    }
}
