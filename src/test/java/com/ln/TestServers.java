package com.ln;

import stubs.backend.Backend;
import stubs.broadlink.LicenceServer;
import stubs.gateway.GatewayStandIn;

/**
 * Starts each stand-in from stubs/ once per test JVM, on the loopback port that the pom's system properties
 * (ln.host, smart.port, broadlink.*) point the app at.
 */
public final class TestServers {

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
