package com.quanelix.vovo.sdk.model;

import android.util.SparseArray;

public class SceneChannel extends Channel {
	private SparseArray devices = new SparseArray<>();
	public SceneChannel() {
		this(0, "", "", "");
	}

	public SceneChannel(int id, int hasGroup) {
		this(id, "", "", "");
		setDefaultValue(hasGroup);
	}

	public SceneChannel(int id, String name, String ip, String portNum) {
		super(id, name, ip, portNum);
	}
	
	public SparseArray getDevice() {
		return devices;
	}
	
	/**
	 * The argument is the group number 1 to 6 mapped to names S1 to S6; any other value leaves the
	 * name empty.
	 */
	protected void setDefaultValue(int id) {
		String name = "";
		if (id == 1) {
			name = "S1";
		} else if (id == 2) {
			name = "S2";
		} else if (id == 3) {
			name = "S3";
		} else if (id == 4) {
			name = "S4";
		} else if (id == 5) {
			name = "S5";
		} else if (id == 6) {
			name = "S6";
		}
		setName(name);
		setKeyOffValue("0");
		setKeyOnValue("0");
	}
}
