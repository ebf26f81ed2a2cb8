/*
 * Describes serial key panels whose channel layout depends entirely on the device type: lights,
 * scenes, triggers, a master channel, or plain coded buttons. paresPrivateData overwrites the
 * serial settings and each channel's keys, name, address and port from a string array, and
 * toString writes the settings back in the same order. Address and port are stored on every
 * channel and read from channel 0. setState mirrors the device state into each channel's checked
 * flag.
 */
package com.quanelix.vovo.sdk.model;

import com.quanelix.vovo.sdk.tools.Tools;

/**
 * Serial key-panel device at 4800 baud, with many channel layouts chosen by device type.
 */
public class SaveKeyDevice extends RS485Device{
	private int physId; //PhyID
	private int speed = 4800;   //波特率
	private int bits = 8;  //数据位
	/**
	 * Held as a char code, so 'N' is stored as 78.
	 */
	private int event = 'N'; //校验位
	private int stop = 1;  //停止位

	public SaveKeyDevice(int productId, int devType, int areaID, String name) {
		this(productId, 0, 0, areaID,devType, 0, 0, 0,0, name);
	}

	public SaveKeyDevice(int productId, int devId, int channelCount, int areaID, int devType, int sendType, int transferMode,
						 int state, int privateFlag, String name) {
		super(productId, devId, channelCount, areaID,devType, sendType, transferMode, state,1, name);
	}

	@Override
	public Device clone(){
		// The copy gets defaults for its device type, then each of its channels copies the source
		// channel at the same index.
		SaveKeyDevice device=new SaveKeyDevice(mProductId,getDevId(),mChannelCount,mAreaId,mDevType,mSendType,mTransferMode,mState,mPrivateFlag,mName);
		Channel[] channels=device.getChannels();
		// This indexes the copy by this device's channel count, so the copy's layout must have at
		// least as many channels.
		for(int i=0;i<mChannels.length;i++){
			channels[i].setChannel(mChannels[i]);
		}
		return device;
	}

	@Override
	public void paresPrivateData(String[] values, int offset) {
		int i=offset;
		// The header is read only when at least five values remain from offset. With 12 values and
		// offset 0, values 0-4 are the header and channel 0 takes 5-9. Two leftover values fail
		// the next check.
		if(i<=values.length-5){
			setSpeed(Tools.parseInt(values[i++]));
			setBits(Tools.parseInt(values[i++]));
			setEvent(Tools.parseInt(values[i++]));
			setStop(Tools.parseInt(values[i++]));
			setPhysId(Tools.parseInt(values[i++]));
		}
		if (mChannels != null) {
			for (int j = 0; j < mChannels.length&&i<=values.length-5; j++) {
				Channel channel = mChannels[j];
				channel.setId(j);
				channel.setChecked(getState());
				channel.setKeyOnValue(values[i++]);
				channel.setKeyOffValue(values[i++]);
				String name=values[i++];
				// An empty name keeps the default name from the layout, such as one of the labels
				// on the coded buttons. The other fields are always overwritten.
				if(!name.isEmpty()){
					channel.setName(name);
				}
				channel.setIpaddr(values[i++]);
				channel.setPort(Tools.parseInt(values[i++]));
			}
		}
	}

	@Override
	protected Channel[] creatDefaultChannels(int devType) {
		// Every branch returns, so the chained ifs act as an else-if ladder and the first matching
		// type wins.
		if (devType == TYPE_TN_SW20L1) {
			return new Channel[]{new LightChannel(0, 1)};
		}if (devType == TYPE_TN_SW20L2) {
			return new Channel[]{new LightChannel(0, 1),new LightChannel(1, 2)};
		}if (devType == TYPE_TN_SW20L3) {
			return new Channel[]{new LightChannel(0, 1),new LightChannel(1, 2),new LightChannel(2, 3)};
		}if (devType == TYPE_TN_SW20L4) {
			return new Channel[]{new LightChannel(0, 1),new LightChannel(1, 2),new LightChannel(2, 3),new LightChannel(3, 4)};
		}if (devType == TYPE_TN_SW20M) {
			return new Channel[]{new MasterChannel(0)};
		}if (devType == TYPE_TN_SW20L1_M) {
			return new Channel[]{new MasterChannel(0),new LightChannel(1, 1)};
		}if (devType == TYPE_TN_SW20L2_M) {
			return new Channel[]{new MasterChannel(0),new LightChannel(1, 1),new LightChannel(2, 2)};
		}if (devType == TYPE_TN_SW20L3_M) {
			return new Channel[]{new MasterChannel(0),new LightChannel(1, 1),new LightChannel(2, 2),new LightChannel(3, 3)};
		}if (devType == TYPE_TN_SW20L4_M) {
			// Unlike the neighbouring master layouts, the second arguments here run 3, 1, 2, 4
			// against indexes 1-4.
			return new Channel[]{new MasterChannel(0),new LightChannel(1, 3),new LightChannel(2, 1),new LightChannel(3, 2),new LightChannel(4, 4)};
		}if (devType == TYPE_TN_SW20L1_S3) {
			return new Channel[]{new LightChannel(0, 1),new SceneChannel(1, 1),new SceneChannel(2, 2),new SceneChannel(3, 3)};
		}if (devType == TYPE_TN_SW20L2_S3) {
			return new Channel[]{new LightChannel(0, 1),new LightChannel(1, 2),new SceneChannel(2, 1),new SceneChannel(3, 2),new SceneChannel(4, 3)};
		}if (devType == TYPE_TN_SW20L3_S3) {
			return new Channel[]{new LightChannel(0, 1),new LightChannel(1, 2),new LightChannel(2, 3),new SceneChannel(3, 1),new SceneChannel(4, 2),new SceneChannel(5, 3)};
		}if (devType == TYPE_TN_SW20L4_S2) {
			// The fourth light sits at index 5, after the two scene channels, so channel indexes
			// do not follow type order.
			return new Channel[]{new LightChannel(0, 1),new LightChannel(1, 2),new LightChannel(2, 3),new SceneChannel(3, 1),new SceneChannel(4, 2),new LightChannel(5, 4)};
		}if (devType == TYPE_TN_SW20S1) {
			return new Channel[]{new SceneChannel(0, 1)};
		}if (devType == TYPE_TN_SW20S2) {
			return new Channel[]{new SceneChannel(0, 1),new SceneChannel(1, 2)};
		}if (devType == TYPE_TN_SW20S3) {
			return new Channel[]{new SceneChannel(0, 1),new SceneChannel(1, 2),new SceneChannel(2, 3)};
		}if (devType == TYPE_TN_SW20S4) {
			return new Channel[]{new SceneChannel(0, 1),new SceneChannel(1, 2),new SceneChannel(2, 3),new SceneChannel(3, 4)};
		}if (devType == TYPE_TN_SW20S5) {
			// Second arguments are permuted: indexes 0-4 carry 1, 4, 2, 3, 5. The six-key layout
			// below carries 1, 3, 5, 2, 4, 6.
			return new Channel[]{new SceneChannel(0, 1),new SceneChannel(1, 4),new SceneChannel(2, 2),new SceneChannel(3, 3),new SceneChannel(4, 5)};
		}if (devType == TYPE_TN_SW20S6) {
			return new Channel[]{new SceneChannel(0, 1),new SceneChannel(1, 3),new SceneChannel(2, 5),new SceneChannel(3, 2),new SceneChannel(4, 4),new SceneChannel(5, 6)};
		}if (devType == TYPE_TN_SW20S3_M) {
			return new Channel[]{new MasterChannel(0),new SceneChannel(1, 1),new SceneChannel(2, 2),new SceneChannel(3, 3)};
		}if (devType == TYPE_TN_SW20L1_S3_M) {
			return new Channel[]{new MasterChannel(0),new LightChannel(1, 1),new SceneChannel(2, 1),new SceneChannel(3, 2),new SceneChannel(4, 3)};
		}if (devType == TYPE_TN_SW20L2_S3_M) {
			return new Channel[]{new MasterChannel(0),new LightChannel(1, 1),new LightChannel(2, 2),new SceneChannel(3, 1),new SceneChannel(4, 2),new SceneChannel(5, 3)};
		}if (devType == TYPE_TN_SW20L3_S2_M) {
			return new Channel[]{new MasterChannel(0),new LightChannel(1, 1),new LightChannel(2, 2),new SceneChannel(3, 1),new SceneChannel(4, 2),new LightChannel(5, 3)};
		}if (devType == TYPE_TN_SW20C1) {
			// Plain channels carry a name and two fixed code strings instead of a numbered light
			// or scene.
			return new Channel[]{new Channel(0, "窗帘开","05","15"),new Channel(1, "停止","15","16"),new Channel(2, "窗帘关","04","14")};
		}if (devType == TYPE_TN_SW20C2) {
			return new Channel[]{new Channel(0, "窗帘开","05","15"),new Channel(1, "停止","15","16"),new Channel(2, "窗帘关","06","16"),
					new Channel(3, "窗帘开","04","14"),new Channel(4, "停止","13","14"),new Channel(5, "窗帘关","03","13")};
		}if (devType == TYPE_TN_SW20D1) {
			// The middle entry is a LightChannel built with codes, between two plain channels.
			return new Channel[]{new Channel(0, "up", "21","21"),new LightChannel(1, "D1", "22","22"),new Channel(2, "down", "23","23")};
		}if (devType == TYPE_TN_SW20D2) {
			return new Channel[]{new Channel(0, "up", "21","21"),new LightChannel(1, "D1", "22","22"),new Channel(2, "down", "23","23")
					,new Channel(3, "up", "24","24"),new LightChannel(4, "D2", "25","25"),new Channel(5, "down", "26","26")};
		}if (devType == TYPE_DC_SW20S1) {
			// The trigger layouts repeat the scene counts and permutations, using TriggerChannel.
			return new Channel[]{new TriggerChannel(0, 1)};
		}if (devType == TYPE_DC_SW20S2) {
			return new Channel[]{new TriggerChannel(0, 1),new TriggerChannel(1, 2)};
		}if (devType == TYPE_DC_SW20S3) {
			return new Channel[]{new TriggerChannel(0, 1),new TriggerChannel(1, 2),new TriggerChannel(2, 3)};
		}if (devType == TYPE_DC_SW20S4) {
			return new Channel[]{new TriggerChannel(0, 1),new TriggerChannel(1, 2),new TriggerChannel(2, 3),new TriggerChannel(3, 4)};
		}if (devType == TYPE_DC_SW20S5) {
			return new Channel[]{new TriggerChannel(0, 1),new TriggerChannel(1, 4),new TriggerChannel(2, 2),new TriggerChannel(3, 3),new TriggerChannel(4, 5)};
		}if (devType == TYPE_DC_SW20S6) {
			return new Channel[]{new TriggerChannel(0, 1),new TriggerChannel(1, 3),new TriggerChannel(2, 5),new TriggerChannel(3, 2),new TriggerChannel(4, 4),new TriggerChannel(5, 6)};
		}if (devType == TYPE_PY_SW20L3_M) {
			return new Channel[]{new Channel(0, "power", "0","0"),new Channel(1, "set", "0","0")
					,new Channel(2, "up", "0","0"),new Channel(3, "down", "0","0")};
		}else{
			// Any unmatched type gets the same six-trigger layout as TYPE_DC_SW20S6.
			return new Channel[]{new TriggerChannel(0,1),new TriggerChannel(1,3),new TriggerChannel(2,5),new TriggerChannel(3,2),new TriggerChannel(4,4),new TriggerChannel(5,6)};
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
		// (-1, -1) resets all channels. Any other negative or too-large id is ignored.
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
		// Channels take the new state only after the base does, which keeps them consistent with
		// getState.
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
		// For the defaults the header reads 4800>8>78>1>0>. It comes after the base text and
		// before each channel's string.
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
