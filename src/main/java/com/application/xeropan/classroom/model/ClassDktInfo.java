/*
 * Three integer ids read from JSON under the serialized keys. ClassRoomDTO's isFaculty checks only
 * whether this object is present, not its values.
 */
package com.application.xeropan.classroom.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassDktInfo implements Serializable {
    @SerializedName("tantargyId")
    private int courseId;
    @SerializedName("tanarId")
    private int teacherId;
    @SerializedName("osztalyCsoportId")
    private int classGroupId;

    public ClassDktInfo() {}

}
