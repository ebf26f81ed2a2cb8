/*
 * Device for GPIO-wired security inputs and alarm outputs that carries a GPIO number, a control
 * type, a trigger type and an enable flag, all filled by paresPrivateData. It has one plain
 * channel, which holds the send address and port and mirrors the device state as its checked
 * value.
 */
package com.quanelix.vovo.sdk.model;

import com.quanelix.vovo.sdk.tools.Tools;

public class SecurityDevice extends Device {
	/**
	 * The GPIO number defaults to 2, the trigger type to 0 and the device to enabled until private
	 * data overrides them.
	 */
	private int gpioNum = 2;
	private int triggerType = 0;
	/**
	 * Stored as 1 or 0; isEnable treats only 1 as enabled, so a parsed value such as 2 reads as
	 * disabled.
	 */
	private int enable = 1;
	private int ctrlType;
	private String monitorName;
	public SecurityDevice(int productId, int devId, int channelCount, int areaId, int devType, int sendType, int transferMode, int state, int privateFlag, String name) {
		// The send type is always COMMUNICATION_GPIO and the private flag 1, whatever the caller passes.
		super(productId, devId, channelCount, areaId, devType, COMMUNICATION_GPIO, transferMode, state, 1, name);
		// TYPE_ALARM is the output kind: it gets control type 1, is not an input and cannot bind a
		// monitor.
		if (devType == TYPE_ALARM) {
			ctrlType = 1;
		}
	}
	public SecurityDevice(int productId, int devType, int areaId, String name){
		this(productId, 0, 0, areaId, devType, 0, 0, 0, 0, name);
	}
	
	public boolean canBindMonitor(){
		return mDevType != TYPE_ALARM && mDevType != TYPE_DOORBELL;
	}
	/**
	 * Rebuilds the copy through the full constructor, then copies the GPIO settings and each
	 * channel's contents.
	 */
	@Override
	public Device clone(){
		SecurityDevice dev = new SecurityDevice(mProductId, getDevId(), mChannelCount, mAreaId, mDevType, mSendType, mTransferMode, mState, mPrivateFlag, mName);
		dev.setGPIONum(gpioNum);
		dev.setCtrlType(ctrlType);
		dev.setTriggerType(triggerType);
		dev.setEnable(isEnable());
		// Assumes the copy has at least as many channels as this device, which holds while both
		// are built from the same device type.
		Channel[] channels = dev.getChannels();
		for (int i=0;i<mChannels.length;i++){
			channels[i].setChannel(mChannels[i]);
		}
		return dev;
	}
	
	/**
	 * Every device type gets a single default Channel.
	 */
	@Override
	protected Channel[] creatDefaultChannels(int devType) {
		Channel[] channels = new Channel[1];
		channels[0] = new Channel();
		return channels;
	}

	public int getCtrlType() {
		return ctrlType;
	}
	public int  getGPIONum() {
		return gpioNum;
	}
	
	public String getMonitorName() {
		return monitorName;
	}

	@Override
	public String getSendIp() {
		// The first channel holds the send address, while setSendIp and setSendPort write every
		// channel.
		return mChannels != null && mChannels.length > 0 ? mChannels[0].getIp():null;
	}

	@Override
	public int getSendPort() {
		return mChannels != null && mChannels.length > 0 ? mChannels[0].getPort():0;
	}

	public int getTriggerType() {
		return triggerType;
	}

	public boolean isEnable() {
		return enable == 1;
	}
	public boolean isInputDevice() {
		return mDevType != TYPE_ALARM;
	}

	@Override
	public void paresPrivateData(String[] data, int index) {
		// The three fields starting at index are read only if all three are present; enable is
		// then read from the next field if it exists. E.g. with index 2, a 6-element array gives
		// gpio, ctrl and trigger from fields 2 to 4 and enable from field 5, while a 3-element
		// array skips the three and reads enable from data[2].
		if (data.length >= index+3) {
			gpioNum = Tools.parseInt(data[index++]);
			ctrlType = Tools.parseInt(data[index++]);
			triggerType = Tools.parseInt(data[index++]);
		}
		if (index < data.length) {
			enable = Tools.parseInt(data[index]);
		}
	}

	
	@Override
	public void setChannelState(int ch, int state) {
		// The pair (-1, -1) sets every channel's state to -1; otherwise a channel index outside
		// the array is ignored.
		if(ch==-1 && state==-1){
			if (mChannels!=null){
				for(int i=0;i<mChannels.length;i++){
					mChannels[i].setState(state);
				}
			}
		}else{
			if (mChannels!=null && ch>=0 && ch<mChannels.length){
				mChannels[ch].setState(state);
			}
		}
	}

	public void setCtrlType(int ctrlType) {
		this.ctrlType = ctrlType;
	}
	
	public void setEnable(boolean isEnable) {
		if (isEnable) {
			enable = 1;
		} else {
			enable = 0;
		}
	}

	public void setGPIONum(int gpioNum) {
		this.gpioNum = gpioNum;
	}

	public void setMonitroName(String name) {
		monitorName = name;
	}
	
	@Override
	public void setSendIp(String sendIp) {
		if (mChannels!=null){
			for(int i=0;i<mChannels.length;i++){
				mChannels[i].setIpaddr(sendIp);
			}
		}
	}

	@Override
	public void setSendPort(int sendPort) {
		if (mChannels!=null){
			for(int i=0;i<mChannels.length;i++){
				mChannels[i].setPort(sendPort);
			}
		}
	}
	
	@Override
	public void setState(int flag) {
		// Each channel's checked value follows the device state.
		super.setState(flag);
		if (mChannels!=null){
			for(int i=0;i<mChannels.length;i++){
				mChannels[i].setChecked(flag);
			}
		}
	}
	public void setTriggerType(int triggerType) {
		this.triggerType = triggerType;
	}
	
	public String toString(){
		// Appends gpio>ctrl>trigger>enable> to the Device string.
		return super.toString() + gpioNum + ">" + ctrlType + ">" + triggerType + ">" + enable + ">";
	}
}
