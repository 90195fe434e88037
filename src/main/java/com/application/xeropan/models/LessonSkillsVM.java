/*
 * Holds one SkillRateVM per skill and turns them into display entries. It pairs each with the
 * user's points for the same skill from SkillPointDTO and a label resolved from the app's string
 * resources.
 */
package com.application.xeropan.models;

import android.content.res.Resources;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.SkillPointDTO;

import java.util.Arrays;
import java.util.List;

/**
 * The five skill changes of a lesson evaluation, in the order writing, reading, speaking,
 * listening, vocabulary.
 */
public class LessonSkillsVM {
    /**
     * All five must be non-null, because getSkillProgresses calls each of them without a check.
     */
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

    /**
     * One entry per skill in the order writing, reading, speaking, listening, vocabulary, with the
     * user's skill levels after the evaluation.
     */
    public List<ProgressChangeVM> getSkillProgresses(SkillPointDTO points, Resources resources) {
        // points and resources must also be non-null. Arrays.asList returns a fixed-size list
        // backed by an array, so set works but add or remove throws UnsupportedOperationException.
        // The order of the arguments is the order of the list, and every call resolves the labels
        // again.
        return Arrays.asList(
                writing.buildProgressChangeVM(points.getWriting(), resources.getString(R.string.writing), ProgressChangeVM.SkillType.WRITING),
                reading.buildProgressChangeVM(points.getReading(), resources.getString(R.string.reading), ProgressChangeVM.SkillType.READING),
                speaking.buildProgressChangeVM(points.getSpeaking(), resources.getString(R.string.speaking), ProgressChangeVM.SkillType.SPEAKING),
                listening.buildProgressChangeVM(points.getListening(), resources.getString(R.string.listening), ProgressChangeVM.SkillType.LISTENING),
                vocabulary.buildProgressChangeVM(points.getVocabulary(), resources.getString(R.string.vocabulary), ProgressChangeVM.SkillType.VOCABULARY));
    }
}
