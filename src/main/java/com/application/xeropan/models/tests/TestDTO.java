/*
 * Gson fills the fields from the test JSON, mapping snake_case keys through SerializedName, while
 * fields without the annotation use their own names as keys. Apart from text, which setText can
 * replace, every field is only read through getters. A list the JSON leaves out stays null rather
 * than empty, so callers check it before iterating.
 */
package com.application.xeropan.models.tests;

import com.application.xeropan.models.dto.DTO;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One test of a lesson. The test type number picks the fragment that shows it, and page is the
 * content page it follows. Which of the option lists is filled depends on the type.
 */
public class TestDTO extends DTO {
    /**
     * A plain int rather than an enum, so any number the server sends is accepted and its meaning
     * is left to the reader; a missing key leaves 0.
     */
    @SerializedName("test_type")
    int testType;
    /**
     * Also 0 when the key is missing, the same as a real value of 0.
     */
    int page;
    String title;
    String text;
    String instruction;
    @SerializedName("translated_sentence")
    String translatedSentence;
    /**
     * A primitive boolean, so it reads false when the key is absent.
     */
    @SerializedName("translated_google_translate")
    boolean isGoogleTranslated;
    @SerializedName("grammar_helper")
    String grammarHelper;
    /**
     * The YouTube video id of a video test.
     */
    String video;
    TestAssetDTO audio;
    TestAssetDTO image;
    ExpressionDTO expression;
    List<ExpressionDTO> expressions;
    @SerializedName("test_options")
    List<TestOptionsDTO> testOptions;
    @SerializedName("test_graphical_options")
    List<TestGraphicalOptionsDTO> testGraphicalOptions;
    @SerializedName("listening_test_options")
    List<ListeningTestAnswer> listeningTestOptions;
    @SerializedName("fill_the_gap_answers")
    List<FillTheGapAnswer> fillTheGapAnswers;
    @SerializedName("fill_the_gaps_graduation_test_options")
    List<FillTheGapItem> fillTheGapsGraduationTestOptions;

    public TestAssetDTO getAudio() {
        return audio;
    }

    public ExpressionDTO getExpression() {
        return expression;
    }

    public List<ExpressionDTO> getExpressions() {
        return expressions;
    }

    public List<FillTheGapAnswer> getFillTheGapAnswers() {
        return fillTheGapAnswers;
    }

    public List<FillTheGapItem> getFillTheGapsGraduationTestOptions() {
        return fillTheGapsGraduationTestOptions;
    }

    public String getGrammarHelper() {
        return grammarHelper;
    }

    public TestAssetDTO getImage() {
        return image;
    }

    public String getInstruction() {
        return instruction;
    }

    public List<ListeningTestAnswer> getListeningTestOptions() {
        return listeningTestOptions;
    }

    public int getPage() {
        return page;
    }

    public List<TestGraphicalOptionsDTO> getTestGraphicalOptions() {
        return testGraphicalOptions;
    }

    public List<TestOptionsDTO> getTestOptions() {
        return testOptions;
    }

    public int getTestType() {
        return testType;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTranslatedSentence() {
        return translatedSentence;
    }

    public String getVideo() {
        return video;
    }

    public boolean isGoogleTranslated() {
        return isGoogleTranslated;
    }

    /**
     * The only setter, so the displayed text can be replaced after loading; every other field
     * keeps what the JSON gave.
     */
    public void setText(String text) {
        this.text = text;
    }
}
