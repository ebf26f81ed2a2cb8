package com.quanelix.vovo.sdk.model;

import android.util.SparseArray;

/**
 * Besides the normal map, keeps devices of type TYPE_ALARM in a second map keyed by device id; removal
 * does not clear that second map.
 */
public class SecurityDeviceArray extends SparseArray {

	private SparseArray securityDevices = new SparseArray();

	public void put(int key, Device value) {
		super.put(key, value);
		if (value.getDevType() == Device.TYPE_ALARM) {
			securityDevices.put(value.getDevId(), value);
		}
	}

	@Override
	public void put(int index, Object value) {
		// Routes generic puts through the typed one so the TYPE_ALARM filter always applies; a
		// non-Device value throws ClassCastException.
		put(index, (Device) value);
	}

	@Override
	public void remove(int index) {
		super.remove(index);
	}

}
