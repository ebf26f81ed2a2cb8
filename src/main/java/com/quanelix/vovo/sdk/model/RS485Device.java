/*
 * Abstract base for serial-bus devices. It re-declares the serial getters abstract and adds
 * setPhysId, so each concrete subclass must keep its own physical id, baud, data bits, parity and
 * stop bits.
 */
package com.quanelix.vovo.sdk.model;

public abstract class RS485Device extends Device {

    public RS485Device(int productId, int devId, int channelCount, int areaID, int devType, int sendType, int transferMode, int state, int privateFlag, String name) {
        super(productId, devId, channelCount, areaID, devType, sendType, transferMode,state,privateFlag, name);
    }

    @Override
    public abstract int getPhysId();
    @Override
    public abstract int getSpeed();
    @Override
    public abstract int getBits();
    @Override
    public abstract int getEvent();
    @Override
    public abstract int getStop();
    public abstract void setPhysId(int physId);

}
