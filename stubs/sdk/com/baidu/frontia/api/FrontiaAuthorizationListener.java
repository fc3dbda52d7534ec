/*
 * Stand-in for Baidu Frontia's com.baidu.frontia.api.FrontiaAuthorizationListener (the SDK is
 * served by no package registry): the callback of a social sign-in.
 */
package com.baidu.frontia.api;

import com.baidu.frontia.FrontiaUser;

public interface FrontiaAuthorizationListener {

	interface AuthorizationListener {
		void onSuccess(FrontiaUser result);

		void onFailure(int errorCode, String errorMessage);

		void onCancel();
	}
}
