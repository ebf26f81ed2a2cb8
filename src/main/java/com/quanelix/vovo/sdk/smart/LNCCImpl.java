/*
 * Holds one LNCC packet and derives its total length and crc32 from the payload at construction.
 * Outgoing packets draw sequence numbers from one class-wide counter, and received home-device
 * notices record the last sequence number seen. Static helpers build fixed-width, zero-padded
 * string fields and little-endian four-byte integers for payloads and the encoded header.
 */
package com.quanelix.vovo.sdk.smart;

import com.quanelix.vovo.sdk.tools.Seccipher;

public class LNCCImpl implements ILNCC{
	
	public static final String TAG = "LNCCImpl";
	
	
	
	/**
	 * A char, so the first outgoing packet gets 1 and the counter wraps from 65535 back to 0.
	 */
	private static char sendSequenceNumber = 0;
	/**
	 * Updated only for received HOME_DEVICE_NOTICE packets, and only read here for logging.
	 */
	private static char receivedSequenceNumber = 0;
	
	
	private int id;
	private char version;
	private char command;
	private byte direction;
	private byte reserve;
	private char sequenceNumber;
	private byte[] data;
	private long crc;
	private int length;
	
	public LNCCImpl(int command,int direction, int reserve,
			int sequenceNumber, byte[] data) {
		// LNCC packet id and protocol version
		this(LNCC_ID, LNCC_VERSION, command, direction, reserve, sequenceNumber, data);
	}
	
	public LNCCImpl(int id, int version, int command,int direction, int reserve,
			int sequenceNumber, byte[] data) {
		super();
		this.id = id;
		this.version = (char) version;
		this.command = (char) command;
		this.direction = (byte) direction;
		this.reserve = (byte) reserve;
		// outgoing requests take the next sequence number
		if (direction == DIRECTION_SEND) {
			// This overwrites the parameter, so the shared assignment below stores the new number.
			sequenceNumber = ++sendSequenceNumber;
		}else{
			this.sequenceNumber = (char) sequenceNumber;
			if (command == HOME_DEVICE_NOTICE) {
				LntLog.d(TAG, "receivedSequenceNumber = " + (int)receivedSequenceNumber
						+ ",sequenceNumber = " + sequenceNumber);
				receivedSequenceNumber = (char) sequenceNumber;
			}
		}
		this.sequenceNumber = (char) sequenceNumber;
		this.data = data;
		// 20 bytes of header plus the payload
		if (this.data == null) {
			this.length = LNCC_HEAD_LENGTH;
		}else {
			this.length = this.data.length + LNCC_HEAD_LENGTH;
		}
		// The crc covers the payload only, not the header.
		this.crc = Seccipher.getCrc32Value(this.data);
	}
	
	public static final byte[] getAccountNum(String name) {
		return toByteArray(name, Account.LNCC_ACCOUNT_LEN);
	}
	
	public static final byte[] getAreaName(String name) {
		return toByteArray(name, AREA_NAME_LEN);
	}

	public static final byte[] getSerialNum(String serial) {
		return toByteArray(serial, LNCC_SERIAL_NUM_LENGTH);
	}
	
	/**
	 * Plain widening with sign extension: an int of 0xFFFFFFFF becomes -1, not 4294967295.
	 */
	public static final long iToLong(int x) {
		return x;
	}
	
	/**
	 * Keeps the low 32 bits in little-endian order. For example, 0x12345678 gives the bytes 78 56
	 * 34 12.
	 */
	public static final byte[] toByteArray(long value) {
		byte[] b = new byte[4];
		b[0] = (byte) (value & 0xff);
		b[1] = (byte) ((value >> 8) & 0xff);
		b[2] = (byte) ((value >> 16) & 0xff);
		b[3] = (byte) ((value >> 24) & 0xff);
		return b;
	}
	
	/**
	 * Copies the string's default-charset bytes into a zero-filled array of exactly totalLength
	 * and truncates longer strings. A null string leaves the array untouched.
	 */
	public static final byte[] toByteArray(String userName, int totalLength) {
		byte[] bytes = new byte[totalLength];
		if (userName != null) {
			byte[] buffer = userName.getBytes();
			int length = totalLength > buffer.length ? buffer.length
					: totalLength;
			for (int i = 0; i < length; i++) {
				bytes[i] = buffer[i];
			}
		}
		return bytes;
	}
	
	@Override
	public char getCommand() {
		return command;
	}
	@Override
	public long getCrc() {
		return crc;
	}
	@Override
	public byte[] getData() {
		return data;
	}
	

	@Override
	public byte getDirection() {
		return direction;
	}
	@Override
	public int getId() {
		return id;
	}
	@Override
	public int getLength() {
		return length;
	}
	@Override
	public byte getReserve() {
		return reserve;
	}
	@Override
	public char getSequenceNumber() {
		return sequenceNumber;
	}
	
	@Override
	public char getVersion() {
		return version;
	}
	@Override
	public int parse(byte[] data) {
		return 0;
	}
	
	@Override
	public String toString() {
		return "Id = 0x" + Integer.toHexString(id)
				+ ",Version = " + (int)version + ",Command = " + (int)command
				+ ",Direction = " + (int)direction + ",Reserve = " + (int)reserve
				+ ",SequenceNumber = " + (int)sequenceNumber + ",Crc = " + crc
				+ ",Length = " + length;
		
	}
}
