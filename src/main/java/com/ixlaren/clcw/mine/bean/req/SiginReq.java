/*
 * A serializable class with no fields beyond serialVersionUID.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

/**
 * 注册请求（SiginReqJson 的参数，无人使用）
 */
public class SiginReq implements Serializable {

	private static final long serialVersionUID = 1L;

}
