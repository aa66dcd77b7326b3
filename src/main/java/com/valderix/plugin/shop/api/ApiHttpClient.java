/*
 * Sends requests to the shop server through one shared client, building each URL as the fixed host
 * plus a relative path.
 */
package com.valderix.plugin.shop.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ApiHttpClient {
	private final static String HOST = "http://shop.example:8011";
	private static AsyncHttpClient client;

	/**
	 * get and post use this client as it was set, so it has to be set before either is called.
	 */
	public static void setHttpClient(AsyncHttpClient c) {
		client = c;
	}

	public static void get(String partUrl, AsyncHttpResponseHandler handler) {
		client.get(getAbsoluteApiUrl(partUrl), handler);
	}

	public static void post(String partUrl, AsyncHttpResponseHandler handler) {
		client.post(getAbsoluteApiUrl(partUrl), handler);
	}

	public static String getAbsoluteApiUrl(String partUrl) {
		return HOST + partUrl;
	}
}
