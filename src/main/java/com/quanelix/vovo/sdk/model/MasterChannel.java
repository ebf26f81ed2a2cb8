/*
 * Channel named "Master" by default with key values "0". It holds a SparseArray of devices that
 * getDevice returns directly, so callers share that array.
 */
package com.quanelix.vovo.sdk.model;

import android.util.SparseArray;

public class MasterChannel extends Channel {
	private SparseArray devices = new SparseArray();

	public MasterChannel(int _chId) {
		this(_chId, "Master", "0", "0");
	}

	public MasterChannel(int _chId, String _name, String _onValue, String _offvalue) {
		super(_chId, _name, _onValue, _offvalue);
	}

	public SparseArray getDevice() {
		return this.devices;
	}
}
