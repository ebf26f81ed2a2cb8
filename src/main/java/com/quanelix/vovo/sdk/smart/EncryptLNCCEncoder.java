/*
 * Serializes an LNCCImpl into one little-endian frame: the 20-byte header in the same field order
 * the decoder reads, then the payload. The buffer is sized exactly to the packet's total length.
 */
package com.quanelix.vovo.sdk.smart;

import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class EncryptLNCCEncoder implements ProtocolEncoder{
	
	public static final String TAG = "EncryptLNCCEncoder";

	@Override
	public void dispose(IoSession session) {
		
	}

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
		LNCCImpl lncc = (LNCCImpl)message;
		IoBuffer buff = IoBuffer.allocate(lncc.getLength(), false);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.putInt(lncc.getId());
		buff.putChar(lncc.getVersion());
		buff.putChar(lncc.getCommand());
		buff.put(lncc.getDirection());
		buff.put(lncc.getReserve());
		buff.putChar(lncc.getSequenceNumber());
		// The crc is written as its low four bytes in little-endian order through
		// toByteArray(long).
		buff.put(LNCCImpl.toByteArray(lncc.getCrc()));
		buff.putInt(lncc.getLength());
		buff.put(lncc.getData());
		// flip sets the limit to the bytes written and rewinds the buffer, so the whole frame goes
		// out.
		buff.flip();

		out.write(buff);
	}
	
}
