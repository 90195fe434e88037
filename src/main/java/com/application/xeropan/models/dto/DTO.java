/*
 * Base for server responses: holds an id and a list of errors, from which it derives validity, the
 * first error code and one combined message.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.RestartApplicationEvent;
import com.application.xeropan.models.XError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	protected int id;
	
	private List<XError> errors = new ArrayList<>();
	
	
	/**
	 * Returns the first error's code, or 0 for a null or empty list; codes 622 then 5 give 622.
	 */
	public int getErrorCode(){
		if(errors != null && errors.size() > 0){
			return errors.get(0).getCode();
		}
		return 0;
	}
	
	/**
	 * Joins the messages, each followed by a space, so "A" and "B" give "A B "; any error with
	 * code 622 also fires a RestartApplicationEvent with its message on every call.
	 */
	public String getErrorMessage(){
		StringBuilder sb = new StringBuilder();
		
		for(XError e : errors){
			if(e.getCode() == 622){
				ServiceBus.triggerEvent(new RestartApplicationEvent(e.getMessage()));
			}
			sb.append(e.getMessage());
			sb.append(" ");
		}
		return sb.toString();
	}
	
	public List<XError> getErrors() {
		return errors;
	}

	public int getId() {
		return id;
	}
	
	/**
	 * Valid only when the list is null or empty.
	 */
	public boolean isValid(){
		if(errors != null && errors.size() != 0){
			return false;
		}
		return true;
	}

	public void setErrors(List<XError> errors) {
		this.errors = errors;
	}

	public void setId(int id) {
		this.id = id;
	}
}
