package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 检查更新的请求参数
 *
 */
public class UpdataReq implements Serializable {

}
