/*
 * Groups one LevelDTO for each of five skills: listening, speaking, writing, reading and
 * vocabulary. It is built either empty, for Gson, or with all five levels at once. Each level can
 * then be read or replaced on its own.
 */
package com.application.xeropan.models.dto;

public class SkillPointDTO extends DTO {

    private LevelDTO listening;
    private LevelDTO speaking;
    private LevelDTO writing;
    private LevelDTO reading;
    private LevelDTO vocabulary;

    public SkillPointDTO() {
    }

    /**
     * The arguments come in the order listening, speaking, writing, reading, vocabulary, which
     * differs from the order of the getters. All five share the LevelDTO type, so a swap still
     * compiles.
     */
    public SkillPointDTO(LevelDTO listening, LevelDTO speaking, LevelDTO writing, LevelDTO reading, LevelDTO vocabulary) {
        this.listening = listening;
        this.speaking = speaking;
        this.writing = writing;
        this.reading = reading;
        this.vocabulary = vocabulary;
    }

    public LevelDTO getListening() {
        return listening;
    }

    public LevelDTO getReading() {
        return reading;
    }

    public LevelDTO getSpeaking() {
        return speaking;
    }

    public LevelDTO getVocabulary() {
        return vocabulary;
    }

    public LevelDTO getWriting() {
        return writing;
    }

    public void setListening(LevelDTO listening) {
        this.listening = listening;
    }

    public void setReading(LevelDTO reading) {
        this.reading = reading;
    }

    public void setSpeaking(LevelDTO speaking) {
        this.speaking = speaking;
    }

    public void setVocabulary(LevelDTO vocabulary) {
        this.vocabulary = vocabulary;
    }

    public void setWriting(LevelDTO writing) {
        this.writing = writing;
    }
}
