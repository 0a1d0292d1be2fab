/*
 * Returns the external storage root path without checking whether the storage is mounted.
 */
package com.norvetia.android.personal.utils;

import android.os.Environment;

public class SDUtil {

	/**
	 * SD卡根目录
	 */
	public static String getSdDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
