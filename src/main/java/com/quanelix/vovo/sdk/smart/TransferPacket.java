/*
 * Packs the serial number's encoded bytes, followed by the message in the platform default
 * charset, into one array.
 */
package com.quanelix.vovo.sdk.smart;

import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

final class TransferPacket {

	private byte[] bytes;

	public TransferPacket(String serialNum, String message) {

		byte[] serialBytes = LNCCTransfer.getSerialNum(serialNum);
		int length = MobileTransfer.LNCC_SERIAL_NUM_LENGTH
				+ message.getBytes().length;

		bytes = new byte[length];
		// For a 12-byte serial and the message "on", the buffer and the array hold 14 bytes; a
		// serial of another width makes the put or the last get throw.
		IoBuffer buff = IoBuffer.allocate(length, false);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.put(serialBytes);
		buff.put(message.getBytes());
		buff.flip();
		buff.get(bytes);
	}

	public final byte[] getBytes() {
		return bytes;
	}
}
