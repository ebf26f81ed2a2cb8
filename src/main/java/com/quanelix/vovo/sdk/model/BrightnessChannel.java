/*
 * Channel that keeps its brightness as the decimal text of the key-on value and reads it back
 * through Tools.parseInt. clone copies id, name, key values, ip and port, but not state or
 * checked.
 */
package com.quanelix.vovo.sdk.model;

import com.quanelix.vovo.sdk.tools.Tools;

public class BrightnessChannel extends Channel {

	public BrightnessChannel(int id, String name) {

		setId(id);
		setName(name);
	}

	public BrightnessChannel(int id, String name, String key_on_value,
			String key_off_value, String ipaddr, int port) {
		super(id, name, key_on_value, key_off_value, ipaddr, port);
	}

	@Override
	public BrightnessChannel clone() {
		return new BrightnessChannel(getId(), getName(), getKeyOnValue(),
				getKeyOffValue(), getIp(), getPort());
	}

	public int getBrightness() {
		return Tools.parseInt(getKeyOnValue());
	}

	public void setBrightness(int brightness) {
		// setBrightness(75) stores "75" as the key-on value.
		setKeyOnValue(brightness + "");
	}

}
