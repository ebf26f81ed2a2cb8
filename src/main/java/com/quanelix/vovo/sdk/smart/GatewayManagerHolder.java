package com.quanelix.vovo.sdk.smart;

/**
 * Thread safe with delay instantiation
 */
final class GatewayManagerHolder {

	/**
	 * The shared instance, taken when this holder class is first loaded.
	 */
	public static GatewayManager instance = GatewayManager.instance();
}
