package com.norvetia.android.personal.utils;

/**
 * Calls do nothing, but their arguments are still built at the call site.
 */
public class LogUtil {

	// Logging is disabled.
	public static void i(String tag, String str) {
	}
}
