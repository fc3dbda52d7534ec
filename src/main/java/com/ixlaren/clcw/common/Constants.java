/*
 * Static mutable fields used as process-wide state between screens. Nothing here is saved, so
 * every value returns to its initial one when the process restarts. MainActivity tests
 * quitloginState for "quitRegisterLogin" and sets it back to empty.
 */
package com.ixlaren.clcw.common;

import android.os.Environment;

import com.ixlaren.clcw.home.bean.GetGuangGaoBean;
import com.ixlaren.clcw.home.bean.JokeBeanContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 各页面共用的状态
 *
 */
public class Constants {

	//首页的笑话列表
	public static List<JokeBeanContent> jokeList = new ArrayList<JokeBeanContent>();

	//启动页取到的广告
	public static List<GetGuangGaoBean> getGuangGaoBeans = new ArrayList<GetGuangGaoBean>();

	//"true"时列表回到页面时刷新
	public static String isrefresh = "";

	//评论数和被评论数
	public static String replyNumber = "0";
	public static String beReplyNumber = "0";

	//头像
	public static String selfPhoto = "";

	//我的笑话的最后发布时间
	public static String releaseTime = "";

	//"true"时我的页面刷新个人信息
	public static String updateInfo = "";

	//首页广告是否已关闭
	public static boolean isHome = false;

	//频道广告是否已关闭
	public static boolean isNav = false;

	//验证码倒计时的秒数
	public static int codeCountdown = 0;

	//记录分享的笑话id
	public static String jokeId = "";

	//拍照图片的目录
	public static String imageDir = Environment.getExternalStorageDirectory() + "/clcw";

	//退出登录的状态
	public static String quitloginState = "";

	//保存版本号的键
	public static final String UpdateVersion = "UpdateVersion";
}
