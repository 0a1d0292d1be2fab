/*
 * Signs a user in with a phone number and a password. A login tap checks both fields, posts them
 * to Urls.LOGIN, and parses a non-empty reply as LoginResult. If that gives an object, a second
 * request fetches the user info, stores it in MyApp and preferences, and then either closes the
 * screen with a result or opens ResumeActivity. Both requests use the one client from
 * HttpUtil.getClient. fromWhere, read from the launching intent, decides where the user goes after
 * success.
 */
package com.norvetia.android.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetia.android.personal.MyApp;
import com.norvetia.android.personal.R;
import com.norvetia.android.personal.api.ApiClient;
import com.norvetia.android.personal.api.Urls;
import com.norvetia.android.personal.bean.LoginResult;
import com.norvetia.android.personal.bean.ResultBean;
import com.norvetia.android.personal.bean.UserInfo;
import com.norvetia.android.personal.config.AppConstants;
import com.norvetia.android.personal.ui.more.ResumeActivity;
import com.norvetia.android.personal.ui.regist.RegistFirst;
import com.norvetia.android.personal.utils.HttpUtil;
import com.norvetia.android.personal.utils.PreferenceUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * @Description 登录界面
 */
public class LoginActivity extends Activity {
	
	private static final String TAG = "LoginActivity";
	
	/**
	 * Holds the same string as AppConstants.FROM_WHERE; the values checked after login are
	 * "MyFragment" and FROM_RESUME.
	 */
	public static final String FROM_WHERE = "from_where";

	public static final String FROM_RESUME = "from_resume";

	/**
	 * onActivityResult fills in the phone field only for this request code paired with result code
	 * 200.
	 */
	public static final int REQUEST_CODE_REGIST = 100;

	/**
	 * checkInputInfo sets these and login_ reads them, so the check must run before the request is
	 * built.
	 */
	private String phoneNum, password;
	private TextView tvBack,tvRegist;
	private Button btnLogin;
	private EditText etPhoneNum,etPassword;
	private String fromWhere;
	/**
	 * getCookie writes the last JSESSIONID value it finds here, or an empty string.
	 */
	private String cookieVale;
	private CookieStore cookieStore = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        // Null when the launcher passes no such extra; the checks in getUserInfo allow for null.
        fromWhere = getIntent().getStringExtra(FROM_WHERE);
        initView();
        initEvent();
    }

	private void initView() {
		tvBack        = (TextView) findViewById(R.id.tv_common_back);
		btnLogin      = (Button) findViewById(R.id.btn_login);
		tvRegist      = (TextView) findViewById(R.id.tv_login_regist);
		etPassword    = (EditText) findViewById(R.id.et_password);
		etPhoneNum    = (EditText) findViewById(R.id.et_phone_num);
		
		// A "phone" extra, when present and non-empty, fills in the phone field.
		String phone = getIntent().getStringExtra("phone");
		if(!TextUtils.isEmpty(phone)){
			etPhoneNum.setText(phone);
		}
	}

	private void initEvent() {    
		btnLogin.setOnClickListener(loginClickListener);
		tvRegist.setOnClickListener(registClickListener);
		tvBack.setOnClickListener(backClickListener);
	}

	private View.OnClickListener backClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LoginActivity.this.finish();
		}
	};

	private View.OnClickListener loginClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			login_();
		}
	};
	
	private View.OnClickListener registClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LoginActivity.this, RegistFirst.class);
			startActivity(intent);
		}
	};

	/**
	 * 登录
	 */
	protected void login_() {
		// checkInputInfo both validates the fields and stores the trimmed values used just below.
		if (checkInputInfo()) {
			RequestParams params = new RequestParams();
			params.put("j_username", phoneNum);
			params.put("j_password", password);
			HttpUtil.getClient().post(Urls.LOGIN, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					// An empty reply body is dropped with no message to the user.
					if(!TextUtils.isEmpty(response)){
						Log.d(TAG, "response："+response);
						handleLoginResult(response);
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
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					Toast.makeText(LoginActivity.this, R.string.login_failure, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// 用asynchttpclient的PersistentCookieStore保存JSESSIONID
	private PersistentCookieStore getCookieStore(String value) {
		// Each call makes a new store holding one JSESSIONID cookie; the store is returned, not
		// attached to the client here.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		BasicClientCookie newCookie = new BasicClientCookie("JSESSIONID", value);
		myCookieStore.addCookie(newCookie);
		return myCookieStore;
	}
	
	
	//手动取得cookie
	protected void getCookie(){
		AsyncHttpClient client = HttpUtil.getClient();
		// Reads the cookie store the client keeps in its HTTP context; the else branch covers the
		// case where none is set.
		CookieStore cookies = (CookieStore) client.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
		cookieVale = "";
		if(cookies!=null){
			List<Cookie> cookiesx=cookies.getCookies();
			Log.d(TAG, "cookiesx.size:"+cookiesx.size());
			// If several cookies are named JSESSIONID, the last one in the list wins.
			for(Cookie c:cookiesx){
				if("JSESSIONID".equals(c.getName())){
					Log.d(TAG, "cookieValue:"+c.getValue());
					cookieVale = c.getValue();
				}
			}
		}else{
			Log.d(TAG, "main  before~~cookies is null");
		}
	}
	
	/**
	 * Fixed coordinates sent as x and y; string concatenation writes the double in full, so the
	 * URL holds 116.40741300000002.
	 */
	double x = 116.40741300000002, y = 39.904214;
	/**
	 * 最近招聘接口
	 */
	private void getPostRecent() {
		AsyncHttpClient client = HttpUtil.getClient();
		// Asks for page 1 with 10 items at the coordinates x, y.
		String postRecent = ApiClient.getPostRecent(1, 10, x, y);
		Log.d(TAG, "postRecent:"+postRecent);
		client.get(ApiClient.getPostRecent(1, 10, x, y), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.d(TAG, "getPostRecent -- content:" + content);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				Log.d(TAG, "onFailure--statusCode" + statusCode + "--error:" + error);
			}
		});
	}

    protected void getUserInfo() {
    	HttpUtil.getClient().get(Urls.GET_USER_INFO, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String content) {
            	super.onSuccess(statusCode, content);
            	Log.d(TAG, "getUserInfo --onSuccess--content:" + content);
            	// parse gives null on malformed JSON, and that case falls through to the failure
            	// toast below.
            	ResultBean resultBean = ResultBean.parse(content);
            	if(resultBean != null && resultBean.isLogin()){
            		UserInfo userInfo = new UserInfo();
            		// data holds the user JSON as a string; UserInfo's Gson parse returns a new
            		// object, which is cast back to UserInfo.
            		userInfo = (UserInfo) userInfo.parse(resultBean.getData());
            		Log.d(TAG, "userInfo:"+userInfo.toString());
            		MyApp.setUserInfo(userInfo);
            		//存最新的昵称
            		PreferenceUtils pf = PreferenceUtils.getInstance(LoginActivity.this);
            		pf.setNikeName(userInfo.getNickName());
            		// For "MyFragment" this branch sets the success result and finishes; the next
            		// check then takes its else branch as well, since that value is not
            		// FROM_RESUME.
            		if(!TextUtils.isEmpty(fromWhere)&&"MyFragment".equals(fromWhere)){
            			setResult(AppConstants.RESULT_CODE_LOGIN_SUCCESS);
                		finish();
            		}
            		//来自简历界面时，打开ResumeActivity并结束当前界面
            		if(fromWhere!=null&&fromWhere.equals(FROM_RESUME)){
            			Intent intent = new Intent(LoginActivity.this, ResumeActivity.class);
            			intent.putExtra("from", "from_login");
            			startActivity(intent);
            			finish();
            		}else{
            			setResult(AppConstants.RESULT_CODE_LOGIN_SUCCESS);
                		finish();
            		}
            	}else{
            		// Reached when the reply cannot be parsed or the server reports login as
            		// false.
            		Toast.makeText(LoginActivity.this, R.string.login_failure, Toast.LENGTH_SHORT).show();
            	}
            }

            @Override
            public void onStart() {
            	super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
            	super.onFailure(statusCode, error, content);
            	Toast.makeText(LoginActivity.this, R.string.login_failure, Toast.LENGTH_SHORT).show();
            }

        });
    }

	private boolean checkInputInfo() {
		// Only the first empty field gets a toast, phone before password; values are trimmed
		// first, so input of spaces alone counts as empty.
		boolean isFlag = false;
		phoneNum = etPhoneNum.getText().toString().trim();
		password = etPassword.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(LoginActivity.this, R.string.login_hint_phone, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(LoginActivity.this, R.string.login_hint_password, Toast.LENGTH_SHORT).show();
		} else {
			isFlag = true;
		}
		return isFlag;
	}



	/**
	 * 将结果处理
	 * 
	 * @param response
	 */
	private void handleLoginResult(String response) {
		LoginResult loginResult = new LoginResult();
		loginResult = (LoginResult) loginResult.parse(response);
		// Only a non-null parsed result leads to the user-info request; no field of LoginResult is
		// examined.
		if(loginResult!=null){
			getUserInfo();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//注册成功 填充手机号
		if(requestCode == REQUEST_CODE_REGIST && resultCode==200){
			// This path needs data and its extras to be non-null.
			String num = data.getExtras().getString("phoneNum");
			etPhoneNum.setText(num);
		}
	}
}
