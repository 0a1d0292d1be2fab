package com.norvetia.android.personal.bean;

/**
 * 登录接口的返回
 */
public class LoginResult extends BaseBean {
}
