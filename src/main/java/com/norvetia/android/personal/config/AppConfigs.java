/*
 * Fixes app-wide settings when the class loads: a debug flag, plus error-log and image-cache
 * directories placed under the path SDUtil.getSdDir returns.
 */
package com.norvetia.android.personal.config;

import com.norvetia.android.personal.utils.SDUtil;

public class AppConfigs {

	/**
	 * 是否打印日志
	 */
	public static final boolean isDEBUG = false ;

	/**
	 * SD卡目錄
	 */
	public static final String DIR_SD =SDUtil.getSdDir();

	/**
	 * 异常日志目录
	 */
	public static final String DIR_ERROR_LOG =DIR_SD+"/LaMa/Error/";


	/**
	 * 文件缓存目录
	 */

	public static final String DIR_IMAGE_CACHE = DIR_SD + "/LaMa/ImageCache/";

}
