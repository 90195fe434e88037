/*
 * Holds a list of lessons together with previous and next strings, each stored exactly as given.
 */
package com.application.xeropan.models.dto;

import java.util.List;

public class DailyLessonsDTO extends DTO {

	private List<LessonDTO> lessons;
	private String previous;
	private String next;
	
	/**
	 * Package-private, so code outside this package cannot create instances with new.
	 */
	DailyLessonsDTO() {
	}

	public List<LessonDTO> getLessons() {
		return lessons;
	}

	public String getNext() {
		return next;
	}

	public String getPrevious() {
		return previous;
	}

	public void setLessons(List<LessonDTO> lessons) {
		this.lessons = lessons;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setPrevious(String previous) {
		this.previous = previous;
	}
}
