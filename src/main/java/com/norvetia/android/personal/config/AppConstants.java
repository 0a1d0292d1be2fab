/*
 * Gathers shared constants: the request and result codes of the login flow, an intent extra key,
 * and the page size used for list requests.
 */
package com.norvetia.android.personal.config;

public class AppConstants {
	
	/*****************umeng分享相关********************/
	public static final String DESCRIPTOR = "com.umeng.share";
	
	
	/*****************登录相关********************/
	public static final int REQUEST_CODE_LOGIN = 1000;
	/**
	 * LoginActivity sets RESULT_CODE_LOGIN_SUCCESS once user info has loaded; ResultBean.toLogin
	 * starts login with REQUEST_CODE_LOGIN.
	 */
	public static final int RESULT_CODE_LOGIN_SUCCESS = 10001;
	public static final int RESULT_CODE_LOGIN_FAILED = 10002;
	public static final String FROM_WHERE = "from_where";
	
	/**
	 * 每页请求列表数量
	 */
	public static final int PAGE_SIZE = 50;

}
