/*
 * Dimming channel. Numbers 3 and 4 get names L3/L4, on/off values 04/14 and 05/15, and id
 * _chNum−1; any other number gets an empty name and 00.
 */
package com.quanelix.vovo.sdk.model;

public class DimmingChannel extends Channel {
	public DimmingChannel(int _chNum) {
		String name = "";
		String on_value = "00";
		String off_value = "00";
		if (_chNum == 3) {
			name = "L3";
			on_value = "04";
			off_value = "14";
		} else if (_chNum == 4) {
			name = "L4";
			on_value = "05";
			off_value = "15";
		}
		setId(_chNum - 1);
		setName(name);
		setKeyOffValue(off_value);
		setKeyOnValue(on_value);
	}

	public DimmingChannel(int _chNum, String _name, String keyOnValue, String keyOffValue) {
		super(_chNum, _name, keyOnValue, keyOffValue);
	}
}
