/*
 * Checks the search screens. From the home screen, a keyword typed in SearchActivity opens
 * SearchResult listing its matches, and a row there opens PostDetail with that row's Job. A
 * keyword with no match stays on the search screen with a toast. Each filter dialog writes the
 * picked choice into its label.
 */
package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.norvetia.android.personal.bean.Job;
import com.norvetia.android.personal.ui.MainActivity;
import com.norvetia.android.personal.ui.PostDetail;
import com.norvetia.android.personal.ui.search.SearchActivity;
import com.norvetia.android.personal.ui.search.SearchResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchTest extends Screens {

	@Test
	public void aKeywordFromHomeListsItsMatchesWhoseRowOpensTheJob() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.btn_home_search);
		SearchActivity search = next(main, SearchActivity.class);
		type(search, R.id.et_work_search, "工程师");
		click(search, R.id.btn_search);
		// The result screen is started only once the search request answers, so the test polls for
		// it.
		waitFor("results", () -> shadowOf(search).peekNextStartedActivity() != null);
		SearchResult result = next(search, SearchResult.class);

		ListView list = (ListView) result.findViewById(R.id.listview_search_result);
		// Exactly three rows are expected, each with the keyword in its title.
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(true, ((Job) list.getAdapter().getItem(i)).getTitle().contains("工程师"));
		}
		Job second = (Job) list.getAdapter().getItem(1);
		// Position 1 picks the Job. The view is null because the click listener is expected to
		// need only the position.
		list.performItemClick(null, 1, 1);
		PostDetail detail = next(result, PostDetail.class);
		// The Job is compared by id, as read back from the Intent extra, rather than as the same
		// object.
		assertEquals(second.getId(), ((Job) detail.getIntent().getSerializableExtra(PostDetail.JOB)).getId());
		waitFor("job detail", () -> second.getTitle().equals(text(detail, R.id.tv_post_name)));
	}

	@Test
	public void aKeywordWithNoMatchShowsTheNoMatchToast() {
		SearchActivity search = open(SearchActivity.class);
		type(search, R.id.et_work_search, "飞行员");
		click(search, R.id.btn_search);
		waitForToast("亲，没有找到您搜索的职位，更改下搜索条件试试");
		assertEquals(null, shadowOf(search).peekNextStartedActivity());
	}

	@Test
	public void eachFilterDialogShowsTheChoice() {
		SearchActivity search = open(SearchActivity.class);
		// Each entry holds the view that opens the dialog, the label it updates and the item index
		// clicked in the dialog.
		int[][] picks = { { R.id.ll_search_distance, R.id.tv_search_distance, 2 }, { R.id.ll_search_place, R.id.tv_search_place, 10 },
				{ R.id.ll_search_field, R.id.tv_search_field, 1 }, { R.id.ll_search_publish_time, R.id.tv_search_publish_time, 7 } };
		// The labels expected after those picks, in the same order.
		String[] shown = { "10km", "上海", "电子商务", "近一周" };
		for (int i = 0; i < picks.length; i++) {
			click(search, picks[i][0]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(dialog).clickOnItem(picks[i][2]);
			assertEquals(shown[i], text(search, picks[i][1]));
		}
	}
}
