/*
 * Carries three word counts for a thematic, filled by Gson from the keys "strong", "unknown" and
 * "weak", which match the field names.
 */
package com.application.xeropan.models.dto;

public class ThematicVocabularyDTO extends DTO {

    /**
     * Each count defaults to 0 when its key is absent.
     */
    protected int strong;
    protected int unknown;
    protected int weak;

    public ThematicVocabularyDTO() {

    }

    public int getStrong() {
        return strong;
    }

    public int getUnknown() {
        return unknown;
    }

    public int getWeak() {
        return weak;
    }

    public void setStrong(int strong) {
        this.strong = strong;
    }

    public void setUnknown(int unknown) {
        this.unknown = unknown;
    }

    public void setWeak(int weak) {
        this.weak = weak;
    }
}
