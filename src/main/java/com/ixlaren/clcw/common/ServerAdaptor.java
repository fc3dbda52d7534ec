/*
 * Entry point for server calls. getInstance creates a new adaptor bound to the given context on
 * every call. Each request takes a task from AsyncRequestTask.instance(), sets its HTTP type,
 * payload, listener and context, and starts it, so the result arrives through the listener rather
 * than as a return value.
 */
package com.ixlaren.clcw.common;

import android.content.Context;

import java.io.InputStream;

/**
 * 请求服务器的入口，每个请求交给一个新的AsyncRequestTask
 *
 */
public class ServerAdaptor {

	private Context context;

	private ServerAdaptor(Context context) {
		this.context = context;
	}

	public static ServerAdaptor getInstance(Context context) {
		return new ServerAdaptor(context);
	}

	/**
	 * Post请求，reqJson为{"actionName":...,"parameters":...}
	 */
	public void doPostAction(String reqJson, ServiceSyncListener listener) throws AppException {
		AsyncRequestTask task = AsyncRequestTask.instance();
		task.setHttpType("post");
		// The fields are set directly before execute, so the task has everything it needs when it
		// runs.
		task.jsonObject = reqJson;
		task.listener = listener;
		task.context = context;
		task.execute();
	}

	/**
	 * 上传文件，应答的data为文件的file_id
	 */
	public void uploadFile(String fileName, InputStream inputStream, ServiceSyncListener listener) {
		AsyncRequestTask task = AsyncRequestTask.instance();
		task.setHttpType("upload");
		// The file name and stream go to the task for upload; this method does not close the
		// stream.
		task.setFileName(fileName);
		task.setInputStream(inputStream);
		task.listener = listener;
		task.context = context;
		task.execute();
	}
}
