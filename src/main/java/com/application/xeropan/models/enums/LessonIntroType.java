/*
 * Describes the intro shown before each kind of lesson. Each intro has a title key, a description
 * key, an image drawable id and a key for a user option. Title and description are held as string
 * keys, while the image is an int id. The setters change the shared enum constant, so any change
 * holds for every caller until the process ends.
 */
package com.application.xeropan.models.enums;

import com.application.xeropan.R;

public enum LessonIntroType {
    PRONUNCIATION_INTRO("pronunciation_lesson_intro_title","pronunciation_lesson_intro_description",
            R.drawable.ic_pronunciation_lesson_intro,"pronuncation_lesson_intro_shown"),
    EXPRESSION_LEARNER_INTRO("expression_learner_intro_title", "expression_learner_intro_description",
            R.drawable.ic_expression_learner_intro,"expression_learner_intro_shown"),
    /**
     * Shares the image of EXPRESSION_LEARNER_INTRO but has its own title, description and option
     * keys.
     */
    TEACHBOT_EXPRESSION_LEARNER_INTRO("teachbot_expression_learner_intro_title", "teachbot_expression_learner_intro_description",
            R.drawable.ic_expression_learner_intro,"teachbot_expression_learner_intro_shown"),
    VIDEO_INTRO("video_lesson_intro_title", "video_lesson_intro_description",
            R.drawable.ic_video_lesson_intro, "video_lesson_intro_shown"),
    /**
     * Reuses the video intro image, with audio-specific text and option keys.
     */
    AUDIO_INTRO("audio_lesson_intro_title", "audio_lesson_intro_description",
            R.drawable.ic_video_lesson_intro, "audio_lesson_intro_shown"),
    GRAMMAR_INTRO("grammar_lesson_intro_title", "grammar_lesson_intro_description",
            R.drawable.ic_grammar_lesson_intro, "grammar_lesson_intro_shown"),
    /**
     * Uses the same image as GRAMMAR_INTRO but has its own text and option key, so the two intros
     * do not share an option.
     */
    GRAMMAR_NO_CONTENT_INTRO("grammar_lesson_no_content_intro_title", "grammar_lesson_no_content_intro_description",
            R.drawable.ic_grammar_lesson_intro, "grammar_lesson_no_content_intro_shown"),
    TEACHBOT_INTRO("teachbot_lesson_intro_title", "teachbot_lesson_intro_description",
            R.drawable.ic_teachbot_intro, "teachbot_lesson_intro_shown"),
    CHECKPOINT_INTRO("checkpoint_lesson_intro_title","checkpoint_lesson_intro_description",
            R.drawable.ic_checkpoint_lesson_intro, "checkpoint_lesson_intro_shown"),
    BONUS_INTRO("bonus_lesson_intro_title","bonus_lesson_intro_description",
            R.drawable.ic_bonus_lesson_intro, "bonus_lesson_intro_shown"),
    DAILY_ENGLISH_INTRO("daily_english_lesson_intro_title","daily_english_lesson_intro_description",
            R.drawable.ic_daily_english_lesson_intro, "daily_english_lesson_intro_shown");


    /**
     * A String, not an int id, as is descriptionRes.
     */
    private String titleRes;
    private String descriptionRes;
    private int imageRes;
    /**
     * Every constant has a distinct key here; if two shared one, they would read and write the
     * same user option.
     */
    private String userOptionKey;

    LessonIntroType(String titleRes, String descriptionRes, int imageRes, String userOptionKey) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.imageRes = imageRes;
        this.userOptionKey = userOptionKey;
    }

    public String getDescriptionRes() {
        return descriptionRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitleRes() {
        return titleRes;
    }

    public String getUserOptionKey() {
        return userOptionKey;
    }

    /**
     * This setter and the three below write into the single shared constant, and nothing restores
     * the declared value later in the process.
     */
    public void setDescriptionRes(String descriptionRes) {
        this.descriptionRes = descriptionRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTitleRes(String titleRes) {
        this.titleRes = titleRes;
    }

    public void setUserOptionKey(String userOptionKey) {
        this.userOptionKey = userOptionKey;
    }
}
