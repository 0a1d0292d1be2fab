/*
 * Second registration step: takes the phone and password passed from RegistFirst, asks the server
 * for a verification code for that phone as soon as the screen opens, then posts phone, password
 * and the typed code to the register URL. A Handler drives a 60-second countdown on the resend
 * button by sending itself message 1 once a second, and it resets at zero. On a 200 reply the user
 * is sent to LoginActivity with the phone number, and a 202 reports a wrong code.
 */
package com.norvetia.android.personal.ui.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.api.ApiClient;
import com.norvetia.android.personal.api.Urls;
import com.norvetia.android.personal.bean.ResultBean;
import com.norvetia.android.personal.ui.LoginActivity;
import com.norvetia.android.personal.utils.HttpUtil;
import com.norvetia.android.personal.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class RegistSecond extends Activity {
	private TextView tvBack;
	private Button btnNext;
	private EditText et_verification;
	private Button btn_get_captcha;
	private String phone ;
	private String pwd;
	private static String TAG = RegistSecond.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_second);
		// These extras are read with RegistFirst's constants; if this screen is opened without
		// them, phone and pwd stay null.
		phone = getIntent().getStringExtra(RegistFirst.PHONE_NUM);
		pwd = getIntent().getStringExtra(RegistFirst.PWD);
		initView();
		initEvent();
		// A code is requested right away, so the user need not press the button for the first one.
		// This call must come after initView, because getCaptcha touches the button.
		getCaptcha();
	}

	private void initView() {
		tvBack = (TextView) findViewById(R.id.tv_common_back);
		btnNext = (Button) findViewById(R.id.btn_regist_next);
		et_verification = (EditText) findViewById(R.id.et_verification);
		btn_get_captcha = (Button) findViewById(R.id.btn_get_captcha);
		// The button starts unclickable. It becomes clickable only when the countdown ends, when a
		// request fails or when the reply is 201.
		btn_get_captcha.setClickable(false);
	}

	private void initEvent() {
		tvBack.setOnClickListener(backClickListener);
		btnNext.setOnClickListener(nextClickListener);
		btn_get_captcha.setOnClickListener(verifyClickListener);
	}

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener verifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            getCaptcha();
		}
	};

	/**
	 * Seconds left on the countdown, shared by the handler and the button text. It is set back to
	 * 60 on reaching 0, so the next countdown starts full.
	 */
	int timeCaptcha = 60;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so it
	 * can update the button. Each message 1 lowers timeCaptcha by one and reschedules itself a
	 * second later, so the button reads 59秒, 58秒 … 0秒. The next message finds 0, shows the retry
	 * text, makes the button clickable and resets the counter. That is 61 messages over about 60
	 * seconds.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (timeCaptcha > 0) {
						timeCaptcha--;
						btn_get_captcha.setText(timeCaptcha + "秒");
						btn_get_captcha.setClickable(false);
						mHandler.sendEmptyMessageDelayed(1, 1000);
					} else {
						btn_get_captcha.setText("重新获取");
						btn_get_captcha.setClickable(true);
						// This clears any tick still queued, so no stray message keeps counting
						// after the reset.
						mHandler.removeMessages(1);
                        timeCaptcha = 60;
					}
					break;
				default:
					break;
			}
		}
	};

	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // Only emptiness is checked here; whether the code is right is left to the server.
            String vcode = et_verification.getText().toString().trim();
            if (TextUtils.isEmpty(vcode)) {
                Toast.makeText(RegistSecond.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                RequestParams params = new RequestParams();
                params.put("phone", phone);
                params.put("pwd", pwd);
                params.put("vcode",vcode);
                // Phone, password and code go together in one POST, so the server gets all three
                // in this single request.
                HttpUtil.getClient().post(Urls.REGIST_2, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        ResultBean resultBean = ResultBean.parse(response);
                        int code = resultBean.getCode();
                        if(code == 200)
                        {
                            Toast.makeText(RegistSecond.this, "注册成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(RegistSecond.this,LoginActivity.class);
                            intent.putExtra("phone",phone);
                            startActivity(intent);
                        }
                        else if(code == 202)  {
                            Toast.makeText(RegistSecond.this, "验证码错误", Toast.LENGTH_SHORT).show();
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
                        // A network or HTTP failure logs the status and error and shows the
                        // generic service-error toast. The typed code stays in the field, so the
                        // user can tap again.
                        Log.i(TAG ,"onFailure--statusCode" + statusCode + "--error:" + error);
                        Toast.makeText(RegistSecond.this, R.string.common_service_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
		}
	};
    /**
     * 获取手机验证码
     */
    private void getCaptcha() {
        // No second code can be asked for while this one is on its way.
        btn_get_captcha.setClickable(false);
        // The request URL comes from ApiClient.getCaptcha with the phone number; no params object
        // is sent with this GET.
        HttpUtil.getClient().get(ApiClient.getCaptcha(phone), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.i(TAG, "content:" + content);
                ResultBean result = ResultBean.parse(content);
                int code = result.getCode();
                // 200 starts the countdown, which keeps the button unclickable. 201 and a request
                // failure re-enable the button at once. 203 leaves it unclickable.
                if (code == 200) {
                    Toast.makeText(RegistSecond.this, "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
                    // 开始倒计时
                    mHandler.sendEmptyMessage(1);
                } else if(code == 203) { // 手机号已注册
                    Toast.makeText(RegistSecond.this, "这个手机号码已注册", Toast.LENGTH_SHORT).show();
                }
                else if(code == 201) {
                    Toast.makeText(RegistSecond.this, "发送失败", Toast.LENGTH_SHORT).show();
                    btn_get_captcha.setClickable(true);
                    btn_get_captcha.setText("重新获取");

                }

            }
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                Toast.makeText(RegistSecond.this, R.string.common_service_error, Toast.LENGTH_SHORT).show();
                btn_get_captcha.setClickable(true);
				btn_get_captcha.setText("重新获取");
            }
        });
    }
}
