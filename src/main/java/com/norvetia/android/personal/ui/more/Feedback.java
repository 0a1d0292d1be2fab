/*
 * Lets the user type feedback and post it to the server. onCreate inflates the layout, initView
 * finds the text box and button, and initEvent wires the button so that trimmed, non-blank text
 * goes to commite. commite sends the text as a "content" form field and parses the reply. Only a
 * reply whose message is exactly "success" closes the screen; other replies and network failures
 * show a failure toast. Umeng analytics is told of each resume and pause.
 */
package com.norvetia.android.personal.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.api.Urls;
import com.norvetia.android.personal.bean.FeedbackBean;
import com.norvetia.android.personal.utils.HttpUtil;
import com.norvetia.android.personal.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/***
 * 意见反馈
 */
public class Feedback extends Activity {
	private static String TAG = "Feedback";
	private EditText etContent;
	private Button btnFeedback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feedback);
		
		initView();
		initEvent();
	}
	
	// 友盟
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with the call in onPause so that analytics can count each period the screen is
	    // visible.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	
	// 查找View
	private void initView() {
		btnFeedback = (Button) findViewById(R.id.btn_feedback_commite);
		etContent = (EditText) findViewById(R.id.et_feedback_content);
	}

	// 注册事件
	private void initEvent() {
		btnFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means text made only of spaces counts as blank.
				String content = etContent.getText().toString().trim();
				// Blank input is ignored without a toast and without a request.
				if (!TextUtils.isEmpty(content)) {
					commite(content);
				}
			}
		});
	}

	// 提交
	protected void commite(String content) {
		RequestParams params = new RequestParams();
		params.put("content", content);
		HttpUtil.getClient().post(Urls.FEEDBACK, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// An empty reply body shows no toast and leaves the screen open.
				if (!TextUtils.isEmpty(response)) {
					LogUtil.i(TAG, "commite -- content:" + response);
					FeedbackBean bean = new FeedbackBean();
					FeedbackBean feedback = (FeedbackBean) bean.parse(response);
					// A null message and any other text count as failure, so the screen stays open
					// with the typed text for a retry.
					if (feedback.getMsg() == null || !"success".equals(feedback.getMsg())) {
						Toast.makeText(Feedback.this, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Feedback.this, R.string.feedback_success, Toast.LENGTH_SHORT).show();
						// The screen closes only on success.
						Feedback.this.finish();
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
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
				LogUtil.i(TAG, "onFailure--statusCode" + statusCode +"--error:" + error);
				// Network errors use the same failure message as a rejected reply, so the user
				// sees no difference.
				Toast.makeText(Feedback.this, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
}
