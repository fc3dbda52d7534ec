/*
 * Runs AsyncRequestTask in its "download" mode against StandInServer. A completed download must
 * call the listener's onSuccess and leave the temp file as long as the served copy under
 * stubs/files.
 */
package com.ixlaren.clcw.common;

import static org.junit.Assert.assertEquals;

import com.ixlaren.clcw.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AsyncRequestTask's download mode: a finished download is a success for its listener. */
@RunWith(RobolectricTestRunner.class)
public class AsyncRequestTaskTest {

	@Test
	public void finishedDownloadReachesOnSuccess() throws Exception {
		TestSupport.server();
		File saved = File.createTempFile("clcw", ".apk");
		// A one-slot array lets the anonymous listener record which callback ran. It stays null
		// until one runs, and waitFor polls for that.
		String[] answer = new String[1];
		AsyncRequestTask task = AsyncRequestTask.instance();
		task.setHttpType("download");
		task.fileUrl = "http://www.app.example/apk/clcw.apk";
		task.saveFilePath = saved.getPath();
		task.listener = new ServiceSyncListener() {
			@Override
			public void onSuccess(ActionResponse returnObject) {
				answer[0] = "success";
			}

			@Override
			public void onError(ActionResponse returnObject) {
				answer[0] = "error";
			}
		};
		task.execute();
		TestSupport.waitFor(() -> answer[0] != null);
		assertEquals("success", answer[0]);
		assertEquals(new File("stubs/files/apk/clcw.apk").length(), saved.length());
	}
}
