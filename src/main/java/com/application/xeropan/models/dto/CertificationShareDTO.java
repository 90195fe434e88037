/*
 * One server flag; a response without it reads as false, the primitive default.
 */
package com.application.xeropan.models.dto;

/**
 * Answer to registering a certificate for sharing; success tells whether the link can be shared.
 */
public class CertificationShareDTO extends DTO {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
