/*
 * Carries one level number, fixed at construction, as its only field.
 */
package com.application.xeropan.models.dto;

/**
 * Request body for opening the island of the given level.
 */
public class OpenIslandDTO {
    private int level;

    public OpenIslandDTO(int level) {
        this.level = level;
    }
}
