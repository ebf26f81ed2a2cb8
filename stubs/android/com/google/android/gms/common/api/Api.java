/*
 * Plain stand-in for Google Play services (not on Maven Central): the type of AppIndex.API,
 * an API a GoogleApiClient is built with. Written from VerifyGatewayActivity, its one caller.
 */
package com.google.android.gms.common.api;

public final class Api {

	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
