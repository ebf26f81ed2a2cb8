/*
 * A packet for any command code whose payload is the serial number encoded by getSerialNum; the
 * plain string is kept only for toString.
 */
package com.quanelix.vovo.sdk.smart;

public class LNCCRedirection extends LNCCImpl {

	private String serialNumber;

	public LNCCRedirection(int cmd, int direction, int reserve, int sequenceNumber,
			String serialNumber) {
		super(cmd, direction, reserve, sequenceNumber, getSerialNum(serialNumber));
		this.serialNumber = serialNumber;
	}

	public String toString() {
		return super.toString() + ",data{serialNumber = " + serialNumber + "}";
	}
}
