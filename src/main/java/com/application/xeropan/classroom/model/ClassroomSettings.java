/*
 * Two per-class visibility flags for students, parsed from JSON; a missing key leaves its flag
 * false.
 */
package com.application.xeropan.classroom.model;

import java.io.Serializable;

public class ClassroomSettings implements Serializable {
	private boolean studentCanSeeEachOtherResults;
	private boolean studentCanSeeLeaderboard;

	public boolean isStudentCanSeeEachOtherResults() {
		return studentCanSeeEachOtherResults;
	}

	public boolean isStudentCanSeeLeaderboard() {
		return studentCanSeeLeaderboard;
	}
}
