/*
 * Checks how the job list adapters split a job's specTreat text into the four tag views of one
 * row. The tags helper builds a one-job list from JSON and asks the given adapter for row 0. It
 * then joins each tag view's text with '|' and writes nothing for a view that isn't visible, so
 * two shown tags read "A|B|||".
 */
package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.norvetia.android.personal.adapter.PostAdapter;
import com.norvetia.android.personal.adapter.PostAppliedAdapter;
import com.norvetia.android.personal.adapter.PostFavoriteAdapter;
import com.norvetia.android.personal.bean.Job;

import java.util.List;
import java.util.function.BiFunction;

import org.junit.Test;

public class PostAdapterTest extends Screens {

	/**
	 * The order matters: tags() reads these in turn, so the first piece is expected in tv_post_tag
	 * and the fourth in tv_post_tag_4.
	 */
	private static final int[] TAGS = { R.id.tv_post_tag, R.id.tv_post_tag_2, R.id.tv_post_tag_3, R.id.tv_post_tag_4 };

	/** The tags a row of the given list's adapter shows for the given text, "" for each hidden one. */
	private static String tags(BiFunction<Context, List<Job>, BaseAdapter> list, String specTreat) {
		List<Job> jobs = Job.parseToList("[{\"id\":1,\"distance\":2.5,\"specTreat\":\"" + specTreat + "\"}]");
		// No recycled view and no parent are passed, so the adapter must build a fresh row.
		// Position 0 is the only one there is.
		View row = list.apply(app(), jobs).getView(0, null, null);
		StringBuilder shown = new StringBuilder();
		for (int id : TAGS) {
			// A hidden view adds only its separator, so four hidden views give "||||".
			shown.append(row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "").append('|');
		}
		return shown.toString();
	}

	@Test
	public void tagsSplitOnEitherCommaFullWidthFirstAndShowAtMostFour() {
		assertEquals("五险一金||||", tags(PostAdapter::new, "五险一金"));
		assertEquals("双休|班车|||", tags(PostAdapter::new, "双休,班车"));
		assertEquals("A|B|C||", tags(PostAdapter::new, "A，B，C"));
		// Once a full-width comma is present, the ASCII comma is expected to stay inside the piece
		// "B,C".
		assertEquals("A|B,C|||", tags(PostAdapter::new, "A，B,C"));
		// Five pieces and four views: E is dropped.
		assertEquals("A|B|C|D|", tags(PostAdapter::new, "A，B，C，D，E"));
		assertEquals("||||", tags(PostAdapter::new, ""));
	}

	@Test
	public void aTrailingCommaOrOnlyCommasLeaveOneTagOrNoneInEveryList() {
		List<BiFunction<Context, List<Job>, BaseAdapter>> lists = List.of(PostAdapter::new, PostAppliedAdapter::new, PostFavoriteAdapter::new);
		for (BiFunction<Context, List<Job>, BaseAdapter> list : lists) {
			// The empty piece after a trailing full-width comma must be hidden in every adapter,
			// not shown as a blank tag.
			assertEquals("A||||", tags(list, "A，"));
			assertEquals("||||", tags(list, "，，"));
		}
	}
}
