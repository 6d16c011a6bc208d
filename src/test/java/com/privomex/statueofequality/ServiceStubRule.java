package com.privomex.statueofequality;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.ServiceStub;

/**
 * Starts the web-service stand-in once and points the app's "service.url" setting at it before
 * AppConstants loads; each test starts from the stand-in's data file and a fresh app state.
 */
public class ServiceStubRule extends ExternalResource {

	private static ServiceStub stub;

	public static synchronized ServiceStub stub() {
		if (stub == null) {
			try {
				stub = new ServiceStub().start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("service.url", stub.baseUrl());
			System.setProperty("payment.url", stub.rootUrl() + "gateway/_payment");
		}
		return stub;
	}

	@Override
	protected void before() {
		stub().reset();
		// a new process: the sandbox keeps the app's statics between tests
		AppConstants.appConstants = null;
		AppConstants.preDate = "";
		// the sounds play as they would on a device
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}
}
