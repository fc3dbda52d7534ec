/*
 * Stand-in for Baidu Frontia's com.baidu.frontia.api.FrontiaAuthorization (the SDK is served by no
 * package registry). Social sign-in is not rebuilt: no sign-in service can be reached here, so
 * authorize answers the app's listener with onFailure, on the main thread, and the app's own
 * failure path runs.
 */
package com.baidu.frontia.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class FrontiaAuthorization {

	/** The social sites a user can sign in with. */
	public enum MediaType {
		SINAWEIBO
	}

	public static final int ERROR_NO_SERVICE = -1;

	/** Lets the site's own app sign in for this site (nothing to do without that app). */
	public void enableSSO(String mediaType, String appKey) {
	}

	public void authorize(Activity activity, String mediaType,
			final FrontiaAuthorizationListener.AuthorizationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(ERROR_NO_SERVICE, "no sign-in service");
			}
		});
	}

	/** Hands a sign-in activity's result on; no such activity is started here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
