package com.application.xeropan.classroom.model;

import com.google.gson.annotations.SerializedName;

/**
 * Server flag that tells the app whether to show the change-name screen.
 */
public class ClassroomInfo {

	@SerializedName("need_to_show_change_name_screen")
	private boolean needToShowChangeNameScreen;

	public boolean isNeedToShowChangeNameScreen() {
		return needToShowChangeNameScreen;
	}
}
