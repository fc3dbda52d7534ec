package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 关注的请求参数
 *
 */
public class LikeReq implements Serializable {

}
