/*
 * A helper object, not a fragment, that binds the user's favourite jobs to a ListView found in a
 * layout given by its owner. The owner constructs it with that layout and a context, then calls
 * init, which finds the list view, creates the adapter and sets the click listener. Calling
 * setAdapter before init would leave mListView null. A tapped row opens PostDetail with that job.
 */
package com.norvetia.android.personal.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.adapter.PostFavoriteAdapter;
import com.norvetia.android.personal.bean.Job;
import com.norvetia.android.personal.ui.PostDetail;

import java.util.List;

/**
 * 我的收藏
 */
public class MsgChildFavorite {
	
	private Context mContext;
	
	private View layoutView;
	
	private ListView mListView;
	private PostFavoriteAdapter mAdapter;
	private List<Job> postsFavorite;
	
	public MsgChildFavorite(View layoutView,
			Context mContext) {
		this.layoutView	= layoutView;
		this.mContext	= mContext;
	}
	
	public void init(List<Job> postsFavorite){
		
		this.postsFavorite = postsFavorite;
		
		mListView = (ListView) layoutView.findViewById(R.id.lv_record_favorite);
		
		mAdapter = new PostFavoriteAdapter(mContext, postsFavorite);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(myOnItemClickListener);
	}
	
	/**
	 * Because init always creates the adapter, this normally only notifies, so changes must be
	 * made to the same list passed to init.
	 */
	public void setAdapter(List<Job> postsFavorite) {
		if (mAdapter == null) {
			mAdapter = new PostFavoriteAdapter(mContext, postsFavorite);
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

			intent.putExtra("title", "我的收藏");
			// No header rows are added to this list, so the position maps straight to an index in
			// postsFavorite.
			intent.putExtra("job", postsFavorite.get(position));
			mContext.startActivity(intent);

		}
	};

}
