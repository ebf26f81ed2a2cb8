/*
 * Monitoring device that passes all constructor values to Device. With no default channels, the
 * given channelCount is kept; it parses no private data, and clone returns null.
 */
package com.quanelix.vovo.sdk.model;

public class MonitorDevice extends Device {

	public MonitorDevice(int productId, int devId, int channelCount, int areaId, int devType, 
			int sendType, int transferMode, int state, int privateFlag, String devName) {
		super(productId, devId, channelCount, areaId, devType, sendType, transferMode,state, privateFlag,devName);
	}

	@Override
	protected Channel[] creatDefaultChannels(int _devType) {
		return null;
	}
	

	@Override
	public void paresPrivateData(String[] _params, int _startIndex) {
		
	}
	
	@Override
	public Device clone() {
		return null;
	}

}
