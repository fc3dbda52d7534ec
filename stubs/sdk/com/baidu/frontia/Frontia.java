/*
 * Stand-in for Baidu Frontia's com.baidu.frontia.Frontia (the SDK is served by no package
 * registry): set-up, the authorization object and the current account, as the app calls them.
 */
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaAuthorization;

public class Frontia {

	private static FrontiaAuthorization authorization;
	private static FrontiaUser currentAccount;

	/** Called once by the application with its API key. */
	public static boolean init(Context context, String apiKey) {
		authorization = new FrontiaAuthorization();
		return true;
	}

	/** The authorization object made by init (null before it). */
	public static FrontiaAuthorization getAuthorization() {
		return authorization;
	}

	public static void setCurrentAccount(FrontiaUser user) {
		currentAccount = user;
	}
}
