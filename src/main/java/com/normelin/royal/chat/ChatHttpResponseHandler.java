/*
 * Chat request callback: success must be implemented; failure is a no-op unless overridden.
 */
package com.normelin.royal.chat;

public abstract class ChatHttpResponseHandler<T> {

	private static final String TAG = "ChatHttpUtils";


	public abstract void onSuccess(T data, String... message);

	public void onFailure(Throwable throwable, String message) {

	}

}
