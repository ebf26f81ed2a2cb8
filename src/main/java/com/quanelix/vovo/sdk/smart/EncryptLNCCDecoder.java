/*
 * Turns accumulated bytes into LNCCImpl packets. Each frame is a little-endian 20-byte header (id,
 * version, command, direction, reserve, sequence, crc, total length) followed by length minus 20
 * payload bytes. When a frame is incomplete, the method resets the buffer to the frame start and
 * returns false, so the cumulative decoder waits for more bytes. After a full frame, any bytes
 * left over are decoded by a recursive call.
 */
package com.quanelix.vovo.sdk.smart;

import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class EncryptLNCCDecoder extends CumulativeProtocolDecoder{
	
	
	
	@Override
	protected boolean doDecode(IoSession session, IoBuffer buff,
			ProtocolDecoderOutput out) throws InterruptedException {
		boolean result = buff.remaining() >= 4;
		while (buff.remaining() >= 4) {
			buff.order(ByteOrder.LITTLE_ENDIAN);
			int remaining = buff.remaining();
			buff.mark();
			int id = buff.getInt();
			// LNCC packet id
			if (id != MobileTransfer.LNCC_ID) { 
				// A word that is not the packet id is skipped four bytes at a time, so the scan
				// moves forward until it finds an id or fewer than four bytes remain.
				continue;
			}
			// 20 bytes of header
			if (remaining < MobileTransfer.LNCC_HEAD_LENGTH) {
				buff.reset();
				LntLog.e("EncryptLNCCDecoder"
						, "The length of remaining less than lncc head length !remaining = " + remaining);
				result = false;
				break;
			}else {
				char version = buff.getChar();
				char command = buff.getChar();
				byte direction = buff.get();
				byte reserve = buff.get();
				char sequenceNumber = buff.getChar();
				// The received crc is only logged. It is not compared with the crc computed
				// locally below.
				long crc = LNCCImpl.iToLong(buff.getInt());
				int length = buff.getInt();
				if (length < MobileTransfer.LNCC_HEAD_LENGTH) {
					LntLog.e("EncryptLNCCDecoder"
							, "length is less than lncc head length ! length = " + length
							+ ",command = " + (int) command);
					// A declared length under the header size cannot describe a frame, so this
					// header is discarded and scanning resumes after it.
					continue;
				}
				int remainingBody = buff.remaining();
				// For example, a declared length of 36 leaves 16 payload bytes.
				int lengthOfData = length - MobileTransfer.LNCC_HEAD_LENGTH;
				byte[] data = null;
				if (remainingBody - lengthOfData < 0) {
					buff.reset();
					LntLog.e("EncryptLNCCDecoder"
							, "data length is to small length = " + length + ",remaining = " + remainingBody
							+ ",command = " + (int) command);
					Thread.sleep(300);
					result = false;
					break;
				}
				// A header-only frame yields a packet with null data.
				if (lengthOfData != 0) {
					data = new byte[lengthOfData];
					buff.get(data);
				}
				// The packet is rebuilt with the received direction. If that direction equals
				// DIRECTION_SEND, LNCCImpl replaces the received sequence number with the next
				// outgoing one. The crc is recomputed from the payload.
				LNCCImpl lncc = new LNCCImpl(id, version, command, direction, reserve, sequenceNumber, data);
				long localCrc = lncc.getCrc();
				out.write(lncc);
				LntLog.d("EncryptLNCCDecoder", "Id = 0x" + Integer.toHexString(id)
						+ ",Version = " + (int) version + ",Command = " + (int) command
						+ ",Direction = " + direction + ",Reserve = " + reserve
						+ ",SequenceNumber = " + (int) sequenceNumber + ",rCrc = " + crc + ",lCrc = " + localCrc
						+ ",Legth = " + length);
				int remaining3 = buff.remaining();
				if (buff.remaining() >= 4) {
					LntLog.e("EncryptLNCCDecoder", "doDecode next !remaining = " + remaining3);
					// The remaining frames are decoded recursively, and that call's result becomes
					// this call's result.
					result = doDecode(session, buff, out);
				}
				break;
			}
		}
		return result;
	}
}
