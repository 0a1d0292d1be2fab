/*
 * Formats epoch milliseconds as text using a new SimpleDateFormat on each call, in the default
 * time zone; the one-argument form uses the fixed pattern yyyy-MM-dd.
 */
package com.norvetia.android.personal.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	
	public static String format(long timeMillis, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);  
		return dateFormat.format(new Date(timeMillis));
	}
	
	public static String format(long timeMillis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  
		return dateFormat.format(new Date(timeMillis));
	}

}
