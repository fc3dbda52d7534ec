/*
 * A plain message holding a date string, a text and msgType. msgType defaults to true, so an
 * entity whose type is never set shows as a system message.
 */
package com.ixlaren.clcw.mine.bean;

/**
 * 聊天式意见反馈的一条消息：msgType为true时是系统消息，false时是自己发的
 */
public class ChatMsgEntity {

	private String date;
	private String message;
	private boolean msgType = true;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

}
