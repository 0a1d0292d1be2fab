package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.norvetia.android.personal.adapter.PostAdapter;
import com.norvetia.android.personal.bean.Job;

import java.util.List;

import org.junit.Test;

public class PostAdapterTest extends Screens {

	private static final int[] TAGS = { R.id.tv_post_tag, R.id.tv_post_tag_2, R.id.tv_post_tag_3, R.id.tv_post_tag_4 };

	/** The tags a row shows for the given text, "" for each hidden one. */
	private static String tags(String specTreat) {
		List<Job> jobs = Job.parseToList("[{\"id\":1,\"distance\":2.5,\"specTreat\":\"" + specTreat + "\"}]");
		View row = new PostAdapter(app(), jobs).getView(0, null, null);
		StringBuilder shown = new StringBuilder();
		for (int id : TAGS) {
			shown.append(row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "").append('|');
		}
		return shown.toString();
	}

	@Test
	public void tagsSplitOnEitherCommaFullWidthFirstAndShowAtMostFour() {
		assertEquals("五险一金||||", tags("五险一金"));
		assertEquals("双休|班车|||", tags("双休,班车"));
		assertEquals("A|B|C||", tags("A，B，C"));
		assertEquals("A|B,C|||", tags("A，B,C"));
		assertEquals("A|B|C|D|", tags("A，B，C，D，E"));
		assertEquals("||||", tags(""));
	}
}
