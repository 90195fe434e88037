/*
 * Lists the rows of a comparison table between a base and a pro version. Each row carries a string
 * key and two flags that say whether its feature is on in each version. Every row is on in the pro
 * version. Only the first three rows are on in the base version.
 */
package com.application.xeropan.models.enums;

public enum CompareTableItem {
    /**
     * Declaration order is the order values() returns, so it sets the row order of any loop over
     * the rows.
     */
    VIDEO_LESSONS_ITEM("compare_table_video_lessons_title", true, true),
    PRACTICE_EXPRESSIONS_ITEM("compare_table_pracetice_expressions_title", true, true),
    PLACEMENT_TEST_ITEM("compare_table_placement_test_title", true, true),
    SPEAK_EXERCISE_ITEM("compare_table_speak_exercise_title", false, true),
    GRAMMAR_ITEM("compare_table_grammars_title", false, true),
    MINI_GRAMMAR_ITEM("compare_mini_grammar_title", false, true),
    PRONUNCIATION_ITEM("compare_pronunciation_title",false,true),
    EXPRESSION_CATEGORY_ITEM("compare_table_expression_category_title", false, true),
    FAVORITE_WORDS_ITEM("compare_table_favorite_words_title", false, true),
    CATALOGUE_LESSONS_ITEM("compare_table_catalogue_lessons_title", false, true),
    NO_ADS_ITEM("compare_table_no_ads_title", false, true);

    /**
     * Kept as a plain string, not as an int resource id.
     */
    private String testResourceName;
    private boolean enableInBaseVersion;
    private boolean enableInProVersion;

    CompareTableItem(String testResourceName, boolean enableInBaseVersion, boolean enableInProVersion) {
        this.testResourceName = testResourceName;
        this.enableInBaseVersion = enableInBaseVersion;
        this.enableInProVersion = enableInProVersion;
    }

    public String getTestResourceName() {
        return testResourceName;
    }

    public boolean isEnableInBaseVersion() {
        return enableInBaseVersion;
    }

    public boolean isEnableInProVersion() {
        return enableInProVersion;
    }
}
