/*
 * Holds one flag read from a snake_case JSON key; when the key is absent, the flag stays false.
 */
package com.application.xeropan.classroom.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassroomInfo implements Serializable {

	@SerializedName("need_to_show_change_name_screen")
	private boolean needToShowChangeNameScreen;

	public boolean isNeedToShowChangeNameScreen() {
		return needToShowChangeNameScreen;
	}
}
