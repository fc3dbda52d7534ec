/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (served by no package registry): set-up
 * and the platform a share goes to. The only platform here is the system's share sheet.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** Called before each share; nothing to set up for the system share sheet. */
	public static void initSDK(Context context) {
	}

	/** The system share sheet, the one platform here. */
	public static Platform getPlatform(Context context) {
		return new Platform(context);
	}
}
