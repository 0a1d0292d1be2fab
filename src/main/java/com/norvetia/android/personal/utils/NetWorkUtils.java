/*
 * Answers connectivity questions through the system ConnectivityManager. Each check method returns
 * true when the active network is available and connected, and otherwise falls back to the mobile
 * or the Wi-Fi network. Any exception gives false and is passed to AppException.printErrorLog.
 * getNetType returns WIFI only when the active network is Wi-Fi; in every other case, including no
 * active network, it returns the empty string.
 */
package com.norvetia.android.personal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.norvetia.android.personal.AppException;

/**
 * 
 * This class is a briefly encapsulation for {@link ConnectivityManager}
 *
 */
public class NetWorkUtils {

	/**
	 * Returns true when the active network or the mobile network is connected.
	 * 
	 * @param context
	 * @return Boolean
	 */
	public static boolean checkNetWork(Context context) {
		boolean isNetwork = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo workiInfo = cm.getActiveNetworkInfo();
			NetworkInfo mobInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// For example, with no active network but a connected mobile network, the first test
			// fails and the mobile test makes the result true.
			if (workiInfo == null || !workiInfo.isAvailable()
					|| !workiInfo.isConnected()) {
				if (mobInfo == null || !mobInfo.isAvailable()
						|| !mobInfo.isConnected()) {
					isNetwork = false;
				} else {
					isNetwork = true;
				}
			} else {
				isNetwork = true;
			}
		} catch (Exception e) {
			// A null context, or a missing service that turns the cm calls into a
			// NullPointerException, ends here and reports no network.
			isNetwork = false;
			AppException.printErrorLog(e, context,NetWorkUtils.class
					.getName());
		}
		return isNetwork;
	}

	/**
	 * Returns true when the active network or the wifi network is connected.
	 * 
	 * @param context
	 * @return Boolean
	 */
	public static boolean checkWifiNetWork(Context context) {
		boolean isNetwork = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo workiInfo = cm.getActiveNetworkInfo();
			NetworkInfo wifiInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (workiInfo == null || !workiInfo.isAvailable()
					|| !workiInfo.isConnected()) {
				if (wifiInfo == null || !wifiInfo.isAvailable()
						|| !wifiInfo.isConnected()) {
					isNetwork = false;
				} else {
					isNetwork = true;
				}
			} else {
				isNetwork = true;
			}
		} catch (Exception e) {
			isNetwork = false;
			AppException.printErrorLog(e, context,NetWorkUtils.class
					.getName());
		}
		return isNetwork;
	}

	/**
	 * Return the Network type.
	 * 
	 * @param context
	 * @return "WIFI" or ""
	 */
	public static String getNetType(Context context) {
		// Unlike the check methods, this one has no try block, so a null context or service throws
		// to the caller.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		String type = "";
		if (info != null) {
			int subType = -1;
			// subType stays -1 for Wi-Fi and every non-mobile type, so the switch below matches
			// nothing for them and WIFI survives.
			int NetType = info.getType();
			if (NetType == ConnectivityManager.TYPE_WIFI) {
				type = "WIFI";
			} else if (NetType == ConnectivityManager.TYPE_MOBILE) {
				subType = info.getSubtype();
			}
			// Each listed mobile subtype sets the empty string, and an unlisted one leaves it
			// unchanged, so any mobile network also returns the empty string.
			switch (subType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				type = "";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				type = "";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				type = "";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				type = "";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				type = "";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				type = "";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				type = "";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				type = "";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				type = "";
				break;
			}
		}
		return type;
	}
}
