/*
 * Lesson reference from JSON. Only its numeric external id is exposed, and AssignmentDTO matches
 * results by that id.
 */
package com.application.xeropan.classroom.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LessonIdWrapper implements Serializable {
    @SerializedName("_id")
    private String id;
    private int externalId;

    public int getExternalId() {
        return externalId;
    }
}
