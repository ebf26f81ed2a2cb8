/*
 * RS485 device that reads its serial settings (speed, bits, event, stop) and a physical id from
 * private data, along with up to one five-field record per channel. The channel layout comes from
 * the device type in creatDefaultChannels, and parseSwitchData then fills those channels in order.
 * The first channel's address and port serve as the device's send target. The device state is
 * mirrored to each channel's checked value both during parsing and in setState.
 */
package com.quanelix.vovo.sdk.model;

import com.quanelix.vovo.sdk.tools.Tools;

public class SkyWorkDevice extends RS485Device {
	private int physId;
	/**
	 * Serial defaults used until private data supplies the five header fields.
	 */
	private int speed = 2400;
	private int bits = 8;
	private int event = 78;
	private int stop = 1;
	public SkyWorkDevice(int productId, int devId, int channelCount, int areaId, int devType, int sendType, int transferMode, int state, int privateFlag, String name) {
		// The private flag is always passed on as 1, whatever the caller gives.
		super(productId, devId, channelCount, areaId, devType, sendType, transferMode, state, 1, name);
	}
	public SkyWorkDevice(int productId, int devType, int areaId, String name){
		this(productId, 0, 0, areaId, devType, 0, 0, 0, 0, name);
	}
	/**
	 * Builds the copy through the full constructor so it gets the same type-based channel layout,
	 * then copies each channel by index; this relies on both devices having the same channel
	 * count.
	 */
	@Override
	public Device clone() {
		SkyWorkDevice dev = new SkyWorkDevice(mProductId, getDevId(), mChannelCount, mAreaId, mDevType, mSendType, mTransferMode, mState, mPrivateFlag, mName);
		Channel[] channels = dev.getChannels();
		
		for (int i=0;i<mChannels.length;i++){
			channels[i].setChannel(mChannels[i]);
		}
		return dev;
	}

	@Override
	protected Channel[] creatDefaultChannels(int devType) {
		Channel[] channels;
		// The device type fixes the channel count and kind; unknown types fall back to one light
		// channel.
		if (devType == TYPE_SDC_210CW) {
			channels = new Channel[1];
			channels[0] = new Channel(0, "", "", "");
		} else if (devType == TYPE_SDC_11_211W || devType == TYPE_SDC_11_210W) {
			channels = new Channel[1];
			channels[0] = new LightChannel(0, 1);
		} else if (devType == TYPE_SDC_11_220W) {
			channels = new Channel[2];
			channels[0] = new LightChannel(0, 1);
			channels[1] = new LightChannel(1, 2);
			channels[1].setId(1);
		} else if (devType == TYPE_SDC_11_230W) {
			channels = new Channel[3];
			channels[0] = new LightChannel(0, 1);
			channels[1] = new LightChannel(1, 2);
			channels[2] = new LightChannel(2, 3);
		} else if (devType == TYPE_SDC_11_CL) {
			channels = new Channel[3];
			// Three command channels with ids 0 to 2, labelled open, stop and close.
			channels[0] = new Channel(0, "开", "", "");
			channels[0].setId(0);
			channels[1] = new Channel(1, "停止", "", "");
			channels[1].setId(1);
			channels[2] = new Channel(2, "关", "", "");
			channels[2].setId(2);
		} else if (devType == TYPE_SDC_11_WM) {
			channels = new Channel[1];
			channels[0] = new Channel(0, "自定义模式", "", "");
		} else {
			channels = new Channel[1];
			channels[0] = new LightChannel(0, 1);
		}

		return channels;
	}

	public int getBits() {
		return bits;
	}

	public int getEvent() {
		return event;
	}

	@Override
	public int getPhysId() {
		return physId;
	}

	@Override
	public String getSendIp() {
		return mChannels != null && mChannels.length > 0 ? mChannels[0].getIp() : null;
	}

	@Override
	public int getSendPort() {
		return mChannels != null && mChannels.length > 0 ? mChannels[0].getPort() : 0;
	}

	public int getSpeed() {
		return speed;
	}

	public int getStop() {
		return stop;
	}
	
	@Override
	public void paresPrivateData(String[] data, int index) {
		parseSwitchData(data, index);
	}

	public void parseSwitchData(String[] data, int index){
		// The five header fields are taken only if at least five remain from index; e.g. index 3
		// needs a length of 8 or more. If the header is missing, no channel is read either,
		// because the loop uses the same bound.
		if (index <= data.length-5) {
			speed = Tools.parseInt(data[index++]);
			setBits(Tools.parseInt(data[index++]));
			setEvent(Tools.parseInt(data[index++]));
			setStop(Tools.parseInt(data[index++]));
			setPhysId(Tools.parseInt(data[index++]));
		}
		if(mChannels != null){
			// Each channel consumes five fields (on value, off value, name, address and port) and
			// gets its position as its id. E.g. index 0 with 15 fields fills the header and two
			// channels, and a third channel stays untouched because five fields no longer remain.
			for (int i=0;i<mChannels.length && index<=data.length-5;i++){
				Channel channel = mChannels[i];
				channel.setId(i);
				channel.setChecked(getState());
				channel.setKeyOnValue(data[index++]);
				channel.setKeyOffValue(data[index++]);
				channel.setName(data[index++]);
				channel.setIpaddr(data[index++]);
				channel.setPort(Tools.parseInt(data[index++]));
			}
		}
	}

	public void setBits(int bits) {
		this.bits = bits;
	}

	/**
	 * The pair (-1, -1) sets every channel's state to -1; any other channel index outside the
	 * array is ignored.
	 */
	public void setChannelState(int ch, int state) {

		if (ch == -1 && state == -1) {
			if (mChannels != null) {
				for (int i = 0; i < mChannels.length; i++) {
					mChannels[i].setState(state);
				}
			}
		} else {
			if (mChannels != null && ch >= 0 && ch < mChannels.length) {
				mChannels[ch].setState(state);
			}
		}

	}
	public void setEvent(int event) {
		this.event = event;
	}
	public void setPhysId(int physId) {
		this.physId = physId;
	}
	@Override
	public void setSendIp(String sendIp) {
		if (mChannels != null) {
			for (int i = 0; i < mChannels.length; i++) {
				mChannels[i].setIpaddr(sendIp);
			}
		}
	}
	@Override
	public void setSendPort(int sendPort) {
		if (mChannels != null) {
			for (int i = 0; i < mChannels.length; i++) {
				mChannels[i].setPort(sendPort);
			}
		}

	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}
	
	@Override
	public void setState(int flag) {
		super.setState(flag);
		if (mChannels != null) {
			for (int i = 0; i < mChannels.length; i++) {
				mChannels[i].setChecked(flag);
			}
		}

	}
	public void setStop(int stop) {
		this.stop = stop;
	}
	
	public String toString() {
		// The serial header comes first, then each channel's own string, and all of it is appended
		// after the Device string.
		String data = speed +">"+bits+">"+event+">"+stop+">"+physId+">";
		if (mChannels != null) {
			for (int i = 0; i < mChannels.length; i++) {
				Channel channel = mChannels[i];
				data += channel.toString();
			}
		}
		return super.toString() + data;
	}
	
}
