/*
 * Read-only record of one student's submission for one lesson, filled by Gson. AssignmentDTO
 * matches it to a lesson through the wrapper's external id and reads its late flag.
 */
package com.application.xeropan.classroom.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssignmentResult  implements Serializable {
    /**
     * Stays false when the JSON key is absent, which AssignmentDTO then reads as an on-time
     * completion.
     */
    private boolean lateSubmission;
    private String solutionDate;
    private int solutionCount;
    @SerializedName("_id")
    private String id;
    private String student;
    private LessonIdWrapper lesson;
    private float result;
    private float solutionTime;

    public String getId() {
        return id;
    }

    public LessonIdWrapper getLesson() {
        return lesson;
    }

    public float getResult() {
        return result;
    }

    public int getSolutionCount() {
        return solutionCount;
    }

    public String getSolutionDate() {
        return solutionDate;
    }

    public float getSolutionTime() {
        return solutionTime;
    }

    public String getStudent() {
        return student;
    }

    public boolean isLateSubmission() {
        return lateSubmission;
    }
}
