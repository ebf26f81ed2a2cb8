/*
 * A MOBILE_DEVICE_TRANSFER packet whose payload is a TransferPacket holding the serial number
 * followed by the message; uniqueId is stored and printed by toString but is not part of the
 * payload.
 */
package com.quanelix.vovo.sdk.smart;

public class LNCCTransfer extends LNCCImpl {

	private String serialNum;
	private int uniqueId;
	private String message;

	public LNCCTransfer(int direction, int reserve, int sequenceNumber,
			String serialNum, int uniqueId, String message) {
		super(MobileTransfer.MOBILE_DEVICE_TRANSFER, direction, reserve, sequenceNumber,
				new TransferPacket(serialNum, message).getBytes());
		this.serialNum = serialNum;
		this.uniqueId = uniqueId;
		this.message = message;
	}

	public String toString() {
		return super.toString() + ",Data = {serialNum = " + serialNum
				+ ",mUniqueID =" + uniqueId + ",mMsg = " + message + "}";
	}
}
