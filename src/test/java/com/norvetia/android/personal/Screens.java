package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvetia.android.personal.ui.LoginActivity;
import com.norvetia.android.personal.utils.HttpUtil;
import com.norvetia.android.personal.utils.PreferenceUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import backend.JobsBackend;

/**
 * Runs screens as the app opens them, against one backend stand-in (Urls reads its address once).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

	public static final String PHONE = "13800000000", PWD = "123456";
	protected static JobsBackend backend;

	@Before
	public void freshWorld() throws Exception {
		if (backend == null) {
			backend = JobsBackend.start(0);
			System.setProperty("jobs.server", backend.url());
			HttpUtil.getClient().setThreadPool(new KeepingThreadPool());
		}
		KeepingThreadPool.requests.clear();
		// a phone's screen is touched: windows open in touch mode
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		backend.reset();
		MyApp.setUserInfo(null);
		Field singleton = PreferenceUtils.class.getDeclaredField("mPreferenceUtils");
		singleton.setAccessible(true);
		singleton.set(null, null);
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void setLastKnownLocation(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(app(), type));
	}

	/** Opens the screen the given one started last, checking that it is of the given type. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, shadowOf(from).getNextStartedActivity());
	}

	/** Hands a finished screen's result back to the one that started it for a result. */
	protected static void returnResult(Activity parent, Activity child) {
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		assertNotNull(started);
		shadowOf(parent).getNextStartedActivity();
		shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Runs what the main thread has due, letting a frame pass so that no layout barrier holds it. */
	protected static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	protected static void waitFor(String what, BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean();) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			settle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		settle();
	}

	/** Touches the view at (x, y) of its own and lifts, as a finger's tap, then lets the tap's click run. */
	protected static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Runs the steps with the backend stopped, as when the server can't be reached, then starts it again. */
	protected static void withBackendDown(Runnable steps) throws IOException {
		int port = URI.create(backend.url()).getPort();
		backend.stop();
		try {
			steps.run();
		} finally {
			backend = JobsBackend.start(port);
		}
	}

	/** Logs in on the login screen and waits until it closes. */
	protected static void logIn(LoginActivity login) {
		type(login, R.id.et_phone_num, PHONE);
		type(login, R.id.et_password, PWD);
		click(login, R.id.btn_login);
		waitFor("login", login::isFinishing);
	}
}
