/*
 * Constants shared by the code that sends intents and the code that receives them: extra keys and
 * action strings for sample tests, identity-provider tokens, assignment redirects, and class and
 * lesson ids. Both sides must use the same values.
 */
package com.application.xeropan.core;

public class XeropanIntent {

    public static final String SAMPLE_TEST_ID = "sample_test_id";
    public static final String SAMPLE_TEST_LANGUAGE = "sample_test_language_code";
    public static final String SAMPLE_TEST_CONTENT_LANGUAGE = "sample_test_content_language_code";
    /**
     * Action strings carry the package prefix, unlike the plain extra keys.
     */
    public static final String VIEW_SAMPLE_TEST = "com.application.xeropan.VIEW_SAMPLE_TEST";
    public static final String VIEW_SAMPLE_TEACHBOT_TEST = "com.application.xeropan.VIEW_SAMPLE_TEACHBOT_TEST";

    public static final String IDP_ID_TOKEN = "idp_id_token";
    public static final String DKT_ASSIGNMENT_ID = "dkt_assignment_id";
    public static final String DKT_REDIRECT = "com.application.xeropan.DKT_REDIRECT";

    public static final String CLASS_ID = "class_id";
    public static final String LESSON_ID = "lesson_id";

    /**
     * Named sentinel of -1, so callers compare against the constant instead of a bare number.
     */
    public static final int NOT_SAMPLE_LESSON = -1;

}
