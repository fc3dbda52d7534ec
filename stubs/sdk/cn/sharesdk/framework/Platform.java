/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (served by no package registry): a place
 * to share to, with its ShareParams. share hands the text and link on to the system's share sheet
 * (Intent.ACTION_SEND) instead of a social site's API.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Platform {

	/** What is shared. */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	private final Context context;

	Platform(Context context) {
		this.context = context;
	}

	public void share(ShareParams params) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, params.getUrl() == null ? params.getText()
				: params.getText() + "\n" + params.getUrl());
		Intent chooser = Intent.createChooser(send, params.getTitle());
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
