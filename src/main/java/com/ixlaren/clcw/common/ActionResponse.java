/*
 * Value holder for one server reply, with an integer code, a message and an untyped data payload.
 * data has no setter, so only the constructors can set it.
 */
package com.ixlaren.clcw.common;

/**
 * 服务器应答：应答码（0为成功）、提示信息和数据
 *
 */
public class ActionResponse {

	private int code;

	private String message;

	//Post和上传为应答的data文本，Get为应答的JSONObject
	private Object data;

	/**
	 * With this constructor data stays null.
	 */
	public ActionResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public ActionResponse(int code, String message, String data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	/**
	 * message is set to the empty string here, so this form never leaves it null.
	 */
	public ActionResponse(int code, Object data) {
		this.code = code;
		this.message = "";
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}
}
