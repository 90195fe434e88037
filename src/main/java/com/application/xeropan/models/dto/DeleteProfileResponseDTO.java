package com.application.xeropan.models.dto;

/**
 * Answer to a profile deletion; only the base id and errors are read from it.
 */
public class DeleteProfileResponseDTO extends DTO {
}
