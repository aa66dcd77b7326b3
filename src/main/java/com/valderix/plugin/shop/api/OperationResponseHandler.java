/*
 * Turns the library's byte-based callbacks into text ones: success gets the body decoded as UTF-8,
 * failure gets the error's string.
 */
package com.valderix.plugin.shop.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class OperationResponseHandler extends AsyncHttpResponseHandler {

	public abstract void onSuccess(int statusCode, String content, Object[] obj) throws Exception;

	public abstract void onFailure(int statusCode, String errorMessage, Object[] obj);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Any exception thrown by a subclass's onSuccess, such as a parse error on the body, goes
		// to onFailure with the same status code.
		try {
			onSuccess(statusCode, new String(responseBody, "UTF-8"), null);
		} catch (Exception e) {
			onFailure(statusCode, e.toString(), null);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onFailure(statusCode, error.toString(), null);
	}
}
