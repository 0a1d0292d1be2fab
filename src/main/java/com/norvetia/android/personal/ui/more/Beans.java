/*
 * Shows a screen built from the beans layout: onCreate sets the content view, then runs the view
 * lookup and then the event setup.
 */
package com.norvetia.android.personal.ui.more;

import android.app.Activity;
import android.os.Bundle;

import com.norvetia.android.personal.R;

/***
 * 我的豆子
 */
public class Beans extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.beans);
		
		initView();
		initEvent();
	}
	
	// 查找View
	private void initView() {
		
	}

	// 注册事件
	private void initEvent() {
		
	}
	
}
