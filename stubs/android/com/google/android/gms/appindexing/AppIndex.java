/*
 * Plain stand-in for Google Play services' app indexing (not on Maven Central), written from
 * VerifyGatewayActivity, which only passes AppIndex.API to GoogleApiClient.Builder.addApi.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

	public static final Api API = new Api("AppIndex.API");

	private AppIndex() {
	}
}
