/*
 * Checkable record for one channel: id, name, on and off key values, ip and port, plus a state
 * starting at -1 and a checked flag. clone copies only the constructor fields, so the copy has
 * state -1 and is unchecked. setChannel copies state as well but keeps this channel's own checked
 * flag. The checked flag is set directly or from a bitmask of channel ids.
 */
package com.quanelix.vovo.sdk.model;

import android.widget.Checkable;

public class Channel implements Checkable {
	public static final int TYPE_SCENE_CHANNEL = 1;
	private boolean checked;
	private int id;
	public long TestId;

	/**
	 * Defaults of "0" and " " mean these fields are never null unless a caller passes null.
	 */
	private String ipaddr = "0";

	private String key_off_value = "0";
	private String key_on_value = "0";
	private String name = " ";
	private int port;
	private int state = -1;

	public Channel() {
	}

	/**
	 * Leaves ipaddr at "0" and port at 0.
	 */
	public Channel(int id, String name, String key_on_value,
			String key_off_value) {
		this.id = id;
		this.name = name;
		this.key_on_value = key_on_value;
		this.key_off_value = key_off_value;
	}

	public Channel(int id, String name, String key_on_value,
			String key_off_value, String ipaddr, int port) {
		this.id = id;
		this.name = name;
		this.key_on_value = key_on_value;
		this.key_off_value = key_off_value;
		this.ipaddr = ipaddr;
		this.port = port;
	}

	/**
	 * Builds the copy through the six-argument constructor, so state goes back to -1 and checked
	 * to false.
	 */
	public Channel clone() {
		return new Channel(id, name, key_on_value, key_off_value, ipaddr, port);
	}

	public int getId() {
		return this.id;
	}

	public String getIp() {
		return this.ipaddr;
	}

	public String getKeyOffValue() {
		return this.key_off_value;
	}

	public String getKeyOnValue() {
		return this.key_on_value;
	}

	public String getName() {
		return this.name;
	}

	public int getPort() {
		return this.port;
	}

	public int getState() {
		return state;
	}

	public boolean isChecked() {
		return this.checked;
	}

	/**
	 * channel must be non-null; the checked flag is not copied.
	 */
	public void setChannel(Channel channel) {
		this.id = channel.getId();
		this.name = channel.getName();
		this.key_on_value = channel.getKeyOnValue();
		this.key_off_value = channel.getKeyOffValue();
		this.ipaddr = channel.getIp();
		this.port = channel.getPort();
		this.state = channel.getState();
	}

	// checked when the bit for this channel's id is set in the mask
	public void setChecked(int channels) {
		// A mask of 5 (bits 0 and 2) checks the channel with id 2 and unchecks id 1. Java uses
		// only the low five bits of the shift, so id 32 tests bit 0.
		if ((channels & (1 << this.id)) != 0) {
			setChecked(true);
		} else
			setChecked(false);
	}

	public void setChecked(boolean flag) {
		this.checked = flag;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIpaddr(String ipaddr) {
		this.ipaddr = ipaddr;
	}

	public void setKeyOffValue(String key_off_value) {
		this.key_off_value = key_off_value;
	}

	public void setKeyOnValue(String key_on_value) {
		this.key_on_value = key_on_value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Leaves out id and state and ends with a trailing ">".
	 */
	public String toString() {
		return getKeyOnValue() + ">" + getKeyOffValue() + ">" + getName() + ">"
				+ getIp() + ">" + getPort() + ">";
	}

	public void toggle() {
		setChecked(!this.checked);
	}

	public interface OnChannelChangedListener {
		public void onChannelChanged(Channel channel);
	}
}
