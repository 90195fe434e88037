/*
 * Request body pairing a token and a language code with the chosen interests. It exposes no
 * getters, and the interest list is kept as passed in.
 */
package com.application.xeropan.classroom.model;

import java.util.List;

public class InterestsRequest {
    private String token;
    private List<Interest> interests;
    private String learnedLanguage;

    public InterestsRequest(String token, List<Interest> interests, String learnedLanguage) {
        this.token = token;
        this.interests = interests;
        this.learnedLanguage = learnedLanguage;
    }
}
