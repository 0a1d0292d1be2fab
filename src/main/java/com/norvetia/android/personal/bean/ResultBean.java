/*
 * Wraps the four top-level fields of a server reply: login flag, error text, code and data string.
 * parse reads them with org.json; LoginActivity then checks isLogin and passes getData to a bean's
 * own Gson parse. toLogin opens LoginActivity for a result under the shared request code.
 */
package com.norvetia.android.personal.bean;

import android.app.Activity;
import android.content.Intent;

import com.norvetia.android.personal.config.AppConstants;
import com.norvetia.android.personal.ui.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回请求api结果的包装类
 * 
 */
public class ResultBean {

	private boolean login; // 是否登录
	private String error; // 错误提示信息
	private int code; // 应该是错误代码
	private String data; // 结果信息

	public ResultBean(boolean islogin, String error, int code, String data) {
		this.login = islogin;
		this.error = error;
		this.code = code;
		this.data = data;
	}

	/**
	 * 解析返回的json串，并最终获取data key对应的 【已知】 信息
	 */
	public static ResultBean parse(String jsonString) {
		// Stays null if the text is not JSON or any of the four keys is missing or of the wrong
		// type, so callers must check for null.
		ResultBean resultBean = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			boolean islogin = jsonObject.getBoolean("login");
			String error = jsonObject.getString("error");
			int code = jsonObject.getInt("code");
			// data is kept as a string, so a caller parses it again as JSON, as LoginActivity does
			// for UserInfo.
			String data = jsonObject.getString("data");
			resultBean = new ResultBean(islogin,error,code,data);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return resultBean;

	}

	/**
	 * 到登录界面
	 */
	public static void toLogin(Activity mActivity) {
		Intent intent = new Intent(mActivity, LoginActivity.class);
		// The outcome returns to mActivity's onActivityResult under REQUEST_CODE_LOGIN.
		mActivity.startActivityForResult(intent, AppConstants.REQUEST_CODE_LOGIN);
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
