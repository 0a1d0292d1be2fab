/*
 * Last registration screen: shows a date picker and a radio group and, on commit, opens
 * MainActivity and closes itself. The picked date only updates a label, and the radio choice is
 * not used, so neither value leaves this screen.
 */
package com.norvetia.android.personal.ui.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.ui.MainActivity;

public class RegistThird extends Activity {
	private TextView tvBack;
	private Button btnNext;
	private DatePicker datePicker;
	private TextView tvDate;
	private RadioGroup mRadioGroup;
	private Button btnCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_third);
		initView();
		initEvent();
	}

	private void initView() {
		tvBack = (TextView) findViewById(R.id.tv_common_back);
		tvDate = (TextView) findViewById(R.id.tv_regist_date);
		btnCommit = (Button) findViewById(R.id.btn_regist_commit);
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
	}

	private void initEvent() {
		tvBack.setOnClickListener(backClickListener);
		btnCommit.setOnClickListener(commitClickListener);
		// The picker starts at the year, month and day passed here. The month argument is
		// zero-based, so 0 is the first month.
		datePicker.init(2014, 0, 1, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The label is written only when the user changes the date, not at start.
				// monthOfYear + 1 turns the zero-based month into a calendar month, e.g. 0 shows
				// as 1月.
				tvDate.setText("请输入宝宝生日 ：" + year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日。");
			}
		});
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

			}
		});
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener commitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Calling finish() after startActivity removes this screen, so Back from MainActivity
			// does not return here.
			Intent intent = new Intent(RegistThird.this, MainActivity.class);
			startActivity(intent);
			finish();
		}

	};

}
