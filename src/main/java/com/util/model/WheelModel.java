/*
 * Item model for a wheel picker that pairs a code with a display name plus an arbitrary payload
 * object. Its toString supplies the label and can shorten it.
 */
package com.util.model;

import android.text.TextUtils;

public class WheelModel {

	private String wheelCode;
	
	private String wheelName;
	
	/**
	 * When true, toString shows at most the first four characters of wheelName.
	 */
	private boolean flagSub;
	
	private Object wheelObj;
	
	public WheelModel() {
		super();
	}

	/**
	 * Names are truncated by default with this constructor.
	 */
	public WheelModel(String wheelCode, String wheelName) {
		this(wheelCode, wheelName, true);
	}
	
	public WheelModel(String wheelCode, String wheelName, boolean flagSub) {
		super();
		this.wheelCode = wheelCode;
		this.wheelName = wheelName;
		this.flagSub = flagSub;
	}

	
	
	
	public String getWheelCode() {
		return wheelCode;
	}

	public void setWheelCode(String wheelCode) {
		this.wheelCode = wheelCode;
	}

	public String getWheelName() {
		return wheelName;
	}

	public void setWheelName(String wheelName) {
		this.wheelName = wheelName;
	}

	public Object getWheelObj() {
		return wheelObj;
	}

	public void setWheelObj(Object wheelObj) {
		this.wheelObj = wheelObj;
	}

	@Override
	public String toString() {
		
		String showName = wheelName;
		
		// For example, a six-character name "ABCDEF" is shown as "ABCD"; names of four characters
		// or fewer, empty names or null are returned unchanged.
		if(flagSub && !TextUtils.isEmpty(showName) && showName.length() > 4){
			showName = showName.substring(0, 4);
		}
		
		return showName;
	}
}
