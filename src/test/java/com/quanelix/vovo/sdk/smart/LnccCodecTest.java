/*
 * Checks the LNCC wire format: packets are encoded with EncryptLNCCEncoder and decoded with one
 * EncryptLNCCDecoder whose output is collected in decoded. The decoder and the DummySession
 * persist for the whole test, so a test can feed byte ranges of encoded frames one read at a time
 * and count the messages after each read. JUnit builds a new instance for every test method, so
 * decoded starts empty each time.
 */
package com.quanelix.vovo.sdk.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.SocketAddress;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** LNCC framing: header fields, body CRC32, and the decoder over split and joined reads. (Robolectric only for LntLog's android.util.Log.) */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class LnccCodecTest {

	/**
	 * BODY is 20 bytes, so every frame built around it is 20 + 20 = 40 bytes.
	 */
	private static final byte[] BODY = "admin>123456>0>0>4>\n".getBytes();

	private final List<Object> decoded = new ArrayList<Object>();
	private final ProtocolDecoderOutput decoderOut = new ProtocolDecoderOutput() {
		public void write(Object message) {
			decoded.add(message);
		}

		public void flush(IoFilter.NextFilter nextFilter, IoSession session) {
		}
	};
	private final EncryptLNCCDecoder decoder = new EncryptLNCCDecoder();
	private final DummySession session = new DummySession();

	public LnccCodecTest() {
		// a stream transport, so the decoder keeps partial frames between reads
		session.setTransportMetadata(new DefaultTransportMetadata("mina", "test", false, true,
				SocketAddress.class, IoSessionConfig.class, Object.class));
	}

	private static byte[] encode(LNCCImpl packet) {
		List<Object> out = new ArrayList<Object>();
		// No session is given to the encoder; the first object it writes is taken as the whole
		// frame.
		new EncryptLNCCEncoder().encode(null, packet, out::add);
		IoBuffer buff = (IoBuffer) out.get(0);
		byte[] bytes = new byte[buff.remaining()];
		buff.get(bytes);
		return bytes;
	}

	private void read(byte[] bytes, int from, int to) throws Exception {
		// IoBuffer.wrap takes an offset and a length, so to - from turns the half-open range into
		// a length: read(frame, 0, 12) passes bytes 0 to 11.
		decoder.decode(session, IoBuffer.wrap(bytes, from, to - from), decoderOut);
	}

	private static LNCCImpl reply(int sequence, byte[] body) {
		return new LNCCImpl(MobileTransfer.LNCC_ID, MobileTransfer.LNCC_VERSION, 413, 0, 0, sequence, body);
	}

	@Test
	public void requestHeaderCarriesFieldsAndBodyCrc() {
		// This constructor takes no id or version, yet the header checked below starts with fixed
		// values for both.
		LNCCImpl request = new LNCCImpl(413, 1, 0, 0, BODY);
		IoBuffer buff = IoBuffer.wrap(encode(request)).order(ByteOrder.LITTLE_ENDIAN);
		// The header is 4 id + 2 version + 2 command + 1 + 1 + 2 sequence + 4 CRC + 4 length = 20
		// bytes; with the 20-byte body that makes 40.
		assertEquals(20 + BODY.length, buff.remaining());
		assertEquals(0x4C4E4343, buff.getInt());
		assertEquals(0x0200, buff.getUnsignedShort());
		assertEquals(413, buff.getUnsignedShort());
		assertEquals(1, buff.get());
		assertEquals(0, buff.get());
		// getChar reads the sequence number as an unsigned 16-bit value.
		assertEquals(request.getSequenceNumber(), buff.getChar());
		CRC32 crc = new CRC32();
		crc.update(BODY);
		// The CRC covers only the body. It is read unsigned because CRC32.getValue returns a
		// non-negative long.
		assertEquals(crc.getValue(), buff.getUnsignedInt());
		// The length field counts the header as well as the body.
		assertEquals(20 + BODY.length, buff.getInt());
		byte[] body = new byte[BODY.length];
		buff.get(body);
		assertArrayEquals(BODY, body);
	}

	@Test
	public void decodesWhatWasEncoded() throws Exception {
		byte[] frame = encode(reply(7, BODY));
		read(frame, 0, frame.length);
		assertEquals(1, decoded.size());
		LNCCImpl got = (LNCCImpl) decoded.get(0);
		assertEquals(MobileTransfer.LNCC_ID, got.getId());
		assertEquals(MobileTransfer.LNCC_VERSION, got.getVersion());
		assertEquals(413, got.getCommand());
		assertEquals(0, got.getDirection());
		assertEquals(7, got.getSequenceNumber());
		assertEquals(20 + BODY.length, got.getLength());
		assertEquals(reply(7, BODY).getCrc(), got.getCrc());
		assertArrayEquals(BODY, got.getData());
	}

	@Test
	public void frameSplitAcrossReads() throws Exception {
		byte[] frame = encode(reply(8, BODY));
		// The first read ends 12 bytes into the 20-byte header and the second ends 6 bytes into
		// the body. Only the third completes the 40-byte frame, so no message may appear before
		// it.
		read(frame, 0, 12);
		assertEquals(0, decoded.size());
		read(frame, 12, 26);
		assertEquals(0, decoded.size());
		read(frame, 26, frame.length);
		assertEquals(1, decoded.size());
		assertArrayEquals(BODY, ((LNCCImpl) decoded.get(0)).getData());
	}

	@Test
	public void twoFramesInOneRead() throws Exception {
		byte[] second = "HEART_BEAT_CMD>5".getBytes();
		// The two bodies differ in length (20 and 16 bytes), so the decoder must use each frame's
		// own length field to find where the next frame begins.
		byte[] a = encode(reply(1, BODY));
		byte[] b = encode(reply(2, second));
		byte[] both = new byte[a.length + b.length];
		System.arraycopy(a, 0, both, 0, a.length);
		System.arraycopy(b, 0, both, a.length, b.length);
		read(both, 0, both.length);
		assertEquals(2, decoded.size());
		assertArrayEquals(BODY, ((LNCCImpl) decoded.get(0)).getData());
		assertArrayEquals(second, ((LNCCImpl) decoded.get(1)).getData());
		assertEquals(2, ((LNCCImpl) decoded.get(1)).getSequenceNumber());
	}

	@Test
	public void frameThenTheFirstBytesOfTheNext() throws Exception {
		byte[] a = encode(reply(3, BODY));
		byte[] b = encode(reply(4, BODY));
		byte[] both = new byte[a.length + b.length];
		System.arraycopy(a, 0, both, 0, a.length);
		System.arraycopy(b, 0, both, a.length, b.length);
		// a.length + 2 stops two bytes into the second frame's header. The first frame must come
		// out at once, and those two bytes must be kept until the rest arrives.
		read(both, 0, a.length + 2);
		assertEquals(1, decoded.size());
		read(both, a.length + 2, both.length);
		assertEquals(2, decoded.size());
		assertEquals(4, ((LNCCImpl) decoded.get(1)).getSequenceNumber());
	}
}
