/*
 * Shows a list of jobs handed over by the search screen in an intent extra. Tapping a job opens
 * the detail screen for it, with the search-result string as the detail screen's title.
 */
package com.norvetia.android.personal.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.adapter.PostAdapter;
import com.norvetia.android.personal.bean.Job;
import com.norvetia.android.personal.ui.BaseActivity;
import com.norvetia.android.personal.ui.PostDetail;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchResult extends BaseActivity {

	private TextView tvBack;
	private ListView mListView;
	private List<Job> posts;

	/**
	 * The list came in as a Serializable extra, so reading it back needs an unchecked cast.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_layout);
		// posts has to be read before initView gives it to the adapter; a missing extra leaves it
		// null.
		posts = (List<Job>) getIntent().getSerializableExtra(SearchActivity.POSTS_SEARCH);
		initView();
		initEvent();
	}

	private void initView() {
		tvBack = (TextView) findViewById(R.id.tv_common_back);
		mListView = (ListView) findViewById(R.id.listview_search_result);
		mListView.setAdapter(new PostAdapter(this, posts));
	}

	private void initEvent() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchResult.this, PostDetail.class);
				intent.putExtra(PostDetail.TITLE, getString(R.string.search_result));
				// The position indexes posts directly; this holds because no header views are
				// added to this list here.
				intent.putExtra(PostDetail.JOB, posts.get(position));
				startActivity(intent);
			}
		});
	}
}
