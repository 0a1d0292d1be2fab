/*
 * The "My" tab shows the saved nickname or, when none is saved, a login entry, and sends taps to
 * the login, resume, beans and more screens. A resume tap first checks MyApp's user. With a user
 * present it sends a GET for the resume, and the answer leads to one of three outcomes: back to
 * login, the resume screen with no resume, or the resume screen with the parsed resume as an
 * extra. displayNikeName runs when the view is created, on each resume, and after a successful
 * login result, so the header follows the stored preference.
 */
package com.norvetia.android.personal.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvetia.android.personal.MyApp;
import com.norvetia.android.personal.R;
import com.norvetia.android.personal.api.Urls;
import com.norvetia.android.personal.bean.PersonalResume;
import com.norvetia.android.personal.bean.ResultBean;
import com.norvetia.android.personal.config.AppConstants;
import com.norvetia.android.personal.ui.LoginActivity;
import com.norvetia.android.personal.ui.more.Beans;
import com.norvetia.android.personal.ui.more.MoreActivity;
import com.norvetia.android.personal.ui.more.ResumeActivity;
import com.norvetia.android.personal.utils.HttpUtil;
import com.norvetia.android.personal.utils.PreferenceUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的
 */
public class MyFragment extends Fragment {

	private static String TAG = "MyFragment";
	/**
	 * 传递简历的key
	 */
	public static final String PERSONAL_RESUME = "personal_resume";

	private Context mContext;
	private TextView tvNikeName, tvLogin, tvResume, tvBean, tvMore;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the host activity as the context for intents and preferences; onAttach runs before
		// onCreateView, so the field is set by the time the view is built.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View myView = inflater.inflate(R.layout.tab_my, container, false);
		initView(myView);
		initEvent();
		// Sets the header while the view is built; onResume sets it again each time the fragment
		// comes back.
		displayNikeName();
		return myView;
	}

	@Override
	public void onResume() {
		super.onResume();
		displayNikeName();
		MobclickAgent.onPageStart("MyFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyFragment");
	}

	private void initView(View layoutView) {
		tvNikeName = (TextView) layoutView.findViewById(R.id.tv_tab_my_nikename);
		tvLogin = (TextView) layoutView.findViewById(R.id.tv_tab_my_login);
		tvResume = (TextView) layoutView.findViewById(R.id.tv_my_resume);
		tvBean = (TextView) layoutView.findViewById(R.id.tv_my_bean);
		tvMore = (TextView) layoutView.findViewById(R.id.tv_my_more);
	}

	private void initEvent() {
		tvLogin.setOnClickListener(loginClickListener);
		tvResume.setOnClickListener(resumeClickListener);
		tvBean.setOnClickListener(beanClickListener);
		tvMore.setOnClickListener(moreClickListener);
	}

	/**
	 * 有保存的昵称时显示昵称, 否则显示登录入口
	 */
	private void displayNikeName() {
		String nikeName = PreferenceUtils.getInstance(mContext).getNikeName();
		// TextUtils.isEmpty treats both null and "" as no nickname, and either one shows the login
		// entry.
		if (TextUtils.isEmpty(nikeName)) {
			tvNikeName.setVisibility(View.GONE);
			tvLogin.setVisibility(View.VISIBLE);
		} else {
			tvNikeName.setText(nikeName);
			tvNikeName.setVisibility(View.VISIBLE);
			tvLogin.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra(AppConstants.FROM_WHERE, "MyFragment");
			// startActivityForResult on the fragment returns the result to this fragment's
			// onActivityResult, which refreshes the nickname.
			startActivityForResult(intent, AppConstants.REQUEST_CODE_LOGIN);
		}
	};

	private View.OnClickListener resumeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the in-memory user is checked here; getResume separately handles a server
			// answer that the session is not logged in.
			if (MyApp.getUserInfo() == null) {
				toLogin();
			} else {
				getResume();
			}
		}
	};

	private View.OnClickListener beanClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(mContext, Beans.class));
		}
	};

	private View.OnClickListener moreClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(mContext, MoreActivity.class));
		}
	};

	/**
	 * 登录后打开简历
	 */
	private void toLogin() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		// Uses startActivity with no request code, so after this login the header is refreshed by
		// onResume, not by onActivityResult.
		intent.putExtra(AppConstants.FROM_WHERE, LoginActivity.FROM_RESUME);
		startActivity(intent);
	}

	/**
	 * 获得用户简历, 然后打开简历界面
	 */
	private void getResume() {
		HttpUtil.getClient().get(Urls.RESUME_QUERY, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.d(TAG, "getResume -- content:" + content);
				ResultBean resultBean = ResultBean.parse(content);
				// An answer that does not parse is dropped, and nothing is shown to the user.
				if (resultBean == null) {
					return;
				}
				if (!resultBean.isLogin()) {
					toLogin();
				} else {
					Intent intent = new Intent(mContext, ResumeActivity.class);
					String data = resultBean.getData();
					// The literal "failed" marks a user with no resume; the resume screen then
					// opens without the PERSONAL_RESUME extra and has to cope with that.
					if (!"failed".equals(data)) {
						PersonalResume resume = new PersonalResume();
						// The empty instance only serves as the receiver of parse, and the cast
						// assumes parse returns a PersonalResume for it.
						resume = (PersonalResume) resume.parse(data);
						intent.putExtra(PERSONAL_RESUME, resume);
					}
					startActivity(intent);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				// Failures are only logged; the user sees no message.
				Log.d(TAG, "onFailure--statusCode" + statusCode + "--error:" + error);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match, so a cancelled or failed login leaves the header unchanged.
		if (requestCode == AppConstants.REQUEST_CODE_LOGIN
				&& resultCode == AppConstants.RESULT_CODE_LOGIN_SUCCESS) {
			displayNikeName();
		}
	}
}
