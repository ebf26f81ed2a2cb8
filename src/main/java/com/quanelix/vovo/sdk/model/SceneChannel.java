/*
 * A Channel for scene groups whose devices map starts empty; the group-number constructor names it
 * S1 to S6 and sets both key values to "0".
 */
package com.quanelix.vovo.sdk.model;

import android.util.SparseArray;

public class SceneChannel extends Channel {
	private SparseArray devices = new SparseArray<>();
	public SceneChannel() {
		this(0, "", "", "");
	}

	public SceneChannel(int id, int groupNum) {
		this(id, "", "", "");
		setDefaultValue(groupNum);
	}

	public SceneChannel(int id, String name, String keyOnValue, String keyOffValue) {
		super(id, name, keyOnValue, keyOffValue);
	}
	
	public SparseArray getDevice() {
		return devices;
	}
	
	protected void setDefaultValue(int groupNum) {
		String name = "";
		// Group numbers outside 1 to 6 leave the name empty; both key values become "0" in every
		// case.
		if (groupNum == 1) {
			name = "S1";
		} else if (groupNum == 2) {
			name = "S2";
		} else if (groupNum == 3) {
			name = "S3";
		} else if (groupNum == 4) {
			name = "S4";
		} else if (groupNum == 5) {
			name = "S5";
		} else if (groupNum == 6) {
			name = "S6";
		}
		setName(name);
		setKeyOffValue("0");
		setKeyOnValue("0");
	}
}
