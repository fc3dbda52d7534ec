/*
 * A callback receiving a ShareSDK platform and the parameters to be shared on it.
 */
package com.ixlaren.clcw.sharessdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 
 *分享的回调
 */
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
