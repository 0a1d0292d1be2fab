/*
 * A helper object, not a fragment, that binds the user's applied jobs to a ListView inside a
 * layout owned by its caller. The caller builds it with that layout and a context, then must call
 * init before setAdapter, since init finds the list view and creates the adapter. Clicking a row
 * opens PostDetail with that job.
 */
package com.norvetia.android.personal.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.adapter.PostAppliedAdapter;
import com.norvetia.android.personal.bean.Job;
import com.norvetia.android.personal.ui.PostDetail;

import java.util.List;

/**
 * 我的申请
 */
public class MsgChildApply {

private Context mContext;
	
	private View layoutView;
	
	private ListView mListView;
	private PostAppliedAdapter mAdapter;
	private List<Job> posts;
	
	public MsgChildApply(View layoutView,
			Context mContext) {
		this.layoutView	= layoutView;
		this.mContext	= mContext;
	}
	
	public void init(List<Job> posts){
		
		this.posts = posts;
		
		mListView = (ListView) layoutView.findViewById(R.id.lv_record_apply);
		
		mAdapter = new PostAppliedAdapter(mContext, posts);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(myOnItemClickListener);
	}
	
	/**
	 * After init, mAdapter is never null, so this only notifies. The list passed to init must
	 * therefore be the one changed, and the argument here matters only if init was skipped.
	 */
	public void setAdapter(List<Job> posts) {
		if (mAdapter == null) {
			mAdapter = new PostAppliedAdapter(mContext, posts);
			mListView.setAdapter(mAdapter);

		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent = new Intent(mContext, PostDetail.class);

			intent.putExtra("title", "我的申请");
			// A plain ListView with no header, so the position indexes posts directly, unlike the
			// home list, which subtracts one.
			intent.putExtra("job", posts.get(position));
			mContext.startActivity(intent);

		}
	};

}
