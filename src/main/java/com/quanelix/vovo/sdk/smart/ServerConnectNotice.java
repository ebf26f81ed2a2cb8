/*
 * Describes one server endpoint and its connection state. The state starts at 0, which equals
 * DEVICE_CONNECTING, and setState accepts any int without checking it against the three constants.
 */
package com.quanelix.vovo.sdk.smart;

public class ServerConnectNotice {

	public static final int DEVICE_CONNECTING = 0;
	public static final int DEVICE_CONNECTED = 1;
	public static final int DEVICE_DISCONNECT = 2;

	private String host;
	private int port;
	private int state;

	public ServerConnectNotice(String host, int port) {
		super();
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String toString() {
		return "Host = " + host + ",Port = " + port + ",State = " + state;
	}
}
