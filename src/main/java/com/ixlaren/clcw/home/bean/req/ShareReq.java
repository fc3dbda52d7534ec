package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 分享的请求参数
 *
 */
public class ShareReq implements Serializable {

}
