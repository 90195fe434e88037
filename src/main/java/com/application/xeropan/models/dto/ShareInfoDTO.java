package com.application.xeropan.models.dto;

/**
 * Share data that comes with an uploaded contact list.
 */
public class ShareInfoDTO extends DTO {
}
