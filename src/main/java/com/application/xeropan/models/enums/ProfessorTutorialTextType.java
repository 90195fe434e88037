package com.application.xeropan.models.enums;

import com.google.gson.v.c_2;

/**
 * JSON sends the numeric strings "0" to "2", which map to these constants by their annotations.
 */
public enum ProfessorTutorialTextType {
    @c_2("0")
    NORMAL,
    @c_2("1")
    B_USER,
    @c_2("2")
    C_USER
}
