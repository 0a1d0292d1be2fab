/*
 * Picks a root directory for files: the external storage root when its state is MEDIA_MOUNTED,
 * otherwise the device data directory.
 */
package a.image.loader.util;

import android.os.Environment;

public class CommonUtil {

	/**
	 * 是否有SD卡
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 有SD卡时为SD卡根目录, 否则为设备的数据目录(/data)
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return Environment.getDataDirectory().getPath();
	}
}
