/*
 * Read-only view of an LNCC packet's header fields and payload, plus a parse hook. It also
 * inherits the protocol constants.
 */
package com.quanelix.vovo.sdk.smart;

public interface ILNCC extends MobileTransfer{
	public char getCommand();
	public long getCrc();
	public byte[] getData();
	public byte getDirection();
	public int getId();
	public int getLength();
	public byte getReserve();
	public char getSequenceNumber();
	public char getVersion();
	public int parse(byte[] data);
}
