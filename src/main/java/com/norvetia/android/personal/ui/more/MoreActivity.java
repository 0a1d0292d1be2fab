/*
 * Menu screen that routes taps on four text rows. Back closes the screen, feedback and about open
 * their own activities, and version only shows a toast. The listener fields are set when the
 * object is built, before onCreate runs, so initEvent can attach them once initView has found the
 * views.
 */
package com.norvetia.android.personal.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.ui.BaseActivity;

/***
 * 更多
 */
public class MoreActivity extends BaseActivity {
	/**
	 * Each row is found in initView and gets its listener in initEvent, so these fields are
	 * non-null only after onCreate.
	 */
	private TextView tvBack;				// 返回
	private TextView tvFeedback;			// 意见反馈
	private TextView tvVersion;				// 版本更新
	private TextView tvAbout;				// 关于
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tab_more);
		
		initView();
		initEvent();
	}
	
	// 查找View
	private void initView() {
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvFeedback = (TextView) findViewById(R.id.tv_more_feedback);
		tvVersion = (TextView) findViewById(R.id.tv_more_version);
		tvAbout = (TextView) findViewById(R.id.tv_more_about);
	}

	// 注册事件
	private void initEvent() {
		tvBack.setOnClickListener(backClickListener);
		tvFeedback.setOnClickListener(feedbackClickListener);
		tvVersion.setOnClickListener(versionClickListener);
		tvAbout.setOnClickListener(aboutClickListener);
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MoreActivity.this.finish();
		}
	};
	
	private View.OnClickListener feedbackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(Feedback.class);
		}
	};
	
	private View.OnClickListener versionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// No version check is made; the message text is fixed and always the same.
			Toast.makeText(MoreActivity.this, "当前是最新版本哦", Toast.LENGTH_SHORT).show();
		}
	};
	
	private View.OnClickListener aboutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(About.class);
		}
	};
	
	/**
	 * Overload taking a class rather than an Intent, so the feedback and about listeners call this
	 * method and not the framework one. It builds an explicit intent from this activity and then
	 * hands it to the framework method.
	 */
	private void startActivity(Class<?> xclass) {
		Intent intent = new Intent(MoreActivity.this, xclass);
		startActivity(intent);
	}
	
}
