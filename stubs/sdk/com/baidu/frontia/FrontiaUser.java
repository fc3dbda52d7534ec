/*
 * Stand-in for Baidu Frontia's com.baidu.frontia.FrontiaUser (the SDK is served by no package
 * registry): the account a social sign-in returns, with the members the app reads.
 */
package com.baidu.frontia;

public class FrontiaUser {

	private String id;
	private String accessToken;
	private long expiresIn;

	public String getId() {
		return id;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}
}
