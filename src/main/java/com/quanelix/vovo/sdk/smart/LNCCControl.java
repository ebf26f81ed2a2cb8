/*
 * A user-control packet whose payload ControlPacket builds from the serial number and message. The
 * serial, unique id and message are kept only for toString; the unique id is not part of the
 * payload.
 */
package com.quanelix.vovo.sdk.smart;

public class LNCCControl extends LNCCImpl{
	
	private int uniqueId;
	private String serialNum;
	private String message;
	
	public LNCCControl(int direction, int reserve, int sequenceNumber,
			String serialNumber, int uniqueId, String message) {
		super(USER_CONTROL, direction, reserve, sequenceNumber, new ControlPacket(
				serialNumber, message).getBytes());
		this.serialNum = serialNumber;
		this.uniqueId = uniqueId;
		this.message = message;
	}

	@Override
	public String toString() {
		return super.toString() + ",Data = {serialNum = " + serialNum
				+ ",mUniqueID =" + uniqueId + ",mMsg = " + message + "}";
	}
}
