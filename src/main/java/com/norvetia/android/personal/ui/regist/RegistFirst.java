/*
 * First registration step: checks the phone number and password typed by the user and, when both
 * pass, starts RegistSecond with them as intent extras. initView must run before initEvent,
 * because the listeners are attached to the views it looks up. The back link just finishes the
 * activity.
 */
package com.norvetia.android.personal.ui.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetia.android.personal.R;

public class RegistFirst extends Activity {
	private TextView tvBack;
	private Button btnNext;
	private Button btnLogin;
	private EditText et_phone_num;
	private TextView tvRegist;
	/**
	 * These are the extra keys under which the phone number and password go to RegistSecond, which
	 * reads them back with the same constants.
	 */
	public static String PHONE_NUM = "PHONE_NUM";
	public static String PWD = "PWD";
	private EditText et_password;
	private EditText etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_first);
		initView();
		initEvent();
	}

	private void initView() {
		btnNext = (Button) findViewById(R.id.btn_regist_next);
		tvBack = (TextView) findViewById(R.id.tv_common_back);
		et_phone_num = (EditText) findViewById(R.id.et_regist_phone_num);
		et_password = (EditText)findViewById(R.id.et_password);
	}
	private void initEvent() {
		btnNext.setOnClickListener(nextClickListener);
		tvBack.setOnClickListener(backClickListener);
	}

	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String phoneNum = et_phone_num.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			// The phone is checked first; if it fails, its toast shows and the password is never
			// checked. A trimmed password passes with at least 6 characters, e.g. "abc12" (5) is
			// refused and "abc123" goes on.
			if(checkPhoneNum(phoneNum))
			{
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(RegistFirst.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (password.length() < 6) {
					Toast.makeText(RegistFirst.this, "密码至少6位", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(RegistFirst.this,RegistSecond.class);
					intent.putExtra(PHONE_NUM,phoneNum);
					intent.putExtra(PWD,password);
					startActivity(intent);
				}
			}
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Returns true only for a non-empty string of exactly 11 characters whose first character is
	 * "1". Anything else shows one of two hint toasts and returns false. Only length and first
	 * character are checked, so letters after the "1" still pass.
	 */
	private boolean checkPhoneNum(String phoneNum) {
		boolean isValid = false;
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(this, R.string.login_hint_phone, Toast.LENGTH_SHORT).show();
		} else if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
			Toast.makeText(this, R.string.login_hint_phone_2, Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

}
