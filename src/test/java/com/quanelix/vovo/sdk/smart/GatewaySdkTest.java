/*
 * Drives the SDK's Gateway and GatewayManager sessions against GatewayStandIn servers on the
 * loopback address. It also feeds gateway texts straight into Gateway.messageReceived, to check
 * how scenes and thermostats are updated without any connection. The reconnect tests stop the
 * first server, wait until the session reports itself disconnected, point the same object at a
 * second server, and check that login and a later request succeed. GatewayManager.instance() is
 * shared between tests, so each test that uses it disconnects first and again in finally, and the
 * test that swaps its channel and account puts them back.
 */
package com.quanelix.vovo.sdk.smart;

import static com.ln.TestServers.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.quanelix.vovo.sdk.model.Channel;
import com.quanelix.vovo.sdk.model.Device;
import com.quanelix.vovo.sdk.model.GelingsiDevice;
import com.quanelix.vovo.sdk.model.SaveKeyDevice;
import com.quanelix.vovo.sdk.model.Scene;
import com.quanelix.vovo.sdk.tools.Tools;

import stubs.gateway.GatewayStandIn;

/** The SDK driven directly: gateway and manager sessions against their own gateway stand-ins, gateway texts, models. */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class GatewaySdkTest {

	private static final String LOOPBACK = "127.0.0.1";

	/** A text from the gateway, as a reply to a control request. */
	private static void tell(Gateway gw, String text) {
		byte[] t = text.getBytes(StandardCharsets.UTF_8);
		// The body is a little-endian int 0 followed by the UTF-8 text; for "ab" that gives 4 + 2
		// = 6 bytes. Command 413 and the three zero fields are the same for every text told this
		// way.
		byte[] body = ByteBuffer.allocate(4 + t.length).order(ByteOrder.LITTLE_ENDIAN).putInt(0).put(t).array();
		gw.messageReceived(new LNCCImpl(MobileTransfer.LNCC_ID, MobileTransfer.LNCC_VERSION, 413, 0, 0, 0, body));
	}

	private static Account account(String name) {
		// Every test account uses the digest of 123456 as its password, so accounts differ only by
		// name.
		return new Account(name, Tools.getMessageDigest("123456"));
	}

	@Test
	public void gatewayLogsInAgainAfterReconnecting() {
		// Both servers are started with 0 as the port, and each one's real port is read back with
		// port().
		GatewayStandIn first = GatewayStandIn.start(0), second = GatewayStandIn.start(0);
		Gateway gw = new Gateway(GatewayStandIn.SERIAL);
		try {
			gw.setHost(LOOPBACK);
			gw.setPort(first.port());
			assertEquals(0, gw.connect());
			assertEquals(0, gw.login("admin", "123456"));
			// Waiting for device 1 makes sure the first session received its device list before
			// the drop, so controlDevice later has a Device to pass.
			waitFor(() -> gw.getDeviceArray().get(1) != null);
			first.stop(); // the connection drops
			waitFor(() -> !gw.isConnected());
			// The port is switched only after isConnected turns false; connect and login then run
			// again on the same Gateway object.
			gw.setPort(second.port());
			assertEquals(0, gw.connect());
			assertEquals(0, gw.login("admin", "123456"));
			gw.controlDevice((Device) gw.getDeviceArray().get(1), 0, 1);
			// Device 1's state reaching 1 on the second server proves that the control request
			// went over the new, logged-in connection.
			waitFor(() -> second.state(1) == 1);
		} finally {
			gw.disconnect();
			first.stop();
			second.stop();
		}
	}

	@Test
	public void managerLogsInAgainAfterReconnecting() {
		GatewayStandIn first = GatewayStandIn.start(0), second = GatewayStandIn.start(0);
		GatewayManager m = GatewayManager.instance();
		try {
			// Drops any connection left on the shared manager by an earlier test before connecting
			// here.
			m.disconnect();
			assertTrue(m.connect(LOOPBACK, first.port()));
			assertEquals(0, m.login(account("LNreconnect")));
			first.stop(); // the connection drops
			waitFor(() -> !m.isConnected());
			assertTrue(m.connect(LOOPBACK, second.port()));
			assertEquals(0, m.login(account("LNreconnect")));
			// A zero result after the second login shows that requests are answered over the new
			// connection.
			assertEquals(0, m.addGateway(GatewayStandIn.SERIAL));
		} finally {
			m.disconnect();
			first.stop();
			second.stop();
		}
	}

	@Test
	public void managerHeartbeatEndsAtDisconnect() throws Exception {
		GatewayStandIn standIn = GatewayStandIn.start(0);
		GatewayManager m = GatewayManager.instance();
		List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
		try {
			m.disconnect();
			assertTrue(m.connect(LOOPBACK, standIn.port()));
			assertEquals(0, m.login(account("LNheartbeat")));
			m.disconnect();
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t instanceof GatewayManagerHeartBeatThread) {
					// The handler is set before the interrupt, so anything the woken thread throws
					// when it finds the session closed lands in thrown instead of going to the
					// default handler.
					t.setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
					t.interrupt(); // its sleep ends now instead of in 30 s
					t.join(5000);
					// The thread must end within 5 s of being woken, which shows that disconnect
					// told it to stop.
					assertFalse(t.isAlive());
				}
			}
			// Comparing against an empty list makes any caught throwables show up in the failure
			// message.
			assertEquals(new ArrayList<Throwable>(), thrown);
		} finally {
			standIn.stop();
		}
	}

	@Test
	public void disconnectWithoutAConnection() {
		// disconnect, colse and two manager disconnects are called with nothing ever connected;
		// the test fails if any of them throws.
		Gateway gw = new Gateway(GatewayStandIn.SERIAL);
		gw.disconnect();
		gw.colse();
		GatewayManager.instance().disconnect();
		GatewayManager.instance().disconnect();
		assertFalse(gw.isConnected());
		assertFalse(GatewayManager.instance().isConnected());
	}

	@Test
	public void repliesBeforeTheWaitAreKept() throws Exception {
		GatewayManager m = GatewayManager.instance();
		// The real channel and account are saved here so finally can restore them for later tests.
		ConnectChannel channel = m.channel;
		Account account = m.account;
		// a server that answers every request at once, before the caller goes on
		m.channel = new ConnectChannel(null) {
			@Override
			public boolean isConnected() {
				return true;
			}

			@Override
			public boolean write(Object message) {
				LNCCImpl request = (LNCCImpl) message;
				// The reply carries the request's own command and sequence number and is delivered
				// inside write. It therefore reaches messageReceived before the caller has begun
				// waiting; the test checks that such an early reply is not lost.
				m.messageReceived(new LNCCImpl(MobileTransfer.LNCC_ID, MobileTransfer.LNCC_VERSION, request.getCommand(), 0, 0,
						request.getSequenceNumber(), new byte[4]));
				return true;
			}

			@Override
			public void close() {
			}
		};
		m.account = account("LNquick");
		try {
			int[] results = { -1, -1 };
			// The calls run on a daemon thread, so a caller stuck waiting is caught by the 5 s
			// join instead of hanging the run. The -1 values mark a result that was never set.
			Thread caller = new Thread(() -> {
				results[0] = m.addGateway("GW0000000099");
				results[1] = m.deleteGateway("GW0000000099");
			});
			caller.setDaemon(true);
			caller.start();
			caller.join(5000);
			assertFalse("the caller still waits", caller.isAlive());
			assertArrayEquals(new int[] { 0, 0 }, results);
		} finally {
			m.channel = channel;
			m.account = account;
		}
	}

	@Test
	public void thermostatSceneSkipsTheSettingsOfAnUnknownThermostat() {
		Gateway gw = new Gateway(GatewayStandIn.SERIAL);
		// The device text is told first, so thermostat 2 is known when the scene text is parsed.
		// The assertions read the scene's own copy of it, not the gateway's device.
		tell(gw, "SA_GET_DEV>hall>2>2>1>2>0>4>25>24>0");
		tell(gw, "SCENES>242>5>0>1>home>2>9>3>1>2>20>2>4>0>1>22");
		Scene scene = (Scene) gw.getAllSceneArray().get(5);
		GelingsiDevice hall = (GelingsiDevice) scene.getGelingsiDevices().get(2);
		assertNotNull(hall);
		assertEquals(GelingsiDevice.WM_WARM, hall.getWorkMode());
		assertEquals(GelingsiDevice.FAN_SPEED_LOW, hall.getWindVelocity());
		assertEquals(22f, hall.getSetTmp(), 0f);
	}

	@Test
	public void timeDeleteForASceneNotAmongTheCommonOnes() {
		Gateway gw = new Gateway(GatewayStandIn.SERIAL);
		// This fresh Gateway has never been told about scene 7, so the delete text must be handled
		// without one and leave index 7 empty.
		tell(gw, "delpe>7>830");
		assertNull(gw.getSceneArray().get(7));
	}

	@Test
	public void groupUpdateSetsEachThermostatInRange() {
		Gateway gw = new Gateway(GatewayStandIn.SERIAL);
		// One text carrying two lines, split at the newline, makes thermostats 1 and 2 known
		// before the group update.
		tell(gw, "SA_GET_DEV>hall>1>2>1>2>0>4>25>24>0\nSA_GET_DEV>study>2>2>1>2>0>4>25>24>0");
		// Id -1 with a start id of 1 and an end id of 2 describes a range update. Afterwards each
		// thermostat from 1 to 2 must hold the warm mode and a set temperature of 20.
		GelingsiDevice all = new GelingsiDevice(-1, GelingsiDevice.AIR_DEV);
		all.setStartId(1);
		all.setEndId(2);
		all.setWorkMode(GelingsiDevice.WM_WARM);
		all.setTmp(20);
		gw.updateGelingsiDevice(all);
		for (int id = 1; id <= 2; id++) {
			GelingsiDevice d = (GelingsiDevice) gw.getAllGelingsiDevice().get(id);
			assertEquals(GelingsiDevice.WM_WARM, d.getWorkMode());
			assertEquals(20f, d.getSetTmp(), 0f);
		}
	}

	@Test
	public void copyOfAThermostatThatIsOffTurnsOnToItsMode() {
		GelingsiDevice off = new GelingsiDevice(2, GelingsiDevice.AIR_DEV);
		off.setWorkMode(GelingsiDevice.WM_WARM);
		off.setColse();
		// The clone must keep both the closed state and the warm mode, so that togglePower turns
		// the copy back on in WM_WARM.
		GelingsiDevice copy = off.clone();
		assertTrue(copy.isColsed());
		copy.togglePower();
		assertEquals(GelingsiDevice.WM_WARM, copy.getWorkMode());
	}

	@Test
	public void twoGroupKeyPanelSendsItsOwnCodes() {
		StringBuilder codes = new StringBuilder();
		// The panel is built with 27 as its second argument; its six channels' key-on values,
		// joined by spaces in order, must be 21 to 26.
		for (Channel key : new SaveKeyDevice(Device.PRODUCT_ID_SAVEKEY, 27, 0, "").getChannels()) {
			codes.append(codes.length() > 0 ? " " : "").append(key.getKeyOnValue());
		}
		assertEquals("21 22 23 24 25 26", codes.toString());
	}
}
