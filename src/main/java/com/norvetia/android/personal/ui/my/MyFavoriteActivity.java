/*
 * Shows a list view filled by a PostAdapter: onCreate sets the layout, looks up the list view in
 * it and attaches a new adapter built with this activity as its context.
 */
package com.norvetia.android.personal.ui.my;

import android.os.Bundle;
import android.widget.ListView;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.adapter.PostAdapter;
import com.norvetia.android.personal.ui.BaseActivity;

public class MyFavoriteActivity extends BaseActivity {
	private ListView mListView;
	private PostAdapter mAdapter;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_applied);
		mListView = (ListView)findViewById(R.id.listview_my_favorite);
		mAdapter=new PostAdapter(this);
		mListView.setAdapter(mAdapter);
	}

}
