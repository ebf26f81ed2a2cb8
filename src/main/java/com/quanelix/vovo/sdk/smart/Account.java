/*
 * Packs an account name and password into a fixed 68-byte block that GatewayManager sends as the
 * login payload, and keeps the name for building later requests.
 */
package com.quanelix.vovo.sdk.smart;

public class Account {

	public static final int LNCC_ACCOUNT_LEN = 32;
	
	public static final int LNCC_PASSWORD_LEN = 32;
	
	private byte[] data;
	
	private String name;
	
	public Account(String name, String password) {
		this(name, password, 0);
	}
	
	public Account(String name, String password, int type) {
		// account and password fields followed by four spare bytes
		data = new byte[68];
		this.name = name;
		if (name != null) {
			byte[] buf = name.getBytes();
			// Bytes past 32 are dropped, and shorter names leave the rest zero: a 5-byte name
			// fills bytes 0 to 4 and leaves 5 to 31 as zero.
			int length = LNCC_ACCOUNT_LEN > buf.length ? buf.length : LNCC_ACCOUNT_LEN;
			for (int i = 0; i < length; i ++) {
				data[i] = buf[i];
			}
		}
		if (password != null) {
			byte[] buf = password.getBytes();
			int length = LNCC_PASSWORD_LEN > buf.length ? buf.length : LNCC_PASSWORD_LEN;
			for (int i = 0; i < length; i ++) {
				// The password field starts right after the account field, filling bytes 32 to 63.
				data[i + LNCC_ACCOUNT_LEN] = buf[i];
			}
		}
	}

	public byte[] getData() {
		return data;
	}

	public String getName() {
		return name;
	}
}
