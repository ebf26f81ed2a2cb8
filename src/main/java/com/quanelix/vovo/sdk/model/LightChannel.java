/*
 * Light channel. keyNum 1–4 gives name L1–L4 and id keyNum−1, with both key values "0"; any other
 * keyNum gets an empty name.
 */
package com.quanelix.vovo.sdk.model;

public class LightChannel extends Channel {
	public LightChannel(int _chNum, int keyNum) {
		String name = "";
		if (keyNum == 1) {
			name = "L1";
		} else if (keyNum == 2) {
			name = "L2";
		} else if (keyNum == 3) {
			name = "L3";
		} else if (keyNum == 4) {
			name = "L4";
		}

		String keyOnValue = "0";
		String keyOffValue = "0";
		setId(keyNum - 1);
		setName(name);
		setKeyOffValue(keyOffValue);
		setKeyOnValue(keyOnValue);
	}

	public LightChannel(int _chNum, String _name, String keyOnValue, String keyOffValue) {
		super(_chNum, _name, keyOnValue, keyOffValue);
	}
}
