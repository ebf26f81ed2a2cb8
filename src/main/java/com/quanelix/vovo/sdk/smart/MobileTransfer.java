/*
 * Shared protocol constants: command and sub-command codes, result codes, field widths and packet
 * directions. As interface fields they are all implicitly public static final and are read as
 * MobileTransfer.NAME, for example by ControlPacket and LNCCTransfer. Values repeat across groups:
 * 1 is, for example, GET_USER, TOFFDEV, WIN_DEV, TIME_OUT, ERROR_NO, DEVICE_CMD, TYPE_ORDER_DEVICE
 * and HMS_SETTINGS_GET. A number therefore has meaning only together with the field it is read
 * from.
 */
package com.quanelix.vovo.sdk.smart;

import java.nio.charset.Charset;

public interface MobileTransfer {

	/**
	 * Client kinds are numbered 0 to 5, and CLIENT_NUM, 6, equals their count, so a valid kind k
	 * keeps 0 <= k < CLIENT_NUM.
	 */
	public static final int CLIENT_BUSY_SERVER = 0;
	public static final int CLIENT_DB_SERVER = 1;
	public static final int CLIENT_MOBILE = 2;
	public static final int CLIENT_MANAGER = 3;
	public static final int CLIENT_FAMILY_GATEWAY = 4;
	public static final int CLIENT_PRIVATE = 5;
	public static final int CLIENT_NUM = 6;

	/**
	 * Together with the sensing group below, each code from 0 to 18 is taken exactly once: 0, 1
	 * and 11 to 16 there, the rest here. 48 and 64 to 66 stand apart, and the declaration order
	 * does not follow the values.
	 */
	public static final int QUERYDEV = 2; // 查询设备
	public static final int GETPARA = 4; // 查询设备运行参数及状态
	public static final int SETPARA = 3; // 设置设备运行参数（单项设置）
	public static final int GETTP = 10; // 查询门锁时间表
	public static final int SETTP = 9; // 设置门锁时间表
	public static final int GETRTD = 8; // 查询设备实时数据
	public static final int SETRTD = 7; // 修改设备实时数据
	public static final int SETDATE = 5; // 修改设备时钟
	public static final int GETDATE = 6; // 读取设备时钟
	public static final int GETGLS = 64; // 读组群
	public static final int ADDGLS = 66; // 加组群
	public static final int DELGLS = 65; // 改组群
	public static final int SETRTDS = 17; // 修改公共组设备实时数据
	public static final int SETPARAT = 18; // 设备运行参数设置（复合型）
	public static final int QOLD = 48;
	// 雷达感应
	// @{
	public static final int TOFFDEV = 1;
	/**
	 * Each on code is one below its off code: 0/1, 11/12, 13/14 and 15/16.
	 */
	public static final int TONDEV = 0;
	public static final int TOFFDEVS = 12;
	public static final int TONDEVS = 11;
	public static final int TOFFTFAD = 14;
	public static final int TONTFAD = 13;
	public static final int TOFFAD = 16;
	public static final int TONAD = 15;

	// @}
	public static final int GET_USER = 1;
	public static final int ADD_USER = 2;
	public static final int DEL_USER = 3;
	public static final int USER_AUTH = 5;

	/**
	 * ALL_DEV, 0, sits below the single kinds 1 to 4, and TIME_OUT shares the value 1 with
	 * WIN_DEV.
	 */
	public static final int ALL_DEV = 0;
	public static final int WIN_DEV = 1;
	public static final int AIR_DEV = 2;
	public static final int FAN_DEV = 3;
	public static final int WARM_DEV = 4;
	public static final int TIME_OUT = 1;

	/**
	 * Error codes run from 1 to 11 without gaps, so 0 is not one of them.
	 */
	public static final int ERROR_NO = 1;
	public static final int ERROR_YES = 2;
	public static final int ERROR_EXIST = 3;
	public static final int ERROR_NOTEXIST = 4;
	public static final int ERROR_PASSWD = 5;
	public static final int ERROR_ALREADY_REG = 6;
	public static final int ERROR_UNIT_NOTEXIST = 7;
	public static final int ERROR_LOGINED = 8;
	public static final int ERROR_NOAUTH = 9;
	public static final int ERROR_OVERFLOWS = 10;
	public static final int ERROR_SEND = 11;

	public static final int CTL_SYNC_DB = 6;
	public static final int CTL_GET_AREA_ID = 7;
	public static final int CTL_SET_AREA_ID = 8;
	public static final int CTL_SYNC_EPROM = 11;
	public static final int CTL_GET_AQI = 12;

	public static final int DEVICE_CMD = 1;
	public static final int SCENES_CMD = 2;
	public static final int SECTION_CMD = 3;
	public static final int HEART_BEAT_CMD = 4;

	/**
	 * The scene codes here and the queue codes below take each value from 205 to 229 once;
	 * UPDATE_SCENE_QUEUE_TIME, 229, is declared among the lower queue codes.
	 */
	public static final int ADD_SCENES = 209; // 新增场景
	public static final int DEL_SCENES = 210; // 删除场景
	public static final int ADD_DEV_TO_SCENES = 214; // 为场景添加设备
	public static final int DEL_DEV_FROM_SCENES = 215; // 从场景删除设备
	public static final int ADD_SCENES_EXETIME = 211; // 添加场景定时
	public static final int DEL_SCENES_EXETIME = 212; // 删除场景定时
	public static final int UPDATE_SCENE = 217; // 修改场景
	public static final int UPDATE_SCENE_DEV = 216; // 修改场景设备
	public static final int GET_SCENE_EXETIME = 213; // 查询场景定时
	public static final int GET_ALL_SCENESID = 205; // 查询所有场景ID
	public static final int GET_SCENES_INFO = 206; // 查询场景信息包括其下设备信息
	public static final int GET_CUR_SCENE = 207; // 查询当前场景
	public static final int SET_CUR_SCENE = 208; // 设置当前场景

	/**
	 * Device codes take each value from 105 to 113 once.
	 */
	public static final int GET_ALL_DEVID = 105; // 查询所有设备ID
	public static final int GET_DEVICE_BYID = 106; // 根据ID查询设备数据
	public static final int ADD_DEVICE = 110; // 增加设备
	public static final int DEL_DEVICE = 111; // 删除设备(数据库删除，硬件并没有删除)
	public static final int UPDATE_DEVICE = 113; // 修改设备
	public static final int ADD_HW_SCENE_DEV = 108; // 增加硬件场景设备
	public static final int DEL_HW_SCENE_DEV = 109; // 删除硬件场景设备
	public static final int GET_HW_SCENE_DEV = 107; // 查询硬件场景设备
	public static final int CTL_DEVICE = 112; // 控制设备

	/**
	 * Area codes take each value from 305 to 313 once. CIPHER_OPTION and CIPHER_SYNC_KEY, 300 and
	 * 301, fall just below this run, and the temporary-state codes 240 to 242 sit above the scene
	 * run, so the hundreds digit alone does not tell the family.
	 */
	public static final int GET_ALL_SECTIONID = 305; // 查询所有区域ID
	public static final int GET_SECTION_INFO = 306; // 查询区域信息
	public static final int ADD_SECTION = 308; // 添加区域
	public static final int DEL_SECTION = 309; // 删除区域
	public static final int GET_SECTION_DEV = 307; // 查询区域设备
	public static final int ADD_DEV_INTO_SECTION = 310; // 增加区域设备
	public static final int DEL_DEV_FROM_SECTION = 311; // 删除区域上设备
	public static final int UPDATE_SECTION = 312; // 更新区域
	public static final int CONTROL_AREA = 313; // 控制区域

	public static final int ADD_QUEUE_SCENE = 218; // 新增队列场景
	public static final int DELETE_QUEUE_SCENE = 219; // 删除队列场景
	public static final int ADD_SCENE_TO_QUEQUE = 220; // 添加场景到队列
	public static final int DELETE_SCENE_FROM_QUEQUE = 221; // 从队列删除场景
	public static final int UPDATE_SCENE_QUEUE_TIME = 229; // 修改场景时间
	public static final int UPDATE_QUEUE_SCENE_TIME = 222; // 修改队列场景时间
	public static final int UPDATE_QUEUE_SCENE = 223; // 修改队列场景
	public static final int START_QUEUE_SCENE = 224; // 开始队列场景执行
	public static final int START_QUEUE_SCENE_INDEX = 225; // 开始队列场景执行
	public static final int START_PREV_SCENE = 226; // 开始队列场景执行
	public static final int START_NEXT_SCENE = 227; // 开始队列场景执行
	public static final int GET_ALL_SCENE_QUEUE = 228; // 获查询所有场景队列

	public static final int ADD_TEMP_DEVICE_STATE = 240;// 增加或修改设备临时状态
	public static final int DEL_TEMP_DEVICE_STATE = 241;// 删除设备临时状态
	public static final int GET_TEMP_DEVICE_STATE = 242;// 查询设备临时状态

	public static final int CIPHER_OPTION = 300; // 加密配置
	public static final int CIPHER_SYNC_KEY = 301; // 加密配置
	public static final int TYPE_ORDER_DEVICE = 1;
	public static final int TYPE_ORDER_AREA = 2;
	public static final int TYPE_USER = 3;
	public static final int TYPE_CAMERA = 4;
	public static final int TYPE_CAMERA_AREA = 5;
	public static final int TYPE_THEME = 6;
	public static final int TYPE_DEVICE_INFO = 7;

	/**
	 * All three page sizes are 10, but as separate constants each list's size can be changed
	 * without touching the others.
	 */
	public static final int PAGE_SIZE_DEVICE = 10; // 设备
	public static final int PAGE_SIZE_AREA = 10;// 区域
	public static final int PAGE_SIZE_SCENE = 10;// 场景

	public static final int D_PROID_LEN = 8;
	public static final int D_HW_VER_LEN = 8;
	public static final int D_SERIAL_LEN = 12;
	public static final int D_HW_BATCH_LEN = 8;
	public static final int D_MODEL_LEN = 8;
	public static final int D_CONFIG_LEN = 8;
	public static final int D_LOADER_VER_LEN = 8;
	public static final int D_MAC_ADDR_LEN = 20;
	public static final int D_NOTICE_LEN = 256;
	public static final int AREA_CODE_LEN = 12;
	public static final int AREA_NAME_LEN = 52;

	public static final int LNCC_ID_LEN = 32;
	public static final int LNCC_IP_LEN = 16;
	public static final int LNCC_TARGET_LEN = 16;
	public static final int LNCC_ID = 0x4C4E4343;// ” LNCC ”;
	public static final int LNCC_VERSION = 0x0200; // ” 2.0 ”;
	public static final int LNCC_SERIAL_LEN = 1;
	/**
	 * This is the width of the serial-number prefix in ControlPacket and TransferPacket. Their
	 * buffers are sized as this width plus the message length, so getSerialNum has to yield
	 * exactly 12 bytes.
	 */
	public static final int LNCC_SERIAL_NUM_LENGTH = 12;
	public static final int LNCC_ACCOUNT_LEN = 32;
	public static final int LNCC_PASSWORD_LEN = 32;
	public static final int LNCC_HEAD_LENGTH = 20;

	/**
	 * 0x01F4 to 0x01F7 are 500 to 503.
	 */
	public static final int HOME_DEVICE_CONNECT = 0x01F4;
	public static final int HOME_DEVICE_DISCONNECT = 0x01F5;
	public static final int HOME_DEVICE_STATUS = 0x01F6;
	public static final int HOME_DEVICE_NOTICE = 0x01F7;

	/**
	 * With the mobile and user codes around it, each value from 0x0190 to 0x019D (400 to 413) is
	 * used once. USER_STATUS is the command GatewayManagerHeartBeatThread sends, and
	 * MOBILE_DEVICE_TRANSFER is the one LNCCTransfer uses.
	 */
	public static final int USER_LOGIN = 0x0195;
	public static final int USER_LOGOUT = 0x0196;
	public static final int USER_STATUS = 0x0197;

	public static final int USER_DEVICE_BINDING = 0x0199;
	public static final int USER_DEVICE_UNBINDING = 0x019A;
	public static final int USER_DEVICE_BINDLIST = 0x019B;
	public static final int USER_MODIFY = 0x0198;

	/**
	 * GatewayManagerHeartBeatThread passes DIRECTION_SEND as the second LNCCImpl constructor
	 * argument.
	 */
	public static final int DIRECTION_RECV = 0;
	public static final int DIRECTION_SEND = 1;

	/**
	 * UNDEFINE shares -1 with INTERCOM_UNKNOWN_ERR.
	 */
	public static final int UNDEFINE = -1;

	/**
	 * Only success is 0, and every other result is negative, each value from -1 to -14 used once.
	 * So result < 0 picks out every non-success code, including CONTINUE and WAITING_GATEWAY.
	 */
	public static final int INTERCOM_TRANSACTION_OK = 0;
	public static final int INTERCOM_UNKNOWN_ERR = -1;
	public static final int INTERCOM_PASSWORD_ERR = -2;
	public static final int INTERCOM_ALREADY_LOGIN = -3;
	public static final int INTERCOM_ALREADY_LOGINOUT = -4;
	public static final int INTERCOM_TARGET_EXIST = -5;
	public static final int INTERCOM_TARGET_NOT_EXIST = -6;
	public static final int INTERCOM_DEVICE_OFFLINE = -7;
	public static final int INTERCOM_SERVER_OFFLINE = -8;
	public static final int INTERCOM_TIME_OUT = -9;
	public static final int INTERCOM_REDIRECT = -10;
	public static final int INTERCOM_AUTHER_NO = -11;
	public static final int INTERCOM_CONTINUE = -12;
	public static final int INTERCOM_WAITING_GATEWAY = -13;
	public static final int INTERCOM_CRC32_ERR = -14;

	public static final int SEND_TIME_OUT = 15000;

	public static final int SERVER_CONNECT_NOTICE = 0x0068;

	public static final int MOBILE_DEVICE_CONNECT = 0x0190;
	public static final int MOBILE_DEVICE_DISCONNECT = 0x0191;
	public static final int MOBILE_DEVICE_TRANSFER = 0x0192;

	public static final int USER_APPLY = 0x0193;
	public static final int USER_CANCEL = 0x0194;
	public static final int USER_APPLY_DEVALIAS = 0x019C;

	public static final int USER_CONTROL = 0x019D;

	/**
	 * Though not declared final, as an interface field it is implicitly final; forName cannot fail
	 * here because every Java platform must support UTF-8.
	 */
	public static Charset sCharset = Charset.forName("UTF-8");

	/**
	 * HMS codes are all distinct but declared out of order (20 before 15, 4 last), and only the
	 * first two are written in hex.
	 */
	public static final int HMS_SETTINGS_GET = 0x0001;
	public static final int HMS_SETTINGS_SET = 0x0002;
	public static final int HMS_STOP_CMD = 5;
	public static final int HMS_RESET = 6;
	public static final int HMS_DEBUG = 7;
	public static final int HMS_THEME = 8;
	public static final int HMS_RECOVERY = 10;
	public static final int HMS_USER = 11;
	public static final int HMS_SETTINGS = 12;
	public static final int HMS_NEW_RECOVERY = 13;
	public static final int HMS_SHELL_CMD = 14;
	public static final int HMS_ENABLE_INTERNET = 20;
	public static final int HMS_BIND_DEVICE = 15;
	public static final int HMS_USER_LOGIN = 4;

}
