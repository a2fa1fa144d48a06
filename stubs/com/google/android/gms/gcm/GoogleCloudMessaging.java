/*
 * Stand-in for Google Cloud Messaging's client, which no registry serves. The push service itself
 * is not rebuilt: register gives a registration token made from the app's package and the sender
 * ids it is given, the same for the same input.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

	private Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		StringBuilder token = new StringBuilder(context.getPackageName());
		for (String senderId : senderIds)
			token.append(':').append(senderId);
		return token.toString();
	}
}
