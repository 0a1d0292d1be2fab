/*
 * The logged-in user's id, phone and nickname. Only the nickname has a getter; toString prints all
 * three.
 */
package com.norvetia.android.personal.bean;

/**
 * 登录用户信息
 */
public class UserInfo extends BaseBean {

	private int id;					//		用户ID
	private String phone;			//		手机号
	private String nickName;		//		昵称

	public String getNickName() {
		return nickName;
	}

	@Override
	public String toString() {
		return "UserInfo [id=" + id + ", phone=" + phone + ", nickName=" + nickName + "]";
	}
}
