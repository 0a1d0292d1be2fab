/*
 * Covers the messages tab. It demands a login, then shows interview notices, applied jobs and
 * favourite jobs, each in its own ListView on a ViewPager page. Jobs are first marked as favourite
 * or applied through the post-detail screen, so the lists reflect what the backend recorded. The
 * second test resets the backend and checks that the lists empty out once the records are gone.
 */
package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvetia.android.personal.bean.Job;
import com.norvetia.android.personal.ui.LoginActivity;
import com.norvetia.android.personal.ui.MainActivity;
import com.norvetia.android.personal.ui.PostDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends Screens {

	private static ListView list(MainActivity main, int id) {
		return (ListView) main.findViewById(id);
	}

	/**
	 * Opens the detail screen for the job id and presses each button in turn. After each press it
	 * waits for the confirming toast, then clears toasts so the next wait needs a new one.
	 */
	private static void mark(int job, int... buttons) {
		PostDetail detail = PostDetailTest.openDetail(PostDetailTest.job(job, 0, false, false));
		for (int button : buttons) {
			click(detail, button);
			waitFor("marked", () -> ShadowToast.shownToastCount() > 0);
			ShadowToast.reset();
		}
	}

	@Test
	public void messagesTabLogsInThenListsNoticesApplicationsAndFavourites() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.ll_tab_message);
		// With no user logged in, the tab starts LoginActivity for result. The test opens that
		// intent itself and hands the result back to main.
		waitFor("login screen", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		LoginActivity login = open(LoginActivity.class, started);
		logIn(login);
		returnResult(main, login);

		ListView notices = list(main, R.id.lv_record_notification);
		waitFor("notices", () -> notices.getAdapter() != null);
		// Two notices are expected, and the first row's fields are rendered straight from the
		// adapter.
		assertEquals(2, notices.getAdapter().getCount());
		View notice = notices.getAdapter().getView(0, null, notices);
		assertEquals("北京云帆科技有限公司", text(notice, R.id.tv_notification_company_name));
		assertEquals("Android开发工程师", text(notice, R.id.tv_notification_job_name));
		assertEquals("2026-12-20 10:00", text(notice, R.id.tv_notification_time));
		assertEquals("010-62000001", text(notice, R.id.tv_notification_tel));

		// Job 4 is saved and applied for, job 6 only saved. That gives one application and two
		// favourites.
		mark(4, R.id.btn_post_detail_favorite, R.id.btn_post_detail_send);
		mark(6, R.id.btn_post_detail_favorite);

		// a swipe to the applications page, then a tap on its tab
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		long t = SystemClock.uptimeMillis();
		// A leftward swipe from x 300 to x 20. Moves go to x 260, 220, and so on down to 20, seven
		// events, each stamped t+300-x ms so time grows as x falls. ACTION_UP follows at t+300.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (int x = 260; x >= 20; x -= 40) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 200, 0));
		settle();
		// The swipe must land on page 1, the applications page. Clicking its tab must then give
		// the tab the selected colour.
		assertEquals(1, pager.getCurrentItem());
		click(main, R.id.tv_record_apply);
		assertEquals(main.getColor(R.color.common_color), ((TextView) main.findViewById(R.id.tv_record_apply)).getCurrentTextColor());
		ListView applied = list(main, R.id.lv_record_apply);
		waitFor("applications", () -> applied.getAdapter() != null);
		assertEquals(1, applied.getAdapter().getCount());
		assertEquals("Java后端工程师", ((Job) applied.getAdapter().getItem(0)).getTitle());

		click(main, R.id.tv_record_favorite);
		ListView favourites = list(main, R.id.lv_record_favorite);
		waitFor("favourites", () -> favourites.getAdapter() != null);
		ListAdapter adapter = favourites.getAdapter();
		assertEquals(2, adapter.getCount());
		// Row 0 is job 4, applied for; row 1 is job 6, only saved.
		assertEquals("（已申请）", text(adapter.getView(0, null, favourites), R.id.tv_post_list_applied_state));
		assertEquals("（未申请）", text(adapter.getView(1, null, favourites), R.id.tv_post_list_applied_state));

		// Clicking position 1 opens PostDetail for job 6, titled as coming from favourites.
		favourites.performItemClick(null, 1, 1);
		PostDetail detail = next(main, PostDetail.class);
		assertEquals(6, ((Job) detail.getIntent().getSerializableExtra(PostDetail.JOB)).getId());
		assertEquals("我的收藏", text(detail, R.id.tv_work_detail_title));
	}

	@Test
	public void listsThatComeBackEmptyShowEmpty() {
		// Marking jobs needs a logged-in user, so login comes first.
		logIn(open(LoginActivity.class));
		mark(4, R.id.btn_post_detail_favorite, R.id.btn_post_detail_send);
		MainActivity main = open(MainActivity.class);
		click(main, R.id.ll_tab_message);
		int[] tabs = { R.id.tv_record_apply, R.id.tv_record_favorite }, lists = { R.id.lv_record_apply, R.id.lv_record_favorite };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			ListView list = list(main, lists[i]);
			// Waiting on each tab for exactly one row confirms that job 4 is listed before the
			// reset.
			waitFor("one row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		}
		// the server's records are gone, its sessions with them
		backend.reset();
		// After the reset, the server no longer knows the old session, so a fresh login is needed
		// before the lists reload.
		logIn(open(LoginActivity.class));
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			ListView list = list(main, lists[i]);
			// Each list must reload to zero rows rather than keep its old row.
			waitFor("no rows", () -> list.getAdapter().getCount() == 0);
		}
	}
}
