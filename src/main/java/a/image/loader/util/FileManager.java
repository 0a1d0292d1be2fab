/*
 * Returns the image cache directory: the configured folder, created if absent, when an SD card
 * exists, or else a folder under the root path that is not created.
 */
package a.image.loader.util;

import com.norvetia.android.personal.config.AppConfigs;

import java.io.File;

public class FileManager {

	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			File imgCacheDir = new File(AppConfigs.DIR_IMAGE_CACHE);
			if (!imgCacheDir.exists()){
				imgCacheDir.mkdirs();
			}
			return AppConfigs.DIR_IMAGE_CACHE;
		} else {
			return CommonUtil.getRootFilePath() + "/HaierStore/ImageCache/";
		}
	}
	
}
