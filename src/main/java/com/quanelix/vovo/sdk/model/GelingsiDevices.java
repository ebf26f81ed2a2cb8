/*
 * Group thermostat built with device number -1. getDevId reports startId, and it counts as group
 * control when startId is 0 or differs from endId.
 */
package com.quanelix.vovo.sdk.model;

public class GelingsiDevices extends GelingsiDevice{

    public GelingsiDevices(int type) {
        super(-1,type);
    }

    @Override
    public int getDevId() {
        return startId;
    }

    @Override
    public boolean isPopulationControl() {
        return (startId == 0) ? true: startId != endId;
    }

}
