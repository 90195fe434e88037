/*
 * Has only a constructor and the ids field, so it serves purely as a serialized body.
 */
package com.application.xeropan.models.dto;

import java.util.List;

/**
 * Request body asking for the grammar lessons with the given ids; the list is stored as passed.
 */
public class GrammarsByIdRequestDTO {
    private List<Integer> ids;

    public GrammarsByIdRequestDTO(List<Integer> ids) {
        this.ids = ids;
    }
}
