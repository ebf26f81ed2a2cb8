package com.quanelix.vovo.sdk.smart;

/**
 * Thread safe with delay instantiation
 */
final class ConnectManagerHolder {

	/**
	 * The shared instance, taken when this holder class is first loaded.
	 */
	public static ConnectManager instance = ConnectManager.instance();
}
