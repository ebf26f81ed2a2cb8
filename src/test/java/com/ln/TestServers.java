package com.ln;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

import stubs.backend.Backend;
import stubs.broadlink.LicenceServer;
import stubs.gateway.GatewayStandIn;

/**
 * Starts each stand-in from stubs/ once per test JVM, on the loopback port that the pom's system properties
 * (ln.host, smart.port, broadlink.*) point the app at.
 */
public final class TestServers {

	/** Idles the main looper until the condition holds (a stand-in's reply has come back), for at most 20 s. */
	public static void waitFor(BooleanSupplier condition) {
		// Each round idles the main looper first, so replies posted to it are handled before the
		// condition is checked. A condition that already holds returns at once. The deadline is
		// only checked after a miss.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static Backend backend;
	private static GatewayStandIn gateway;
	private static LicenceServer licence;

	private TestServers() {
	}

	public static synchronized Backend backend() {
		if (backend == null) {
			try {
				backend = Backend.start(java.net.URI.create(System.getProperty("ln.host")).getPort());
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		}
		return backend;
	}

	public static synchronized GatewayStandIn gateway() {
		if (gateway == null) {
			gateway = GatewayStandIn.start(Integer.getInteger("smart.port"));
		}
		return gateway;
	}

	public static synchronized LicenceServer licence() {
		if (licence == null) {
			licence = LicenceServer.start(java.net.URI.create(System.getProperty("broadlink.query.url")).getPort());
		}
		return licence;
	}
}
