/*
 * Plain stand-in for Google Play services' GoogleApiClient (not on Maven Central), written from
 * VerifyGatewayActivity: Builder(Context).addApi(api).build(); the client only holds its APIs.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	private final List<Api> apis;

	private GoogleApiClient(List<Api> apis) {
		this.apis = apis;
	}

	@Override
	public String toString() {
		return "GoogleApiClient" + apis;
	}

	public static final class Builder {

		private final List<Api> apis = new ArrayList<Api>();

		/**
		 * The context is ignored here. The real Builder keeps it so the client can connect.
		 */
		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(new ArrayList<Api>(apis));
		}
	}
}
