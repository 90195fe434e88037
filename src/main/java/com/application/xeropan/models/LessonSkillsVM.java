package com.application.xeropan.models;

/**
 * The five skill changes of a lesson evaluation, in the order writing, reading, speaking,
 * listening, vocabulary.
 */
public class LessonSkillsVM {
    private SkillRateVM writing;
    private SkillRateVM reading;
    private SkillRateVM speaking;
    private SkillRateVM listening;
    private SkillRateVM vocabulary;

    public LessonSkillsVM(SkillRateVM writing, SkillRateVM reading, SkillRateVM speaking, SkillRateVM listening, SkillRateVM vocabulary) {
        this.writing = writing;
        this.reading = reading;
        this.speaking = speaking;
        this.listening = listening;
        this.vocabulary = vocabulary;
    }
}
