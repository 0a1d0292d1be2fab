/*
 * A helper object, not a fragment, that shows the user's notices in a ListView found in a layout
 * given by its owner. It must be set up with init before setAdapter. Rows have no click handling.
 */
package com.norvetia.android.personal.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.adapter.PostNotificationAdapter;
import com.norvetia.android.personal.bean.Notice;

import java.util.List;

/**
 * 通知消息
 */
public class MsgChildNotification {
	
	private Context mContext;
	
	private View layoutView;
	
	private ListView mListView;
	private PostNotificationAdapter mAdapter;
	private List<Notice> notices;
	
	public MsgChildNotification(View layoutView,
			Context mContext) {
		this.layoutView	= layoutView;
		this.mContext	= mContext;
	}
	
	public void init(List<Notice> notices){
		
		this.notices = notices;
		
		mListView = (ListView) layoutView.findViewById(R.id.lv_record_notification);
		
		mAdapter = new PostNotificationAdapter(mContext, notices);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Once init has run, this only notifies, so the notices list from init must be the one changed
	 * in place.
	 */
	public void setAdapter(List<Notice> notices) {
		if (mAdapter == null) {
			mAdapter = new PostNotificationAdapter(mContext, notices);
			mListView.setAdapter(mAdapter);

		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	

}
