/*
 * Abstract base model for every device. It holds identity (product id, device id, area, type),
 * send and transfer settings, state, private-data flag, name and a channel array, and implements
 * Checkable so a device can be selected in a list. The constructor asks the subclass for default
 * channels by type and derives the channel count from them; subclasses also supply private-data
 * parsing and clone. setValue refills the core fields from a six-part text record, and toString
 * writes a '>'-separated dump of more fields in a different order. Several optional accessors here
 * store nothing and return 0 or null unless a subclass overrides them.
 */
package com.quanelix.vovo.sdk.model;

import android.widget.Checkable;
import android.widget.ImageView;

import com.quanelix.vovo.sdk.tools.Tools;

/**
 * 设备的抽象类，所有的设备都必须继承此抽象类.
 */
public abstract class Device implements Checkable {
	public static final String TAG = "Device";
	public static final boolean DEBUG = true;
	
	public static final int GRADE_FINE = 0;
	public static final int GRADE_GOOD = 1;
	public static final int GRADE_GENERAL = 2;
	public static final int GRADE_BAD = 3;
    
    /**
     * State codes are -1 disabled, 0 off and 1 on; mState is a plain int, so nothing here keeps it
     * within this set.
     */
    public static final int STATE_DISENABLE = -1;
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    
    public static final String DEVICE_ID = "devId";
	public static final String DEVICE_TYPE = "devType";
 
    /**
     * Type codes are grouped by numeric range: switch and light types 1–34, security sensors
     * 100–107, thermostat models 200–206, RGB light 300 and motors 400, with -1 for unknown;
     * mDevType holds one of them.
     */
    public static final int TYPE_UNKNOWN = -1;
    /*--1.开关灯设备------------------------------------------------------------> */
    public static final int TYPE_TN_SW20L1 = 1;
    public static final int TYPE_TN_SW20L2 = 2;
    public static final int TYPE_TN_SW20L3 = 3;
    public static final int TYPE_TN_SW20L4 = 4;
    public static final int TYPE_TN_SW20M = 5;
    public static final int TYPE_TN_SW20L1_M = 6;
    public static final int TYPE_TN_SW20L2_M = 7;
    public static final int TYPE_TN_SW20L3_M = 8;
    public static final int TYPE_TN_SW20L4_M = 9;
    public static final int TYPE_TN_SW20L1_S3 = 10;
    public static final int TYPE_TN_SW20L2_S3 = 11;
    public static final int TYPE_TN_SW20L3_S3 = 12;
    public static final int TYPE_TN_SW20L4_S2 = 13;
    public static final int TYPE_TN_SW20S3_M = 14;
    public static final int TYPE_TN_SW20L1_S3_M = 15;
    public static final int TYPE_TN_SW20L2_S3_M = 16;
    public static final int TYPE_TN_SW20L3_S2_M = 17;
    
    public static final int TYPE_TN_SW20S1 = 18;
    public static final int TYPE_TN_SW20S2 = 19;
    public static final int TYPE_TN_SW20S3 = 20;
    public static final int TYPE_TN_SW20S4 = 21;
    public static final int TYPE_TN_SW20S5 = 22;
    public static final int TYPE_TN_SW20S6 = 23;
    public static final int TYPE_TN_SW20C1 = 24;
    public static final int TYPE_TN_SW20C2 = 25;
    public static final int TYPE_TN_SW20D1 = 26;
    public static final int TYPE_TN_SW20D2 = 27;
    
    public static final int TYPE_DC_SW20S1 = 28;
    public static final int TYPE_DC_SW20S2 = 29;
    public static final int TYPE_DC_SW20S3 = 30;
    public static final int TYPE_DC_SW20S4 = 31;
    public static final int TYPE_DC_SW20S5 = 32;
    public static final int TYPE_DC_SW20S6 = 33;
    
    public static final int TYPE_PY_SW20L3_M = 34;


    /**
     * Command codes 0–6 reuse values also taken by state and type codes, so an int's meaning
     * depends on which field or argument carries it.
     */
    public static final int CMD_STUDY = 0;
    public static final int CMD_ON = 1;
    public static final int CMD_OFF = 2;
    public static final int CMD_UP = 3;
    public static final int CMD_DOWN = 4;
    public static final int CMD_STOP = 5;
    public static final int CMD_DIMMER = 6;

    /*--------------------------------------------------------------------> */

    // 产品编号.
    public static final int PRODUCT_ID_MONITOR = 20;// 监控设备
    /**
     * Product ids are kept apart from type codes: isSecurityDevice tests mProductId against
     * PRODUCT_ID_QUANELIX, and GelingsiDevice passes PRODUCT_ID_THERMOSTAT to the constructor.
     */
    public static final int PRODUCT_ID_QUANELIX = 10;// 智能家居系统
    public static final int PRODUCT_ID_SKYWORK = 11;
    public static final int PRODUCT_ID_SAVEKEY= 12;// 节电开关
    public static final int PRODUCT_ID_THERMOSTAT= 13;// 温控器
    public static final int PRODUCT_ID_RGB= 14;// RGB可调光
    public static final int PRODUCT_ID_MOTORS= 15;// 窗帘电机控制器.

    
    /*--3.安防设备，用来记录报警器的状态参数.------------------------------------------------------------------> */
    public static final int TYPE_INFRARED = 100;
    public static final int TYPE_SMOKE = 101;
    public static final int TYPE_GAS = 102;
    public static final int TYPE_MAGNETIC = 103;
    public static final int TYPE_DOORBELL = 104;
    public static final int TYPE_EMERGENCY_BUTTON = 105;
    public static final int TYPE_ALARM = 106;
    public static final int TYPE_AQM = 107;
    public static final int TYPE_RGB_LIGHT = 300;

    
    
    /*--4.温控器------------------------------------------------------------------> */
    public static final int TYPE_SDC_210CW = 200;// 分体式暖风机
    public static final int TYPE_SDC_11_210W = 201;// 分体式暖风机
    public static final int TYPE_SDC_11_211W = 202;// 分体式空调
    public static final int TYPE_SDC_11_220W = 203;// 一体式风机盘管
    public static final int TYPE_SDC_11_230W = 204;// 一体式风机盘管
    public static final int TYPE_SDC_11_CL = 205;
    public static final int TYPE_SDC_11_WM = 206;
    
    public static final int TYPE_MOTORS = 400;

    public static final int PARAMS_LENGTH = 10; 
    // 解析Private参数后的参数条目.
    public static final int DEVICE_PARAMS_LENGHT = 10;

    // 是否有私有数据.
    public static final int HAS_PRIVATE_FLAG = 1; 

	public static final int COMMUNICATION_NET = 25;

    public static final int COMMUNICATION_RS485 = 26;

    public static final int COMMUNICATION_433 = 27;

	public static final int COMMUNICATION_GPIO = 28;
	
	
	// Connection type
	public static final int PRO_LOCAL = 0;
	public static final int PRO_POWER_LINE_CARRIER = 1;

	public static final int PRO_WIRELESS = 2;

	public static final int PRO_LOCAL_485 = 3;

	/**
	 * Identity and transport fields. devId is private and changes only through the constructor,
	 * setId or setValue; the rest are public or protected for subclasses.
	 */
	public int mProductId;
	private int devId;
	protected int mDevType;
	protected int mSendType;
	protected int mTransferMode;
	public int mState;
	protected int mPrivateFlag;
	public String mName;
	protected Channel[] mChannels;
	protected int mChannelCount;
	/**
	 * The constructor always replaces the -1 initializer of mAreaId with its areaId argument;
	 * mProfilesId keeps -1 until setProfilesId is called.
	 */
	public int mAreaId = -1;
	public int mProfilesId = -1;
	
	/**
	 * 解析私有数据.
	 * @param _params
	 * @param _startIndex
	 */
	public abstract void paresPrivateData(String[] _params, int _startIndex);
	/**
	 * 获取状态
	 * @return
	 */
	public int getState() {
		return mState;
	}

	public void setState(int state) {
		this.mState = state;
	}

	public int getDevId() {
		return devId;
	}

	public int getProductId() {
		return mProductId;
	}

	public int getAreaId() {
		return mAreaId;
	}

	public void setAreaId(int _areaId) {
		this.mAreaId = _areaId;
	}

	public String getDevName() {
		return mName;
	}

	/**
	 * Sets the count alone and does not resize mChannels, so after this call the count and the
	 * array length can differ.
	 */
	public void setChannelCount(int _count) {
		this.mChannelCount = _count;
	}

	public int getDevType() {
		return mDevType;
	}

	public int getSendType() {
		return mSendType;
	}

	public int getPrivateFlag() {
		return mPrivateFlag;
	}

	public void setPrivateFlag(int _flag) {
		this.mPrivateFlag = _flag;
	}

	/**
	 * The speed, event, stop, bits and physical id accessors below keep no state here: setters do
	 * nothing and getters return 0 unless a subclass overrides them.
	 */
	public void setSpeed(int _speed) {
	}

	public int getSpeed() {
		return 0;
	}
	
    public void setEvent(int _event) {     
    }
    public int getEvent() {     
        return 0;
    }
    public void setStop(int _stop) {     
    }
    public int getStop() {     
        return 0;
    }
    public void setBits(int _bits) {     
    }
    public int getBits() {     
        return 0;
    }
    public int getPhysId() {     
        return 0;
    }

	public void setDevType(int _devType) {
		this.mDevType = _devType;
	}

	public void setProductId(int _productId) {
		this.mProductId = _productId;
	}

	public void setId(int _id) {
		this.devId = _id;
	}

	public void setName(String _name) {
		this.mName = _name;		
	}

	public void setSendType(int _sendType) {
		this.mSendType = _sendType;
	}

	public void setTransferMode(int _transferMode) {
		this.mTransferMode = _transferMode;
	}

	/**
	 * The channel state and send address accessors are empty here as well: the setters do nothing,
	 * getSendIp returns null and getSendPort returns 0.
	 */
	public void setChannelState(int _ch, int _state) {

	}
	public String getSendIp() {
		return null;
	}

	public void setSendIp(String ip) {
	}

	public int getSendPort() {
		return 0;
	}

	public void setSendPort(int port) {
	}

	public int getTransferMode() {
		return mTransferMode;
	}

	public int getProfilesId() {
		return mProfilesId;
	}

	public void setProfilesId(int mProfilesId) {
		this.mProfilesId = mProfilesId;
	}

	/*
	 * 根据设备类型创建默认的通道实体数组.
	 * @param device_type
	 * @return
	 */
	protected abstract Channel[] creatDefaultChannels(int device_type);

	/**
	 * Returns the array field itself, so a caller's changes to its elements show up in this
	 * device; it is null when the subclass supplied no default channels.
	 */
	public Channel[] getChannels() {
		return this.mChannels;
	}

	/*
	 * 返回通道的数量.
	 */
	public int getChannelCount() {
		return mChannelCount;
	}

	/*
	 * 必须重写父类的方法
	 */
	@Override
	public abstract Device clone();

	/**
	 * Reads a record with exactly six fields separated by two spaces: name, product id, device id,
	 * area id, type, state. For example, "Lamp  10  3  1  2  1" sets name Lamp, product 10, id 3,
	 * area 1, type 2 and state 1. A record split by single spaces gives the wrong field count and
	 * returns false with nothing changed. Channel count, send type, transfer mode and private flag
	 * are left untouched.
	 */
	public boolean setValue(String _value) {
		String[] params = _value.split("  ");
		if ((params == null) || (params.length != 6)) 
			return false;
		try {
			// Fields are assigned one at a time, so if a later parse throws, the earlier fields
			// keep their new values even though false is returned.
			mName = params[0];
			mProductId = Tools.parseInt(params[1]);
			devId = Tools.parseInt(params[2]);
			mAreaId = Tools.parseInt(params[3]);
			mDevType = Tools.parseInt(params[4]);
			mState = Tools.parseInt(params[5]);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return false;
	}

	@Override
	public String toString() {
		// Joins product id, device id, channel count, area, type, send type, transfer mode, state,
		// private flag and name with '>' and ends with '>'. This layout differs from the one
		// setValue reads.
		return mProductId+">"+devId+">"+mChannelCount+">"+mAreaId+">"+mDevType+">"+mSendType+">"+mTransferMode+">"+mState+">"+mPrivateFlag+">" + mName+">";
	}

	/*----------------for checkbox-----------------------*/
	private boolean checked;
	/**
	 * Static, so one flag is shared by all devices rather than held per instance.
	 */
	public static boolean isEnable = true;
	public ImageView icon;
	/**
	 * 是否是安防设备：产品编号为PRODUCT_ID_LORENT且不是门铃.
	 */
	public boolean isSecurityDevice() {
		// Every type under PRODUCT_ID_QUANELIX but the doorbell counts as security, switch types
		// included.
		if(mProductId == PRODUCT_ID_QUANELIX && mDevType != TYPE_DOORBELL){
            return true;
        }		
		return false;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		
		
	}

	@Override
	public void toggle() {
		// Goes through setChecked, so an override of setChecked also sees toggles.
		setChecked(!checked);
	}
	private int randomColor;
	/**
	 * creatDefaultChannels runs inside this constructor, before any subclass field initializer or
	 * constructor body, so an override must not rely on subclass fields.
	 */
	public Device(int productId, int devId, int channelCount, int areaId, int devType, int sendType, int transferMode,
			int state, int privateFlag,  String devName) {
		// Each instance picks its color once here, and getRandomColor returns that same value for
		// the device's whole life.
		randomColor = Tools.getRandomColor();
		this.mProductId = productId;
		this.devId = devId;
		this.mAreaId = areaId;
		this.mDevType = devType;
		this.mSendType = sendType;
		this.mTransferMode = transferMode;
		this.mState = state;
		this.mPrivateFlag = privateFlag;
		this.mName = devName;
		mChannels = creatDefaultChannels(devType);
		// Channels made by the subclass take priority: their length becomes the count and the
		// channelCount argument is ignored. Only a null array falls back to channelCount, as with
		// GelingsiDevice and MonitorDevice, which return null.
		if (mChannels != null) {
			mChannelCount = mChannels.length;
		} else {
			mChannelCount = channelCount;
		}
	}

	public int getRandomColor() {
		return randomColor;
	}
	
	
}
