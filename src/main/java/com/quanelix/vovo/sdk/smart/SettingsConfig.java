/*
 * enableInternet(boolean) sets and enableInternet() reads one flag, false by default.
 */
package com.quanelix.vovo.sdk.smart;

public class SettingsConfig {

	private boolean enabled;

	public void enableInternet(boolean b) {
		enabled = b;
	}

	public boolean enableInternet() {
		return enabled;
	}
}
