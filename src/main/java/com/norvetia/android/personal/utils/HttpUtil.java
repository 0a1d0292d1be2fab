/*
 * Holds one AsyncHttpClient, built at class load with an 11,000 ms timeout and a client header;
 * getClient builds a bare client only if none exists.
 */
package com.norvetia.android.personal.utils;

import com.loopj.android.http.AsyncHttpClient;

public class HttpUtil {

	private static AsyncHttpClient client;

	static {
		client = new AsyncHttpClient();
		client.setTimeout(1000 * 11);
		client.addHeader("client", "android");
	}

	public static AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		return client;
	}
}
