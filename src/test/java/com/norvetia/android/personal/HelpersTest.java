/*
 * Exercises small helpers against Robolectric shadows. The network checks are driven by the shadow
 * ConnectivityManager, the image-cache path by the external storage state, and ResultBean.parse by
 * its envelope check. Each network scenario sets the active network and the mobile and wifi
 * entries, then reads the helpers' answers.
 */
package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.norvetia.android.personal.bean.ResultBean;
import com.norvetia.android.personal.config.AppConfigs;
import com.norvetia.android.personal.utils.NetWorkUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import a.image.loader.util.FileManager;

public class HelpersTest extends Screens {

	/**
	 * Every call sets all three entries, so each scenario states the whole connectivity picture
	 * rather than changing one part of it.
	 */
	private static void network(NetworkInfo active, NetworkInfo mobile, NetworkInfo wifi) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(active);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	private static NetworkInfo connected(int type) {
		// Builds a NetworkInfo of the given type in the CONNECTED state, with subtype 0 and marked
		// available.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void networkChecksFollowTheConnectedNetworks() {
		// With nothing connected, both checks fail and the type name is the empty string.
		network(null, null, null);
		assertFalse(NetWorkUtils.checkNetWork(app()));
		assertFalse(NetWorkUtils.checkWifiNetWork(app()));
		assertEquals("", NetWorkUtils.getNetType(app()));

		// A connected mobile entry alone satisfies checkNetWork but not the wifi check. A
		// connected wifi entry alone, in the next case, does the reverse.
		network(null, connected(ConnectivityManager.TYPE_MOBILE), null);
		assertTrue(NetWorkUtils.checkNetWork(app()));
		assertFalse(NetWorkUtils.checkWifiNetWork(app()));

		NetworkInfo wifi = connected(ConnectivityManager.TYPE_WIFI);
		network(null, null, wifi);
		assertFalse(NetWorkUtils.checkNetWork(app()));
		assertTrue(NetWorkUtils.checkWifiNetWork(app()));

		// getNetType reads the active network. It returns "WIFI" when that network is wifi, and
		// the empty string for an active mobile network as well as for none.
		network(wifi, null, wifi);
		assertEquals("WIFI", NetWorkUtils.getNetType(app()));
		network(connected(ConnectivityManager.TYPE_MOBILE), null, null);
		assertEquals("", NetWorkUtils.getNetType(app()));
		assertTrue(NetWorkUtils.checkWifiNetWork(app()));
	}

	@Test
	public void imageCacheIsOnExternalStorageWhenMountedElseUnderTheDataDirectory() {
		// When storage is mounted, the path is the configured cache directory, and that directory
		// must exist after the call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(AppConfigs.DIR_IMAGE_CACHE, FileManager.getSaveFilePath());
		assertTrue(new File(AppConfigs.DIR_IMAGE_CACHE).isDirectory());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Unmounted storage moves the cache path under the data directory.
		assertEquals(Environment.getDataDirectory().getPath() + "/HaierStore/ImageCache/", FileManager.getSaveFilePath());
	}

	@Test
	public void resultBeanNeedsTheWholeEnvelope() {
		// parse returns null both for text that is not JSON and for JSON lacking the error field.
		assertNull(ResultBean.parse("<html>"));
		assertNull(ResultBean.parse("{\"login\":true,\"code\":200,\"data\":\"success\"}"));
		ResultBean bean = ResultBean.parse("{\"login\":true,\"error\":\"\",\"code\":200,\"data\":{\"id\":1}}");
		// With all four fields present, data comes back as the JSON text of its object.
		assertEquals("{\"id\":1}", bean.getData());
	}
}
