/*
 * Keeps process-wide session data in static fields (user, coordinates, address, province) that any
 * code reads and replaces through static accessors. On startup it installs a crash handler and
 * gives the shared HTTP client a persistent cookie store.
 */
package com.norvetia.android.personal;

import android.app.Application;

import com.norvetia.android.personal.bean.UserInfo;
import com.norvetia.android.personal.utils.HttpUtil;
import com.loopj.android.http.PersistentCookieStore;

public class MyApp extends Application{
	private static UserInfo userInfo;
	/**
	 * Coordinates stay 0 until a setter stores a location, and address and province start empty
	 * rather than null.
	 */
	private static double latitude = 0;
	private static double lontitude = 0;
	private static String address = "";
	private static String province = "";
	
	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo userInfo) {
		MyApp.userInfo = userInfo;
	}
	

	public static double getLatitude() {
		return latitude;
	}

	public static void setLatitude(double latitude) {
		MyApp.latitude = latitude;
	}

	public static double getLontitude() {
		return lontitude;
	}

	public static void setLontitude(double lontitude) {
		MyApp.lontitude = lontitude;
	}

	public static String getAddress() {
		return address;
	}

	public static void setAddress(String address) {
		MyApp.address = address;
	}

	public static String getProvince() {
		return province;
	}

	public static void setProvince(String province) {
		MyApp.province = province;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//崩溃日志
		AppException crashHandler = new AppException();
		crashHandler.init(this);
		//自动维护cookie
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// With this store on the shared client, cookies set by server responses are kept across
		// requests and app restarts.
		HttpUtil.getClient().setCookieStore(myCookieStore);
	}
}
