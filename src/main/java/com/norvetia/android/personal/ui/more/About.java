/*
 * Static about screen; its only behavior is closing itself from the back button in its layout.
 */
package com.norvetia.android.personal.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvetia.android.personal.R;

/***
 * 关于
 */
public class About extends Activity {
	private TextView tvBack;				// 返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initView, because findViewById searches the current
		// content view.
		this.setContentView(R.layout.about);

		initView();
		initEvent();
	}

	// 查找View
	private void initView() {
		tvBack = (TextView) findViewById(R.id.tv_common_back);
	}

	// 注册事件
	private void initEvent() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				About.this.finish();
			}
		});
	}
}
