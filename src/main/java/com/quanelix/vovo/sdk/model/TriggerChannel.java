/*
 * A scene channel for a numbered input whose port value doubles as an alarm on/off flag: port 1
 * reads as enabled and any other value as disabled.
 */
package com.quanelix.vovo.sdk.model;

public class TriggerChannel extends SceneChannel {
	
	public TriggerChannel(int id, int portNumber) {
		super(id, portNumber);
	}
	
	public TriggerChannel(int id, String name, String keyOnValue, String keyOffValue) {
		super(id, name, keyOnValue, keyOffValue);
	}

	public boolean enable(){
		return getPort() == 1;
	}
	public void enableAlarm(boolean enable){
		if (enable) {
			setPort(1);
		}else{
			setPort(0);
		}
	}
	@Override
	protected void setDefaultValue(int portNumber){
		String name = "";
		if (portNumber == 1) {
			name = "Di1";
		}else if (portNumber == 2) {
			name = "Di2";
		}else if (portNumber == 3) {
			name = "Di3";
		}else if (portNumber == 4) {
			name = "Di4";
		}else if (portNumber == 5) {
			name = "Di5";
		}else if (portNumber == 6) {
			name = "Di6";
		}
		setName(name);
		setKeyOffValue("0"); 
		setKeyOnValue("0");
	}
}
