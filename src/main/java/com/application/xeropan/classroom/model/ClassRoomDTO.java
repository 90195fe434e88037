/*
 * Class data parsed by Gson, also used as a row in the class list. Assignment counts come from the
 * nested AssignmentsCount and fall back to zero when it is absent. The two eligibility checks
 * compare the teacher's dkt info with the request flag or with the class's own dkt info.
 */
package com.application.xeropan.classroom.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClassRoomDTO implements ClassRoomListItem, Serializable {
    @SerializedName("_id")
    private String id;
    private String name;
    private Teacher teacher;
    /**
     * The JSON key roster fills the student list.
     */
    @SerializedName("roster")
    private List<StudentResponse> students;
    private String code;
    private String chatRoomId;
    private AssignmentsCount assignmentsCount;
    private String learnedLanguage;
    private int openAssignments;
    private int unreadMessages;
    @SerializedName("dkt")
    private ClassDktInfo classDktInfo;
		private ClassroomSettings settings;

    public ClassRoomDTO() {}

    public ClassRoomDTO(String id) {
        this.id = id;
    }

    /**
     * True when the flag and the teacher's dkt info agree: flag true with info present, or flag
     * false with info absent. A null flag throws on unboxing, and so does a null teacher.
     */
    public boolean canJoinToClass(Boolean isDkt) {
        return isDkt && getTeacher().getDktInfo() != null
                || !isDkt && getTeacher().getDktInfo() == null;
    }

    /**
     * True when the teacher has dkt info but the class itself has none. A missing teacher gives
     * false instead of throwing.
     */
    public boolean isFaculty() {
        return getTeacher() != null
                && getTeacher().getDktInfo() != null
                && classDktInfo == null;
    }

    public AssignmentsCount getAssignmentsCount() {
        return assignmentsCount;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the all counter from the counts object, or zero when that object was not parsed.
     */
    @Override
    public int getOpenAssignments() {
        if (getAssignmentsCount() == null) return 0;
        return getAssignmentsCount().getAll();
    }

    /**
     * Same field that getUnreadMessages returns.
     */
    @Override
    public int getUnseenMessages() {
        return unreadMessages;
    }

    @Override
    public int getUnresolvedAssignments() {
        if (getAssignmentsCount() == null) return 0;
        return getAssignmentsCount().getUnresolved();
    }

    @Override
    public Teacher getTeacher() {
        return teacher;
    }

    @Override
    public List<StudentResponse> getStudents() {
        return students;
    }

    public String getCode() {
        return code;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    @Override
    public String getLearnedLanguage() {
        return learnedLanguage;
    }

    public void setLearnedLanguage(String learnedLanguage) {
        this.learnedLanguage = learnedLanguage;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public ClassDktInfo getClassDktInfo() {
        return classDktInfo;
    }

	public ClassroomSettings getSettings() {
		return settings;
	}
}
