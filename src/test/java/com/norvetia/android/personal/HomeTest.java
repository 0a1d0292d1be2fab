/*
 * Drives the home screen's job list. The stored location is set before MainActivity opens, and
 * each test waits for the list to load before inspecting rows or dispatching touches. Rows are
 * rendered straight from the list's adapter, whose first and last positions are not jobs, as the
 * count-minus-two checks assume. Pull-to-refresh is exercised with hand-built MotionEvents: a full
 * pull, a pull while the backend is down, and a short pull that must not reload.
 */
package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.norvetia.android.personal.bean.Job;
import com.norvetia.android.personal.ui.MainActivity;

import org.junit.Test;

public class HomeTest extends Screens {

	private MainActivity main;
	private ListView list;

	/**
	 * Coordinates are stored before the screen opens, because the expected distances are measured
	 * from them.
	 */
	private void openHome(double latitude, double longitude) {
		MyApp.setLatitude(latitude);
		MyApp.setLontitude(longitude);
		main = open(MainActivity.class);
		list = (ListView) main.findViewById(R.id.lv_work);
		// More than two entries means at least one job beyond the two non-job positions. settle
		// then lets pending work run before any assertion.
		waitFor("recent jobs", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		settle();
	}

	/** The row the list's adapter draws for the job with this title. */
	private View row(String title) {
		// The loop skips position 0 and the last position. getView with a null convertView
		// inflates a fresh row each time.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			if (title.equals(((Job) list.getAdapter().getItem(i)).getTitle())) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Drags the list from its top down by 390 pixels and holds it there; returns the drag's start time. */
	private long pullDown() {
		// All events share downTime t, and each move's eventTime is t plus y ms. Moves go to y 60,
		// 110, and so on up to 360: seven events, ending 350 px below the down point at y 10. The
		// caller sends ACTION_UP itself.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 400; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		return t;
	}

	@Test
	public void homeListsTheRecentJobsWithTheirDistanceFromTheStoredLocation() {
		// standing at the first company: its jobs are 0 km away, the others are not
		openHome(39.983, 116.316);
		// Six jobs remain once the two extra positions are removed.
		assertEquals(6, list.getAdapter().getCount() - 2);
		View near = row("Android开发工程师");
		assertEquals("云帆科技", text(near, R.id.tv_post_company_name));
		assertEquals("(移动互联网)", text(near, R.id.tv_post_field));
		assertEquals("15-25K", text(near, R.id.tv_post_salary));
		assertEquals("2026-12-15", text(near, R.id.tv_post_publish_time));
		// A zero distance hides the whole distance block rather than showing a zero value.
		assertEquals(View.GONE, near.findViewById(R.id.ll_post_distance).getVisibility());
		View far = row("客服专员");
		assertEquals(View.VISIBLE, far.findViewById(R.id.ll_post_distance).getVisibility());
		assertEquals("13.3km", text(far, R.id.tv_post_distance));
	}

	@Test
	public void pullingTheListDownReloadsItInPlace() {
		openHome(39.909, 116.397);
		int count = list.getAdapter().getCount();
		long t = pullDown();
		// Past the threshold, the header asks the user to release. After ACTION_UP it reports
		// refreshing.
		assertEquals(main.getString(R.string.pull_to_refresh_release_label), text(main, R.id.xlistview_header_hint_textview));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
		assertEquals(main.getString(R.string.pull_to_refresh_refreshing_label), text(main, R.id.xlistview_header_hint_textview));

		// The header's time text becoming non-empty marks that the refresh has finished.
		waitFor("refresh", () -> !text(main, R.id.xlistview_header_time).isEmpty());
		// The count is unchanged, so the reload replaces rows instead of appending them.
		assertEquals(count, list.getAdapter().getCount());
		// A header container height of 0 means the header has folded away.
		assertEquals(0, ((View) main.findViewById(R.id.xlistview_header_content).getParent()).getLayoutParams().height);
	}

	@Test
	public void aFailedRefreshFoldsItsHeaderBackAndTappingTheHeaderOpensNothing() throws Exception {
		openHome(39.909, 116.397);
		withBackendDown(() -> {
			long t = pullDown();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
			// The tap at y 20 falls at the top of the list, where the header is. It must not start
			// any activity.
			tap(list, 100, 20);
			assertNull(shadowOf(main).peekNextStartedActivity());
			View header = (View) main.findViewById(R.id.xlistview_header_content).getParent();
			// The failed request must still fold the header and reset the hint back to the pull
			// label.
			waitFor("header folded", () -> header.getLayoutParams().height == 0);
			assertEquals(main.getString(R.string.pull_to_refresh_pull_label), text(main, R.id.xlistview_header_hint_textview));
		});
	}

	@Test
	public void aShortPullFoldsBackWithoutReloading() {
		openHome(39.909, 116.397);
		long t = SystemClock.uptimeMillis();
		// A single 50 px move stays short of the release point, so ACTION_UP folds the header
		// without a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 60, 0));
		assertEquals(main.getString(R.string.pull_to_refresh_pull_label), text(main, R.id.xlistview_header_hint_textview));
		assertEquals(0, ((View) main.findViewById(R.id.xlistview_header_content).getParent()).getLayoutParams().height);
	}
}
