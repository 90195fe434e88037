/*
 * Holds active and passive expression counts, both zero until set by setters or Gson.
 */
package com.application.xeropan.models.dto;

public class ExpressionCountDTO extends DTO{

	private int active;
	private int passive;
	
	public ExpressionCountDTO() {
		
	}

	public int getActive() {
		return active;
	}

	public int getPassive() {
		return passive;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public void setPassive(int passive) {
		this.passive = passive;
	}

}
