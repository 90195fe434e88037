package com.application.xeropan.classroom.model;

import com.application.xeropan.models.dto.DktInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user as a classroom student: sent when joining a class and returned by the classroom server.
 * The external id is the user's id in the app; interests are kept per learned language.
 */
public class Student implements Serializable {
    @SerializedName("_id")
    private String id;
    private String name;
    private String token;
    private String profileImageUrl;
    private String email;
    private int isPro;
    private long externalId;
    private int points;
    private String joinedAt;
    private List<LanguageInterests> interests;
    private String provider;
    private DktInfo dktInfo;

    /**
     * The interests chosen for one learned language.
     */
    public static class LanguageInterests implements Serializable {
        private String learnedLanguage;
        private List<Interest> interests;
    }

    public Student(String name, String token, String profileImageUrl, String email, int isPro, long externalId, int points, String joinedAt, List<LanguageInterests> interests, String provider) {
        this.name = name;
        this.token = token;
        this.profileImageUrl = profileImageUrl;
        this.email = email;
        this.isPro = isPro;
        this.externalId = externalId;
        this.points = points;
        this.joinedAt = joinedAt;
        this.interests = interests;
        this.provider = provider;
    }

    public long getExternalId() {
        return externalId;
    }

    public String getId() {
        return id;
    }

    /**
     * The interests chosen for the given learned language; empty when there are none.
     */
    public List<Interest> getInterestsByClassroomLanguageCode(String languageCode) {
        if (interests != null) {
            for (LanguageInterests languageInterests : interests) {
                if (languageCode.equals(languageInterests.learnedLanguage) && languageInterests.interests != null) {
                    return languageInterests.interests;
                }
            }
        }
        return new ArrayList<>();
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getToken() {
        return token;
    }

    public void setDktInfo(DktInfo dktInfo) {
        this.dktInfo = dktInfo;
    }
}
