/*
 * Models a serial-bus motor controller whose default channels are two brightness channels followed
 * by three step-motor channels. paresPrivateData fills the serial settings and then each channel
 * from a string array, and toString writes the settings back in the same order. The send address
 * and port are stored on every channel but read back from channel 0 only. setState copies the
 * device state into each channel's checked flag.
 */
package com.quanelix.vovo.sdk.model;

import com.quanelix.vovo.sdk.tools.Tools;

public class MotorsDevice extends RS485Device{
	private int physId; //PhyID
	private int speed = 115200;   //波特率
	private int bits = 8;  //数据位
	/**
	 * The parity character is kept as its char code, so the default 'N' is 78, and a parsed value
	 * replaces it as a plain number.
	 */
	private int event = 'N'; //校验位
	private int stop = 1;  //停止位

	public MotorsDevice(int productId, int devType, int areaID, String name) {
		this(productId, 0, 0, areaID,devType, 0, 0, 0,0, name);
	}

	public MotorsDevice(int productId, int devId, int channelCount, int areaID, int devType, int sendType, int transferMode,
						int state, int privateFlag, String name) {
		super(productId, devId, channelCount, areaID,devType, sendType, transferMode, state,1, name);
	}

	@Override
	public Device clone(){
		MotorsDevice device=new MotorsDevice(mProductId,getDevId(),mChannelCount,mAreaId,mDevType,mSendType,mTransferMode,mState,mPrivateFlag,mName);
		Channel[] channels=device.getChannels();
		for(int i=0;i<mChannels.length;i++){
			channels[i].setChannel(mChannels[i]);
		}
		return device;
	}

	@Override
	public void paresPrivateData(String[] values, int offset) {
		int i=offset;
		if(i<=values.length-5){
			setSpeed(Tools.parseInt(values[i++]));
			setBits(Tools.parseInt(values[i++]));
			setEvent(Tools.parseInt(values[i++]));
			setStop(Tools.parseInt(values[i++]));
			setPhysId(Tools.parseInt(values[i++]));
		}
		if (mChannels != null) {
			// Each channel takes five values: on key, off key, name, address and port. With 15
			// values and offset 0, the header uses values 0-4, channel 0 uses 5-9 and channel 1
			// uses 10-14. The loop stops when i reaches 15, so channels 2-4 keep their defaults.
			for (int j = 0; j < mChannels.length&&i<=values.length-5; j++) {
				Channel channel = mChannels[j];
				channel.setId(j);
				channel.setChecked(getState());
				channel.setKeyOnValue(values[i++]);
				channel.setKeyOffValue(values[i++]);
				channel.setName(values[i++]);
				channel.setIpaddr(values[i++]);
				channel.setPort(Tools.parseInt(values[i++]));
			}
		}
	}

	@Override
	protected Channel[] creatDefaultChannels(int devType) {
		// Both branches return the same layout, so every device type gets ids 0-4 as brightness,
		// brightness, motor, motor, motor.
		if(devType==TYPE_MOTORS){
			return new Channel[]{new BrightnessChannel(0,"L1"),new BrightnessChannel(1,"L2"),new StepMotorChannel(2,"电机1"),new StepMotorChannel(3,"电机2"),new StepMotorChannel(4,"电机3")};
		}else{
			return new Channel[]{new BrightnessChannel(0,"L1"),new BrightnessChannel(1,"L2"),new StepMotorChannel(2,"电机1"),new StepMotorChannel(3,"电机2"),new StepMotorChannel(4,"电机3")};
		}
	}

	@Override
	public int getBits() {
		return bits;
	}

	@Override
	public Channel[] getChannels() {
		return mChannels;
	}

	@Override
	public int getEvent() {
		return event;
	}

	@Override
	public int getPhysId() {
		return physId;
	}

	@Override
	public String getSendIp() {
		return mChannels!=null&&mChannels.length>0? mChannels[0].getIp():null;
	}

	@Override
	public int getSendPort() {
		return mChannels!=null&&mChannels.length>0? mChannels[0].getPort():0;
	}

	@Override
	public int getSpeed() {
		return speed;
	}

	@Override
	public int getStop() {
		return stop;
	}

	@Override
	public void setBits(int bits) {
		this.bits = bits;
	}

	@Override
	public void setChannelState(int id, int value) {
		// Only the pair (-1, -1) resets every channel to -1. An id of -1 with any other value
		// falls to the range check and is ignored, as is any id at or beyond the channel count.
		if(id==-1&&value==-1){
			if (mChannels != null) {
				for(int i=0;i<mChannels.length;i++){
					mChannels[i].setState(-1);
				}
			}
		}else{
			if (mChannels != null&&id>=0&&id<mChannels.length) {
				mChannels[id].setState(value);
			}
		}
	}

	@Override
	public void setEvent(int event) {
		this.event = event;
	}

	@Override
	public void setPhysId(int physId) {
		this.physId = physId;
	}

	@Override
	public void setSendIp(String ip) {
		if (mChannels != null) {
			for (int i = 0; i < mChannels.length; i++) {
				mChannels[i].setIpaddr(ip);
			}
		}
	}

	@Override
	public void setSendPort(int port) {
		if (mChannels != null) {
			for (int i = 0; i < mChannels.length; i++) {
				mChannels[i].setPort(port);
			}
		}
	}

	@Override
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public void setState(int state) {
		super.setState(state);
		if (mChannels != null) {
			for (int i = 0; i < mChannels.length; i++) {
				mChannels[i].setChecked(state);
			}
		}
	}

	@Override
	public void setStop(int stop) {
		this.stop = stop;
	}

	@Override
	public String toString() {
		// Serial fields are joined with '>' in the order paresPrivateData reads them, giving
		// 115200>8>78>1>0> for the defaults, and are placed after the base text and before the
		// channel strings.
		String temp = speed+">"+bits+">"+event+">"+stop+">"+physId+">";
		if (mChannels != null) {
			for (int i = 0; i < mChannels.length; i++) {
				Channel channel = mChannels[i];
				temp +=channel.toString();
			}
		}
		return super.toString()+temp;
	}
}
