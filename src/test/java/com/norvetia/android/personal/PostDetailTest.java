/*
 * Drives the job detail screen. It is opened from the home list or from an Intent carrying a Job,
 * shows that job, and flips a ViewFlipper between the job page and the company page. Its apply and
 * favourite buttons send requests whose outcome shows as a toast, or open the login screen when no
 * one is logged in. Loading goes over HTTP, so the tests poll with the Screens helpers, which run
 * the main looper between checks.
 */
package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.norvetia.android.personal.bean.Job;
import com.norvetia.android.personal.ui.LoginActivity;
import com.norvetia.android.personal.ui.MainActivity;
import com.norvetia.android.personal.ui.PostDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PostDetailTest extends Screens {

	/** A job as the lists hand it on. */
	static Job job(int id, int cid, boolean submited, boolean fav) {
		// The Job is built through Job.parseToList, so it carries exactly the fields list JSON
		// would give. The submited and fav flags decide the button labels.
		return Job.parseToList("[{\"id\":" + id + ",\"cid\":" + cid + ",\"submited\":" + submited + ",\"fav\":" + fav + "}]").get(0);
	}

	static PostDetail openDetail(Job job) {
		Intent intent = new Intent(app(), PostDetail.class);
		intent.putExtra(PostDetail.TITLE, "职位详情");
		intent.putExtra(PostDetail.JOB, job);
		PostDetail detail = open(PostDetail.class, intent);
		// The name view stays empty until the detail request answers, so a non-empty name means
		// loading finished.
		waitFor("job detail", () -> !text(detail, R.id.tv_post_name).isEmpty());
		return detail;
	}

	@Test
	public void detailFromTheHomeListShowsTheJobAndFlipsToItsCompany() {
		MainActivity main = open(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.lv_work);
		// More than two rows are needed because row 1 is clicked next.
		waitFor("recent jobs", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		list.performItemClick(list.getChildAt(1), 1, 0);
		PostDetail detail = next(main, PostDetail.class);
		waitFor("job detail", () -> !text(detail, R.id.tv_post_name).isEmpty());

		assertEquals("Android开发工程师", text(detail, R.id.tv_post_name));
		assertEquals("15-25k", text(detail, R.id.tv_post_salary));
		// Experience and education show with a trailing " — ". The marked-job test below checks
		// that an empty experience shows no separator at all.
		assertEquals("3-5年 — ", text(detail, R.id.tv_post_exp));
		assertEquals("本科 — ", text(detail, R.id.tv_post_edu));
		assertEquals("全职", text(detail, R.id.tv_post_type));
		assertEquals("五险一金，双休，年终奖，弹性工作，免费午餐", text(detail, R.id.tv_post_tag));
		assertEquals("2026-12-15", text(detail, R.id.tv_post_publish_time));
		assertEquals("负责公司Android客户端的开发与维护。", text(detail, R.id.tv_post_desc));
		// The distance row stays gone on the detail screen even though list rows carry a distance.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_post_distance).getVisibility());
		assertEquals("投简历", text(detail, R.id.btn_post_detail_send));
		assertEquals("收藏", text(detail, R.id.btn_post_detail_favorite));

		ViewFlipper flipper = (ViewFlipper) detail.findViewById(R.id.view_flipper);
		// The flip to ll_child_1 happens at once, before the company request answers; the company
		// fields fill later, hence the wait.
		click(detail, R.id.tv_company);
		assertSame(detail.findViewById(R.id.ll_child_1), flipper.getCurrentView());
		waitFor("company", () -> !text(detail, R.id.tv_post_detail_company_name).isEmpty());
		assertEquals("北京云帆科技有限公司", text(detail, R.id.tv_post_detail_company_name));
		assertEquals("移动互联网 — ", text(detail, R.id.tv_post_detail_company_type));
		assertEquals("民营 — ", text(detail, R.id.tv_post_detail_company_kind));
		assertEquals("100-499人", text(detail, R.id.tv_post_detail_company_scale_num));
		assertEquals("北京市海淀区中关村大街27号", text(detail, R.id.tv_post_detail_company_addr));

		// the shown tab again does nothing; the other flips back
		click(detail, R.id.tv_company);
		assertSame(detail.findViewById(R.id.ll_child_1), flipper.getCurrentView());
		click(detail, R.id.tv_post);
		assertSame(detail.findViewById(R.id.ll_child_0), flipper.getCurrentView());
	}

	@Test
	public void markedButtonsFollowThePassedJobAndSendNothingAndEmptyExperienceKeepsNoSeparator() {
		// Job 3 is passed as already applied and favourited, so both buttons start in their marked
		// state.
		PostDetail detail = openDetail(job(3, 2, true, true));
		assertEquals("已申请", text(detail, R.id.btn_post_detail_send));
		assertEquals("已收藏", text(detail, R.id.btn_post_detail_favorite));
		assertEquals("客服专员", text(detail, R.id.tv_post_name));
		assertEquals("", text(detail, R.id.tv_post_exp));
		// Cleared so that the emptiness check below sees only what the two taps would have queued.
		KeepingThreadPool.requests.clear();
		// tap sends real touch down and up events rather than calling performClick, so the press
		// goes through the button's own touch handling.
		tap(detail.findViewById(R.id.btn_post_detail_send), 1, 1);
		tap(detail.findViewById(R.id.btn_post_detail_favorite), 1, 1);
		assertTrue(KeepingThreadPool.requests.isEmpty());
	}

	@Test
	public void withoutAJobItsButtonsAndTabsSendNothing() {
		Intent intent = new Intent(app(), PostDetail.class);
		intent.putExtra(PostDetail.TITLE, "职位详情");
		// No JOB extra is given. The screen must still open, and none of its buttons or tabs may
		// send anything.
		PostDetail detail = open(PostDetail.class, intent);
		click(detail, R.id.btn_post_detail_favorite);
		click(detail, R.id.btn_post_detail_send);
		click(detail, R.id.tv_company);
		click(detail, R.id.tv_post);
		// Without a job, even the company tab leaves the flipper on the job page.
		assertSame(detail.findViewById(R.id.ll_child_0), ((ViewFlipper) detail.findViewById(R.id.view_flipper)).getCurrentView());
		assertTrue(KeepingThreadPool.requests.isEmpty());
	}

	/**
	 * Logs in first, then marks job 4 twice. The second press on the same job is expected to show
	 * the failure toast.
	 */
	private void markTwice(int button, String success, String failure) {
		logIn(open(LoginActivity.class));
		PostDetail detail = openDetail(job(4, 2, false, false));
		click(detail, button);
		waitForToast(success);
		click(detail, button);
		waitForToast(failure);
	}

	private void markWithoutLogin(int button) {
		PostDetail detail = openDetail(job(4, 2, false, false));
		click(detail, button);
		// With no session the button starts the login screen for a result, so the test polls the
		// pending for-result starts.
		waitFor("login screen", () -> shadowOf(detail).peekNextStartedActivityForResult() != null);
		LoginActivity login = open(LoginActivity.class,
				shadowOf(detail).peekNextStartedActivityForResult().intent);
		logIn(login);
		// The login screen's result is handed back to the detail screen, which is then expected to
		// show the login_success toast.
		returnResult(detail, login);
		assertEquals(detail.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouriteSucceedsOnceThenFails() {
		markTwice(R.id.btn_post_detail_favorite, "收藏成功", "收藏失败");
	}

	@Test
	public void applySucceedsOnceThenFails() {
		markTwice(R.id.btn_post_detail_send, "简历投递成功", "简历投递失败");
	}

	@Test
	public void favouriteWithoutLoginOpensLoginAndComesBackLoggedIn() {
		markWithoutLogin(R.id.btn_post_detail_favorite);
	}

	@Test
	public void applyWithoutLoginOpensLoginAndComesBackLoggedIn() {
		markWithoutLogin(R.id.btn_post_detail_send);
	}
}
