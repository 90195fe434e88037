/*
 * Holds one assignment parsed by Gson, and also serves as a list section whose child rows are full
 * lesson DTOs. The parsed lessons list holds only id wrappers, while xeroLessons holds lesson
 * objects that the constructors or the setter supply. For one external lesson id,
 * getMyResultByLessonId finds the user's own result, and getAssignmentCompletionStatus combines it
 * with the assignment's open or closed status.
 */
package com.application.xeropan.classroom.model;

import com.application.xeropan.adapters.section.Section;
import com.application.xeropan.models.dto.IBindableUserWrapper;
import com.application.xeropan.models.dto.LessonDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssignmentDTO implements IBindableUserWrapper, Serializable, Section<LessonDTO> {
    @SerializedName("_id")
    private String id;
    private String deadline;
    private List<LessonIdWrapper> lessons;
    private List<StudentAssignment> studentAssignments;
    private AssignmentStatus status;
    private String belongsToClass;
    private String subTitle;
    private List<LessonDTO> xeroLessons;
    private Boolean isVoluntary;
    private List<AssignmentResult> myResults;

    public AssignmentDTO(List<LessonDTO> xeroLessons) {
        this.xeroLessons = xeroLessons;
    }

    public AssignmentDTO(String subtitle, List<LessonDTO> xeroLessons) {
        this.subTitle = subtitle;
        this.xeroLessons = xeroLessons;
    }

    public String getEmptyLayoutText() {
        return "";
    }

    @Override
    public List<LessonDTO> getChildItems() {
        return xeroLessons;
    }

    /**
     * Appends to the list given to a constructor or the setter; that list must be non-null and
     * mutable, or the add throws.
     */
    public void addXeroLesson(LessonDTO xeroLesson) {
        xeroLessons.add(xeroLesson);
    }

    public List<LessonDTO> getXeroLessons() {
        return xeroLessons;
    }

    public void setXeroLessons(ArrayList<LessonDTO> xeroLessons) {
        this.xeroLessons = xeroLessons;
    }

    /**
     * Raw list for the user wrapper interface; its elements are the parsed StudentAssignment
     * entries, or it is null when that field was never filled.
     */
    @Override
    public List getUsers() {
        return studentAssignments;
    }

    @Override
    public String getTitle() {
        return subTitle;
    }

    public String getId() {
        return id;
    }

    public String getDeadline() {
        return deadline;
    }

    public List<LessonIdWrapper> getLessons() {
        return lessons;
    }

    public List<StudentAssignment> getStudentAssignments() {
        return studentAssignments;
    }

    public AssignmentStatus getStatus() {
        return status;
    }

    public String getBelongsToClass() {
        return belongsToClass;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Boolean getVoluntary() {
        return isVoluntary;
    }

    /**
     * Linear scan that returns the first result whose lesson's external id matches. It returns
     * null when no results were parsed or none match. Every result must carry a lesson, or
     * getLesson() is null and the comparison throws.
     */
    public AssignmentResult getMyResultByLessonId(int externalLessonId) {
        if (myResults == null) return null;
        for (AssignmentResult myResult : myResults) {
            if (myResult.getLesson().getExternalId() == externalLessonId) {
                return myResult;
            }
        }
        return null;
    }

    /**
     * Only OPEN counts as open; CLOSED and a null status both take the else branch. For example,
     * OPEN with no result gives OPEN and with a result gives COMPLETED. CLOSED with no result
     * gives MISSED, with a late result gives LATE_SUBMISSION, and otherwise gives COMPLETED.
     */
    public AssignmentCompletionStatus getAssignmentCompletionStatus(int externalLessonId) {
        AssignmentResult myResult = getMyResultByLessonId(externalLessonId);

        if (status == AssignmentStatus.OPEN) {
            if (myResult == null) {
                return AssignmentCompletionStatus.OPEN;
            } else {
                return AssignmentCompletionStatus.COMPLETED;
            }
        } else {
            if (myResult == null) {
                return AssignmentCompletionStatus.MISSED;
            } else {
                if (myResult.isLateSubmission()) {
                    return AssignmentCompletionStatus.LATE_SUBMISSION;
                } else {
                    return AssignmentCompletionStatus.COMPLETED;
                }
            }
        }
    }
}
