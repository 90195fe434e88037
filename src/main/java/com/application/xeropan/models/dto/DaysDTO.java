package com.application.xeropan.models.dto;

/**
 * The reminder days part of the learning reminder settings.
 */
public class DaysDTO {
}
