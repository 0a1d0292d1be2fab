/*
 * One-screen registration: checks the phone number and password typed by the user and posts them
 * to the register URL with no verification code. When the server's data field reads "success", it
 * hands the phone number back to its caller as a result with code 200 and closes. Validation stops
 * at the first failing check and shows a toast for it, so no request goes out until both fields
 * pass.
 */
package com.norvetia.android.personal.ui.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.api.Urls;
import com.norvetia.android.personal.bean.ResultBean;
import com.norvetia.android.personal.utils.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class RegistSimplifyActivity extends Activity {
	private TextView tvBack;
	private Button btnCommite;
	private Button btnLogin;
	private EditText etPhoneNum;
	private TextView tvRegist;
	private EditText etPwd;
    private static String TAG = RegistSimplifyActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_simplify);
		initView();
		initEvent();
	}

	private void initView() {
		btnCommite = (Button) findViewById(R.id.btn_regist_commit);
		tvBack = (TextView) findViewById(R.id.tv_common_back);
		etPhoneNum = (EditText) findViewById(R.id.et_regist_phone_num);
		etPwd = (EditText) findViewById(R.id.et_regist_pwd);
	}

	private void initEvent() {
        btnCommite.setOnClickListener(commiteClickListener);
		tvBack.setOnClickListener(backClickListener);
	}
	private View.OnClickListener commiteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            String phoneNum = etPhoneNum.getText().toString().trim();
            // The password is only read once the phone passes, so at most one toast shows per tap.
            if (checkPhoneNum(phoneNum)) {
                String pwd = etPwd.getText().toString().trim();
                if (checkPwd(pwd)) {
                    regist(phoneNum, pwd);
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
	 * Accepts only non-empty input of exactly 11 characters that begins with "1"; e.g. a
	 * 10-character entry gets the second hint toast.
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
	
	/**
	 * Sends phone and pwd as POST parameters. The outcome arrives later through the handler
	 * callbacks, so this method returns before the registration result is known.
	 */
	protected void regist(final String phoneNum, String pwd) {
		RequestParams params = new RequestParams();
		params.put("phone", phoneNum);
		params.put("pwd", pwd);
		HttpUtil.getClient().post(Urls.REGIST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// An empty body shows no toast and leaves the screen as it is.
				if (!TextUtils.isEmpty(content)) {
					Log.d(TAG, "regist -- content:" + content);
                    ResultBean resultBean = ResultBean.parse(content);
                    // Success is judged by the data field equalling "success", not by a status
                    // code. Any other value, including null, counts as failure.
                    if ("success".equals(resultBean.getData())) {
                        Toast.makeText(RegistSimplifyActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        Intent it = new Intent();
                        it.putExtra("phoneNum", etPhoneNum.getText()
                                .toString().trim());
                        // 200 is the result code handed back to the activity that started this one
                        // for a result. The trimmed phone text from etPhoneNum goes with it under
                        // "phoneNum".
                        setResult(200, it);
                        finish();
                    }
                    else {
                        Toast.makeText(RegistSimplifyActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                    }

				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				// The base handler runs first; then the failure is logged and the same toast as a
				// rejected registration is shown.
				super.onFailure(statusCode, error, content);
                Log.d(TAG ,"onFailure--statusCode" + statusCode + "--error:" + error);
				Toast.makeText(RegistSimplifyActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Passes when the trimmed password has at least 6 characters; e.g. 5 characters shows the
	 * minimum-length toast.
	 */
	private boolean checkPwd(String pwd) {
		boolean isValid = false;
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (pwd.length() < 6) {
			Toast.makeText(this, "密码最少6位", Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;
	}
}
