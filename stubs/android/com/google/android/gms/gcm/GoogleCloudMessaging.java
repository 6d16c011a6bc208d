/*
 * Stand-in for Google Play services' GoogleCloudMessaging (GCM client), which no registry serves.
 * register() hands out a new registration id for the sender id, as GCM would after asking its
 * servers; messages then arrive as the RECEIVE broadcast, which a test sends itself.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final String packageName;

	private GoogleCloudMessaging(Context context) {
		packageName = context.getPackageName();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/** A fresh id naming this app and the sender; IOException without a sender id. */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
			throw new IOException("INVALID_SENDER");
		}
		return packageName + ":" + senderIds[0] + ":" + UUID.randomUUID();
	}
}
