/*
 * Fixed set of three view kinds a bottom bar item can take; the constants carry no data.
 */
package com.application.xeropan.models.enums;

public enum BottomBarItemViewType {
    HELP, LESSON_CONTENT, METHODIC
}
