package com.quanelix.vovo.sdk.model;

public class TriggerChannel extends SceneChannel {
	
	public TriggerChannel(int portNumber, int port) {
		super(portNumber, port);
	}
	
	public TriggerChannel(int portNumber, String name, String keyOffValue, String keyOnValue) {
		super(portNumber, name, keyOffValue, keyOnValue);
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
