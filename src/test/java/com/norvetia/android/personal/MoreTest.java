/*
 * Covers the More screens: feedback sent from the My tab with its empty and failed cases, the
 * version toast, About and its back button, and the Beans and My Favourites layouts. What the
 * server kept is read from backend.feedback(). KeepingThreadPool.requests shows whether any
 * request was sent at all.
 */
package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.norvetia.android.personal.ui.MainActivity;
import com.norvetia.android.personal.ui.more.About;
import com.norvetia.android.personal.ui.more.Beans;
import com.norvetia.android.personal.ui.more.Feedback;
import com.norvetia.android.personal.ui.more.MoreActivity;
import com.norvetia.android.personal.ui.my.MyFavoriteActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends Screens {

	@Test
	public void feedbackFromMoreOnTheMyTabIsKeptByTheServer() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.ll_tab_my);
		click(main, R.id.tv_my_more);
		MoreActivity more = next(main, MoreActivity.class);
		click(more, R.id.tv_more_feedback);
		Feedback feedback = next(more, Feedback.class);
		// Spaces around the text must be trimmed before sending, so the server keeps only the
		// inner text.
		type(feedback, R.id.et_feedback_content, "  希望增加夜班职位  ");
		click(feedback, R.id.btn_feedback_commite);
		waitForToast(feedback.getString(R.string.feedback_success));
		// After the success toast, the screen closes.
		assertTrue(feedback.isFinishing());
		assertEquals(List.of("希望增加夜班职位"), backend.feedback());
	}

	@Test
	public void emptyFeedbackSendsNothing() {
		Feedback feedback = open(Feedback.class);
		// Whitespace alone counts as empty, so no request is queued and the screen stays open.
		type(feedback, R.id.et_feedback_content, "   ");
		click(feedback, R.id.btn_feedback_commite);
		assertTrue(KeepingThreadPool.requests.isEmpty());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aFailedFeedbackRequestShowsTheFailure() throws Exception {
		Feedback feedback = open(Feedback.class);
		// With the backend down, the request fails, the failure toast appears and the screen
		// remains open.
		withBackendDown(() -> {
			type(feedback, R.id.et_feedback_content, "意见");
			click(feedback, R.id.btn_feedback_commite);
			waitForToast(feedback.getString(R.string.feedback_failed));
			assertFalse(feedback.isFinishing());
		});
	}

	@Test
	public void moreOpensAboutShowsTheVersionAndGoesBack() {
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.tv_more_version);
		// The version entry shows a fixed toast without opening any screen.
		assertEquals("当前是最新版本哦", ShadowToast.getTextOfLatestToast());
		click(more, R.id.tv_more_about);
		About about = next(more, About.class);
		assertTrue(shows(about, about.getString(R.string.about_our_content)));
		click(about, R.id.tv_common_back);
		assertTrue(about.isFinishing());
		click(more, R.id.tv_back);
		assertTrue(more.isFinishing());
	}

	@Test
	public void beansAndMyFavouritesOpenWithTheirLayouts() {
		Beans beans = open(Beans.class);
		assertTrue(shows(beans, beans.getString(R.string.my_bean)));
		MyFavoriteActivity favourites = open(MyFavoriteActivity.class);
		assertTrue(shows(favourites, favourites.getString(R.string.my_favorite)));
		// The favourites list starts with an adapter that holds no rows.
		assertEquals(0, ((ListView) favourites.findViewById(R.id.listview_my_favorite)).getAdapter().getCount());
	}

	/** Whether a text view of the screen shows the text. */
	private static boolean shows(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the
		// string, ignoring case. So shows tests for containment, not equality.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}
}
