/*
 * Holds an integer reward for each of five skills, read and written through plain accessors.
 */
package com.application.xeropan.models.dto;

public class SkillRewardsDTO extends DTO {

    /**
     * These fields are package-private, so classes in this package can set them without the
     * setters. Each stays 0 when its key is absent from the decoded JSON.
     */
    int listening;
    int reading;
    int speaking;
    int vocabulary;
    int writing;

    public int getListening() {
        return listening;
    }

    public int getReading() {
        return reading;
    }

    public int getSpeaking() {
        return speaking;
    }

    public int getVocabulary() {
        return vocabulary;
    }

    public int getWriting() {
        return writing;
    }

    public void setListening(int listening) {
        this.listening = listening;
    }

    public void setReading(int reading) {
        this.reading = reading;
    }

    public void setSpeaking(int speaking) {
        this.speaking = speaking;
    }

    public void setVocabulary(int vocabulary) {
        this.vocabulary = vocabulary;
    }

    public void setWriting(int writing) {
        this.writing = writing;
    }

}
