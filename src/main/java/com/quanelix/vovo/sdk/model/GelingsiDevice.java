/*
 * Thermostat model for product PRODUCT_ID_THERMOSTAT that tracks work mode, lock, fan speed and
 * set and current temperatures, with set-point limits chosen by machine type. tmpUp and tmpDown
 * move the set point one degree within those limits. setWorkMode, setColse and setOpen keep a
 * closed flag and the last non-off mode in step, so togglePower can switch off and later restore
 * the previous mode. The update methods push this state onto Checkable widgets and TextViews,
 * while copyStatus and clone carry the control state to another instance. A device number of -1
 * marks control of several units at once.
 */
package com.quanelix.vovo.sdk.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.Checkable;
import android.widget.TextView;

public class GelingsiDevice extends Device{
    
    public static final int LOCK = 1;
    public static final int UNLOCK = 0;
    public static final int FAN_SPEED_AUTO = 4;
    public static final int FAN_SPEED_HIGHT = 3;
    public static final int FAN_SPEED_LOW = 1;
    public static final int FAN_SPEED_MEDIUM = 2;
    public static final int WM_CLOSE = 0;
    public static final int WM_CRYOGEN = 2;
    // 中温.
    public static final int WM_HEATING = 1;
    // 高温.
    public static final int WM_SUPERHOT = 5;
    public static final int WM_WARM = 4;
    // 除湿.
    public static final int WM_AERATION = 6;
    // 制冷制热.
    public static final int WM_CONST = 3;
    public static final int ALL_DEV = 0;
    // 风管机
    public static final int FAN_DEV = 3;
    public static final int AIR_DEV = 2;
    // 常温
    public static final int WARM_DEV = 4;
    // 地暖 
    public static final int WIN_DEV = 1;
    /**
     * This areaId shadows Device.mAreaId: getAreaId and setAreaId below use only this field, which
     * starts at 0.
     */
    private int areaId;
    private int deviceNum;
    /**
     * startId and endId are package-private so GelingsiDevices can read them directly; this class
     * only stores them.
     */
    int startId;
    int endId;
    private boolean online;
    /**
     * These default limits of 10–35 stay in place for any type the constructor does not match,
     * such as FAN_DEV or ALL_DEV.
     */
    private int maxTmp = 35;
    private int minTmp = 10;
    private int type = AIR_DEV; // 机器类型 1:地热机；2:风机盘管；3:幕帘；4：常温机
    private int workMode = WM_CRYOGEN;// 工作模式：0:f16关机；1:f13中温；2:f14制冷；3:f19制热+制冷；4:f12常温；5:f15，高温;6:除湿
    private int lastWorkMode = WM_CRYOGEN;

    private int lockFlag = UNLOCK; // 1:锁定;0:解锁
    private int windVelocity = FAN_SPEED_AUTO; // 风速:　1:低速f3；2:中速f1；3:高速f4；4:自动f2
    private float setTmp = 25; // 设定温度
    private float currentTmp = 25;// 当前温度
    private int valueStatus;
    private boolean closed;

    /**
     * deviceNum becomes both the base device id and this class's own number, and type is also
     * passed up as the base type code. Field initializers run after the base constructor, and then
     * the branches below replace the limits: floor heating 10–35, fan coil 5–50, room-temperature
     * unit 5–35.
     */
    public GelingsiDevice(int deviceNum,int type) {
        super(PRODUCT_ID_THERMOSTAT, deviceNum, 0, 0, type, 0, 0, 0, 0, "");
        this.deviceNum = deviceNum;
        this.type = type;
        if(type==WIN_DEV){//地暖
            maxTmp = 35;
            minTmp = 10;
        }else if(type==AIR_DEV){//风机盘管
            maxTmp = 50;
            minTmp = 5;
        }else if(type==WARM_DEV){//常温机
            maxTmp = 35;
            minTmp = 5;
        }
    }

    @Override
    protected Channel[] creatDefaultChannels(int _devType) {
        return null;
    }

    @Override
    public void paresPrivateData(String[] _params, int _startIndex) {

    }

    @Override
    public int getAreaId() {
        return areaId;
    }

    @Override
    public void setAreaId(int _areaId) {
        areaId = _areaId;
    }

    @Override
    public int getDevId() {
        return deviceNum;
    }

    /** 锁定状态 1：锁定，0：解锁 */
    public int getLockFlag() {
        return lockFlag;
    }

    public void setLockFlag(int lockFlag) {
        this.lockFlag = lockFlag;
    }

    /** 风速 1:低速f3；2:中速f1；3:高速f4；4:自动f2 */
    public int getWindVelocity() {
        return windVelocity;
    }

    public void setWindVelocity(int flag) {
        this.windVelocity = flag;
    }

    /** 获取当前温度*/
    public float getCurrentTmp() {
        return currentTmp;
    }

    public void setCurrentTmp(float currentTmp) {
        this.currentTmp = currentTmp;
    }

    /** 获取设置温度 */
    public float getSetTmp() {
        return setTmp;
    }

    public void setTmp(float tmp) {
        this.setTmp = tmp;
    }

    /**
     * Checks the limit before stepping by one, so integer set points stop exactly at the limit:
     * with max 50, 49 becomes 50 and the next call returns false, but 49.5 still steps to 50.5.
     * setTmp applies no limit at all.
     */
    public boolean tmpUp() {
        if (setTmp < maxTmp) {
            setTmp++;
            return true;
        }
        return false;
    }

    /**
     * Mirror of tmpUp: steps down by one only while the set point is above minTmp.
     */
    public boolean tmpDown() {
        if (minTmp < setTmp) {
            setTmp--;
            return true;
        }
        return false;
    }

    /** 获取工作模式 ：F12, 14, 15,16,19对应常温，制冷,高温,关机,制热+制冷 */
    public int getWorkMode() {
        return workMode;
    }

    /** 设置工作模式 ：workMode： F12, 14,15,16,19对应常温,制冷,高温,关机,制热+制冷 */
    public void setWorkMode(int workMode) {
        // WM_CLOSE only marks the device closed and leaves lastWorkMode as it was; any other mode
        // is remembered. For example, setting WM_WARM and then calling togglePower twice turns the
        // device off and back to WM_WARM.
        this.workMode = workMode;
        if (this.workMode == WM_CLOSE)
            closed = true;
        else {
            lastWorkMode = workMode;
            closed = false;
        }
    }

    public int getType() {
        return type;
    }

    public void setDeviceType(int type) {
        // Changes only this class's type; the base mDevType and the temperature limits stay as set
        // at construction.
        this.type = type;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnLine(boolean online) {
        this.online = online;
    }

    /** 开关设备状态切换 */
    public void togglePower() {
        // The branch is chosen from the closed flag, not from workMode, so a flag set only by
        // setClose(boolean) decides what happens.
        if (closed)
            setOpen();
        else
            setColse();
    }

    public void setColse() {
        // Sets workMode directly instead of calling setWorkMode, so lastWorkMode is kept for
        // setOpen to restore.
        closed = true;
        workMode = WM_CLOSE;
    }

    public void setOpen() {
        closed = false;
        workMode = lastWorkMode;
    }

    public boolean isColsed() {
        return closed;
    }

    public void setClose(boolean closed) {
        this.closed = closed;
    }

    public boolean isLocked() {
        return lockFlag == LOCK;
    }

    @Override
    public GelingsiDevice clone() {
        // The copy is built from deviceNum and type, so its limits come from the type rather than
        // from this object.
        GelingsiDevice device = new GelingsiDevice(deviceNum,type);
        device.copyStatus(this);
        return device;
    }

    /**
     * The current temperature, online flag, start and end ids are not copied. closed and the last
     * non-off mode are copied with the mode.
     */
    public void copyStatus(GelingsiDevice other) {
        setWorkMode(other.getWorkMode());
        setLockFlag(other.getLockFlag());
        setWindVelocity(other.getWindVelocity());
        setTmp(other.getSetTmp());
        // Assigned after setWorkMode so they overwrite what that call derived, making the copy
        // match even when the other device's flag and mode were set separately.
        this.closed = other.closed;
        this.lastWorkMode = other.lastWorkMode;
    }

    /**
     * 更新空调工作模式视图
     * @param btn_on 
     * @param btn_off
     * @param btn_auto
     */
    public void updateWorkMode(Checkable btn_on, Checkable btn_off, Checkable btn_auto) {
        // All three are cleared first so an earlier mode leaves no stale check; WM_CLOSE,
        // WM_AERATION and unknown modes end with none checked.
        btn_on.setChecked(false);
        btn_off.setChecked(false);
        btn_auto.setChecked(false);
        switch (workMode) {
        case WM_HEATING:
            // 中温
            btn_on.setChecked(true);
            break;
        case WM_CRYOGEN:
            // 制冷
            btn_off.setChecked(true);
            break;
        case WM_CONST:
            // 制热+制冷
            btn_on.setChecked(true);
            btn_off.setChecked(true);
            break;
        case WM_WARM:
            // 常温
            btn_auto.setChecked(true);
            break;
        case WM_SUPERHOT:
            // 高温
            btn_on.setChecked(true);
            btn_auto.setChecked(true);
            break;
        default:
            break;
        }
    }

    /**
     *  更新锁定状态视图
     *
     */
    public void updateLockFlagView(Checkable btn_lockFlag) {
        if (lockFlag== LOCK) 
            btn_lockFlag.setChecked(true);
        else 
            btn_lockFlag.setChecked(false);
    }
    /**
     * 更新风速视图
     *
     */
    public void updateWindVolecity(Checkable btn_f, Checkable btn_s, Checkable btn_st,Checkable btn_auto) {
        // Cleared first so only the speed set below stays checked.
        btn_f.setChecked(false);
        btn_s.setChecked(false);
        btn_st.setChecked(false);
        btn_auto.setChecked(false);
        switch (windVelocity) {
        case FAN_SPEED_AUTO:
            // In auto mode the exact float difference picks the bars: 0 checks only auto, exactly
            // 1 adds btn_f, exactly 2 adds btn_f and btn_s, and any other value checks all three.
            // For example, current 23.5 with set 25 gives 1.5 and checks every bar.
            btn_auto.setChecked(true);
            // 自动风速时按当前温度与设定温度的差值显示档位
            if(Math.abs(currentTmp - setTmp)==0)
                return;
            else if(Math.abs(currentTmp - setTmp)==1){
                btn_f.setChecked(true);
            }else if(Math.abs(currentTmp - setTmp)==2){
                btn_f.setChecked(true);
                btn_s.setChecked(true);
            }else{
                btn_f.setChecked(true);
                btn_s.setChecked(true);
                btn_st.setChecked(true);
            }
            return;
        // There are no breaks between these cases, so control falls through: high checks btn_st,
        // btn_s and btn_f, medium checks btn_s and btn_f, and low checks btn_f only.
        case FAN_SPEED_HIGHT:
            btn_st.setChecked(true);
        case FAN_SPEED_MEDIUM:
            btn_s.setChecked(true);
        case FAN_SPEED_LOW:
            btn_f.setChecked(true);
            return;
        default:
            return;
        }
    }

    public int getValueStatus() {
        return valueStatus;
    }

    public void setvaluveStatus(int valueStatus) {
        this.valueStatus = valueStatus;
    }

    @Override
    public String toString() {
        // Lists only the control state; online, closed, the limits and the range ids are left out.
        return "id:" + deviceNum + ",type = " + type + ",workMode = "
                + workMode + ",lockFlag = " + lockFlag + ",windVelocity = "
                + windVelocity + ",setTmp = " + setTmp + ",currentTmp = "
                + currentTmp;
    }

    /**
     * 判断是否是统一控制.
     * 
     * @return
     */
    public boolean isPopulationControl() {
        // -1 is the device number that GelingsiDevices passes, marking group control.
        return deviceNum == -1;
    }

    public int getStartId() {
        return startId;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public int getEndId() {
        return endId;
    }

    public void setEndId(int endId) {
        this.endId = endId;
    }
    public void updateCurrentTmp(TextView tmp_c){
        // String.valueOf on a float gives a decimal form such as "25.0". The span enlarges all but
        // the last two characters, so "25" is doubled and ".0" stays at normal size.
        SpannableString ss = new SpannableString(String.valueOf(currentTmp));
        ss.setSpan(new RelativeSizeSpan(2f), 0, ss.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tmp_c.setText(ss);
    }
    public void updateSetTmp(TextView tmp_s){
        // Same layout as updateCurrentTmp, applied to the set point.
        SpannableString ss = new SpannableString(String.valueOf(setTmp));
        ss.setSpan(new RelativeSizeSpan(2f), 0, ss.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tmp_s.setText(ss);
    }
    
}
