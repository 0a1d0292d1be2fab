/*
 * Shows the "more" tab with three entries. Feedback and about open activities through a
 * startActivity overload that takes a Class, and version shows a fixed toast. mContext is taken
 * from the activity in onAttach, so the listeners work only while the fragment is attached.
 * initView must find the three views before initEvent sets listeners on them.
 */
package com.norvetia.android.personal.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.ui.more.About;
import com.norvetia.android.personal.ui.more.Feedback;

/**
 * 更多
 */
public class MoreFragment extends Fragment {

	@SuppressWarnings("unused")
	private static String TAG = "MoreFragment";
	private Context mContext;

	private TextView tvFeedback, tvVersion, tvAbout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("DDDDDDDDD____onAttach");
		// Stored here, before onCreateView, so the toast and the intents built by the listeners
		// have a context.
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("DDDDDDDDD____onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("DDDDDDDDD____onCreateView");
		// Passing the container with false gives the root the container's layout params, while the
		// fragment manager adds the view itself.
		View moreView = inflater
				.inflate(R.layout.tab_more, container, false);
		initView(moreView);
		initEvent(moreView);

		return moreView;
	}

	/**
	 * 初始化layoutView
	 * 
	 * @param layoutView
	 */
	private void initView(View layoutView) {
		tvFeedback = (TextView) layoutView.findViewById(R.id.tv_more_feedback);
		tvVersion = (TextView) layoutView.findViewById(R.id.tv_more_version);
		tvAbout = (TextView) layoutView.findViewById(R.id.tv_more_about);

	}

	/**
	 * 初始化监听事件
	 * 
	 * @param layoutView
	 */
	private void initEvent(View layoutView) {

		tvFeedback.setOnClickListener(feedbackClickListener);
		tvVersion.setOnClickListener(versionClickListener);
		tvAbout.setOnClickListener(aboutClickListener);
	}

	private View.OnClickListener feedbackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(Feedback.class);
		}
	};

	private View.OnClickListener versionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shows the same message on every tap without checking anything.
			Toast.makeText(mContext, "当前是最新版本哦", Toast.LENGTH_SHORT).show();
		}
	};
	private View.OnClickListener aboutClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			startActivity(About.class);
		}
	};

	/**
	 * 跳转到指定activity
	 * 
	 * @param xclass
	 */
	private void startActivity(Class<?> xclass) {

		Intent intent = new Intent(mContext, xclass);
		startActivity(intent);
	}

}
