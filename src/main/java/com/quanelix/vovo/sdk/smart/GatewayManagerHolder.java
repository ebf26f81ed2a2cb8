package com.quanelix.vovo.sdk.smart;

/**
 * Thread safe with delay instantiation
 */
final class GatewayManagerHolder {

	/**
	 * Created eagerly when this holder class is first loaded, which the JVM does once.
	 */
	public static GatewayManager instance = new GatewayManager();
}
