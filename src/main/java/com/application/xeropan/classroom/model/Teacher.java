package com.application.xeropan.classroom.model;

import com.application.xeropan.models.dto.DktInfo;

import java.io.Serializable;

/**
 * The teacher of a class; DKT info is present only for teachers coming from DKT.
 */
public class Teacher implements Serializable {
    private String fullName;
    private String profileImageUrl;
    private DktInfo dktInfo;

    public DktInfo getDktInfo() {
        return dktInfo;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }
}
