/*
 * Channel for a step motor that keeps the rotation direction in the key-on value and the step
 * count in the key-off value, both as decimal strings.
 */
package com.quanelix.vovo.sdk.model;

import com.quanelix.vovo.sdk.tools.Tools;

public class StepMotorChannel extends Channel{

	public static final int POSITIVE_ROTATION=0;
	public static final int NEGATIVE_ROTATION=1;
    public StepMotorChannel(int id, String name){
		setId(id);
		setName(name);
	}
	public StepMotorChannel(int id, String name, String keyOnValue, String keyOffValue, String ip, int port) {
		super(id, name, keyOnValue, keyOffValue, ip, port);
	}
	
	public StepMotorChannel clone(){
		return new StepMotorChannel(getId(), getName(), getKeyOnValue(), getKeyOffValue(), getIp(), getPort());
	}
	
	public int getRotationType() {
		return Tools.parseInt(getKeyOnValue());
	}

	public int getStepNumber() {
		return Tools.parseInt(getKeyOffValue());
	}

	/**
	 * A direction counts only while the channel is checked, so an unchecked channel reports
	 * neither positive nor negative rotation.
	 */
	public boolean isNagetiveRotation(){
		return isChecked() &&  getRotationType() == NEGATIVE_ROTATION;
	}
	public boolean isPositiveRatation(){
		return isChecked() &&  getRotationType() == POSITIVE_ROTATION;
	}
	public void setRotationType(int rotationType) {
		setKeyOnValue(rotationType + "");
	}

	/**
	 * E.g. 200 is stored as the string "200" and read back as 200 by getStepNumber.
	 */
	public void setStepNumber(int stepNumber) {
		setKeyOffValue(stepNumber + "");
	}
}
