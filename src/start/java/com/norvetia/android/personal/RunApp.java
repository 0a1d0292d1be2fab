/*
 * Drives one launch from start to end. It starts the backend, points the app at it through the
 * jobs.server property, installs the request-keeping pool and feeds in a simulated location. It
 * then opens activities one after another as each one starts the next. Once a screen stays open,
 * it idles the main looper until the job list reports more than two items or ten seconds pass.
 * Finally it prints the visible texts and draws the decor view to a PNG.
 */
package com.norvetia.android.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.norvetia.android.personal.utils.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.JobsBackend;

/**
 * The start: runs the app under Robolectric (its host here) as a person launches it, against the
 * backend stand-in. Robolectric makes MyApp from the manifest; this opens the launcher activity
 * the manifest names, follows what it starts, prints MainActivity's screen and writes a
 * screenshot to target/main-activity.png.
 *
 * mvn -q test -Dtest=RunApp [-Dlatitude=39.909 -Dlongitude=116.397]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		JobsBackend backend = JobsBackend.start(0);
		// Set before the launch, so any read of jobs.server during the run sees the backend's
		// address.
		System.setProperty("jobs.server", backend.url());
		// Installed before any request, so every request runnable submitted to the client's pool
		// is kept in KeepingThreadPool.requests.
		HttpUtil.getClient().setThreadPool(new KeepingThreadPool());
		Application app = RuntimeEnvironment.getApplication();

		// the device's last known location, which the location stand-in reports
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// Without system properties the fix is 39.909, 116.397; a value that is not a number makes
		// parseDouble throw here.
		fix.setLatitude(Double.parseDouble(System.getProperty("latitude", "39.909")));
		fix.setLongitude(Double.parseDouble(System.getProperty("longitude", "116.397")));
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = open(launch);
		// follow each screen the app opens until one stays
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = open(next);
			} else if (activity.isFinishing()) {
				settle();
			} else {
				break;
			}
		}
		ListView list = (ListView) activity.findViewById(R.id.lv_work);
		// Each settle advances the main looper and sleeps briefly, which gives the HTTP threads
		// time to answer before the count is read again.
		for (long end = System.currentTimeMillis() + 10000; list.getCount() <= 2 && System.currentTimeMillis() < end;) {
			settle();
		}
		// One more settle lets the last posted updates land before printing.
		settle();
		System.out.println("== " + activity.getClass().getSimpleName() + " (location "
				+ MyApp.getLatitude() + ", " + MyApp.getLontitude() + ") ==");
		print(activity.getWindow().getDecorView(), "");

		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because createBitmap throws on a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/main-activity.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
		backend.stop();
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The class is loaded by name, so only intents with an explicit component work here; an
		// implicit intent has no component to read.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("-> " + type.getSimpleName());
		// setup() runs create, start, postCreate, resume and visible, so the returned activity is
		// on screen and laid out.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	private static void settle() {
		// Advances the paused main looper by 50 ms, running posted work due in that span; the real
		// sleep then gives background threads time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void print(View view, String indent) {
		// Hidden or zero-height views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Indentation grows only inside a ListView, so list rows print two spaces deeper
				// than the list's siblings.
				print(group.getChildAt(i), view instanceof ListView ? indent + "  " : indent);
			}
		}
	}
}
