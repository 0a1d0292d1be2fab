/*
 * Shows one job posting on two flippable pages, job details and company details, with buttons to
 * favorite the job and apply to it. The activity starts from a Job and a title passed as intent
 * extras, fetches the full job detail by id at once, and fetches the company detail only when the
 * company tab is first chosen. Each fetch parses the response into jobDetail or mCompany and then
 * fills that page's text views from the field. Favorite and apply requests use jobInfo's id and
 * cid, and open login when the response says the user is not logged in. One progress dialog is
 * shared by the two detail fetches, shown when each starts, hidden when each finishes, and
 * dismissed in onDestroy.
 */
package com.norvetia.android.personal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.api.ApiClient;
import com.norvetia.android.personal.api.Urls;
import com.norvetia.android.personal.bean.Company;
import com.norvetia.android.personal.bean.Job;
import com.norvetia.android.personal.bean.ResultBean;
import com.norvetia.android.personal.config.AppConstants;
import com.norvetia.android.personal.utils.HttpUtil;
import com.norvetia.android.personal.utils.LogUtil;
import com.norvetia.android.personal.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class PostDetail extends BaseActivity {

	private static final String TAG = "PostDetail";
	/**
	 * Shared by both detail requests, each of which hides it when it finishes; it is null after
	 * onDestroy.
	 */
	private MyProgressDialog myProgressDialog;
	private TextView tv_back;
	private TextView tv_title;
	/**
	 * Intent extra key for the Serializable Job that onCreate reads into jobInfo.
	 */
	public static final String JOB = "job";
	/**
	 * Intent extra key for the title string shown in tv_title.
	 */
	public static final String TITLE = "title";
	public static final String JOB_ID = "job_id";
	/**
	 * 小写字母,需要从上一个activity中传递过来,不能在这个activity中自动获取
	 * 
	 */
	private String title = "";
	/**
	 * 小写字母,根据url获取的岗位详情
	 */
	private Job jobDetail = null;
	/**
	 * 大写字母,需要从上一个activity中传递过来的详情
	 */
	private Job jobInfo;
	/**
	 * 请求公司详情后返回的bean
	 */
	private Company mCompany = null;

	/**
	 * Holds the post page ll_child_0 and the company page ll_child_1; tvPost and tvCompany act as
	 * tabs that flip between them.
	 */
	private ViewFlipper mViewFlipper;
	/**
	 * 岗位页面
	 */
	private LinearLayout ll_child_0;
	/**
	 * 公司页面
	 */
	private LinearLayout ll_child_1;

	private TextView tvPost;

	private TextView tvCompany;
	/**
	 * 底部的收藏+投递
	 */
	private LinearLayout ll_post_detail_bottom;
	private Button btnPostFavorite;
	private Button btnSend;
	/************** 职位详情 *******************/
	private TextView tv_post_name;
	private TextView tv_post_distance;

	/**
	 * Whole distance row, hidden when the fetched distance is zero.
	 */
	private LinearLayout ll_post_distance;
	private TextView tv_post_salary;
	private TextView tv_post_exp;
	private TextView tv_post_edu;
	private TextView tv_post_type;
	private TextView tv_post_tag;
	private TextView tv_post_publish_time;
	private TextView tv_post_desc;
	/************** 公司详情 **************/
	private TextView tv_company_name;
	private TextView tv_company_type;
	private TextView tv_company_kind;
	private TextView tv_company_scale_num;
	private TextView tv_company_addr;
	private TextView tv_company_intro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_detail_layout);
		myProgressDialog = new MyProgressDialog(this);
		// Title and job must be read before initView, which shows the title; the bottom buttons
		// are set from jobInfo after initEvent, whose listeners would make them clickable again.
		this.title = getIntent().getExtras().getString(TITLE);
		this.jobInfo = (Job) getIntent().getExtras().getSerializable(JOB);
		initView();
		initEvent();
		displayBottomButton();
		// With no job passed in, no request is made, here or from the buttons and tabs, and the
		// bottom buttons keep their layout text.
		if (jobInfo != null) {
			getJobDetail(jobInfo.getId());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can track this activity's
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		this.mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		this.ll_child_0 = (LinearLayout) findViewById(R.id.ll_child_0);
		this.ll_child_1 = (LinearLayout) findViewById(R.id.ll_child_1);
		this.tvPost = (TextView) findViewById(R.id.tv_post);
		this.tvCompany = (TextView) findViewById(R.id.tv_company);
		this.tv_back = (TextView) findViewById(R.id.tv_work_detail_back);
		this.tv_title = (TextView) findViewById(R.id.tv_work_detail_title);
		this.tv_title.setText(title);
		btnSend = (Button) findViewById(R.id.btn_post_detail_send);
		btnPostFavorite = (Button) findViewById(R.id.btn_post_detail_favorite);
		/******************** 岗位详情 ******************/
		tv_post_name = (TextView) findViewById(R.id.tv_post_name);
		tv_post_distance = (TextView) findViewById(R.id.tv_post_distance);
		ll_post_distance = (LinearLayout) findViewById(R.id.ll_post_distance);
		tv_post_salary = (TextView) findViewById(R.id.tv_post_salary);
		tv_post_exp = (TextView) findViewById(R.id.tv_post_exp);
		tv_post_edu = (TextView) findViewById(R.id.tv_post_edu);
		tv_post_type = (TextView) findViewById(R.id.tv_post_type);
		tv_post_tag = (TextView) findViewById(R.id.tv_post_tag);
		tv_post_publish_time = (TextView) findViewById(R.id.tv_post_publish_time);
		tv_post_desc = (TextView) findViewById(R.id.tv_post_desc);
		/******************** 公司详情 ******************/
		tv_company_name = (TextView) findViewById(R.id.tv_post_detail_company_name);
		tv_company_type = (TextView) findViewById(R.id.tv_post_detail_company_type);
		tv_company_kind = (TextView) findViewById(R.id.tv_post_detail_company_kind);
		tv_company_scale_num = (TextView) findViewById(R.id.tv_post_detail_company_scale_num);
		tv_company_addr = (TextView) findViewById(R.id.tv_post_detail_company_addr);
		tv_company_intro = (TextView) findViewById(R.id.tv_post_detail_company_intro);
		ll_post_detail_bottom = (LinearLayout) findViewById(R.id.ll_post_detail_bottom);
	}

	/**
	 * 根据岗位详情中的数据,显示底部的按钮的显示
	 */
	private void displayBottomButton() {
		// The flags come from the passed-in jobInfo, not the fetched jobDetail, so the labels
		// reflect the state the previous screen had.
		if (jobInfo != null) {
			if (jobInfo.isSubmited()) {
				btnSend.setText("已申请");
				btnSend.setClickable(false);
			} else {
				btnSend.setText("投简历");
				btnSend.setClickable(true);
			}
			if (jobInfo.isFav()) {
				btnPostFavorite.setText("已收藏");
				btnPostFavorite.setClickable(false);
			} else {
				btnPostFavorite.setText("收藏");
				btnPostFavorite.setClickable(true);
			}

		}
	}

	private void initEvent() {
		tvPost.setOnClickListener(showPostClickListener);
		tvCompany.setOnClickListener(showCompanyClickListener);
		tv_back.setOnClickListener(backClickListener);
		btnPostFavorite.setOnClickListener(favoritePostClickListener);
		btnSend.setOnClickListener(sendResumeClickListener);

	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener favoritePostClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (jobInfo != null) {
				favoritePost(jobInfo.getId());
			}
		}
	};

	private View.OnClickListener sendResumeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (jobInfo != null) {
				sendResume2();
			}
		}
	};

	private View.OnClickListener showCompanyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Pressing the tab of the page already shown does nothing; without this return the
			// flipper would move off the page the user asked for and reset the tab colors.
			View currentView = mViewFlipper.getCurrentView();
			if (currentView == ll_child_1) {
				return;
			}
			tvCompany.setTextColor(getResources().getColor(
					R.color.common_color));
			tvPost.setTextColor(Color.BLACK);

			// Left-push animations for moving to the company page; they stay on the flipper until
			// the post tab replaces them.
			mViewFlipper.setInAnimation(getApplicationContext(),
					R.anim.push_left_in);
			mViewFlipper.setOutAnimation(getApplicationContext(),
					R.anim.push_left_out);
			// The interval only matters for automatic flipping, which this class never starts.
			mViewFlipper.setFlipInterval(1000);
			// showPrevious wraps from the first child to the last, so when the flipper holds just
			// the two pages this moves from ll_child_0 to ll_child_1.
			mViewFlipper.showPrevious();
			// Company details are fetched on the first switch only. A failed or empty response
			// leaves mCompany null, so the next switch asks again. With no job there is none.
			if (mCompany == null && jobInfo != null) {
				getCompanyDetail(jobInfo.getCid());
			}
		}
	};

	private View.OnClickListener showPostClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			View currentView = mViewFlipper.getCurrentView();
			if (currentView == ll_child_0) {
				return;
			}
			tvPost.setTextColor(getResources().getColor(R.color.common_color));
			tvCompany.setTextColor(Color.BLACK);
			mViewFlipper.setInAnimation(getApplicationContext(),
					R.anim.push_right_in);
			mViewFlipper.setOutAnimation(getApplicationContext(),
					R.anim.push_right_out);
			mViewFlipper.setFlipInterval(1000);
			// showNext wraps from the last child to the first, bringing ll_child_0 back.
			mViewFlipper.showNext();
			// The job detail is asked for again on return to the post page only if the first fetch
			// left jobDetail null, after an empty body or a failure.
			if (jobDetail == null && jobInfo != null)
				getJobDetail(jobInfo.getId());
		}
	};

	private void getJobDetail(int jobID) {
		// The URL is built from the job id.
		String getPostDetailUrl = ApiClient.getPostDetail(jobID);
		Log.d(TAG, "getPostDetailUrl:" + getPostDetailUrl);
		HttpUtil.getClient().get(getPostDetailUrl,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// An empty body leaves jobDetail untouched, so it stays null and a later
						// switch to the post page retries.
						if (TextUtils.isEmpty(content))
							return;
						Log.d(TAG, "getJobDetail -- content:" + content);
						// parse is called on a fresh Job and its cast result replaces it;
						// displayJobInfo reads the field, so it must be assigned before the call.
						jobDetail = new Job();
						jobDetail = (Job) jobDetail.parse(content);
						displayJobInfo();
					}

					@Override
					public void onStart() {
						super.onStart();
						// Shown at the start of every detail request.
						myProgressDialog.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// the dialog is released in onDestroy
						if (myProgressDialog != null) {
							myProgressDialog.hide();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// A failure is only logged; no toast is shown and jobDetail stays as it
						// was.
						super.onFailure(statusCode, error, content);
						Log.d(TAG, "onFailure--statusCode" + statusCode
								+ "--error:" + error);
					}
				});
	}

	/**
	 * Needs jobDetail to be set; it is called only from the job request's success callback, right
	 * after the assignment.
	 */
	protected void displayJobInfo() {
		tv_post_name.setText(jobDetail.getTitle());
		// A zero distance hides the whole row; otherwise a distance printed as 2.5 shows as 2.5km.
		if (jobDetail.getDistance() == 0 || jobDetail.getDistance() == 0.0f) {
			ll_post_distance.setVisibility(View.GONE);
		} else {
			ll_post_distance.setVisibility(View.VISIBLE);
			tv_post_distance
					.setText(String.valueOf(jobDetail.getDistance()) + "km");
		}

		// Joins minimum and maximum with a dash and adds k, so values printed as 8 and 15 give
		// 8-15k.
		tv_post_salary
				.setText(String.valueOf(jobDetail.getSalaryMin()) + "-"
						+ String.valueOf(jobDetail.getSalaryMax()) + "k");
		String exp = jobDetail.getExp();
		String edu = jobDetail.getEdu();
		String type = jobDetail.getType();
		// Experience and education get a trailing dash separator only when present, so an empty
		// value leaves the view's current text instead of a lone dash.
		if (!TextUtils.isEmpty(exp)) {
			tv_post_exp.setText(exp + " — ");
		}
		if (!TextUtils.isEmpty(edu)) {
			tv_post_edu.setText(edu + " — ");
		}
		// Type, tag, time and description are set as they come, with no separator.
		tv_post_type.setText(type);
		tv_post_tag.setText(jobDetail.getSpecTreat());
		tv_post_publish_time.setText(jobDetail.getPublishTime());
		tv_post_desc.setText(jobDetail.getDesc());
	}

	/**
	 * 请求公司的详情
	 * 
	 * @param companyId
	 */
	protected void getCompanyDetail(int companyId) {
		// The URL is built from the company id taken from jobInfo.
		String companyDetailUrl = ApiClient.getCompanyDetail(companyId);
		LogUtil.i(TAG, "companyDetailUrl:" + companyDetailUrl);
		HttpUtil.getClient().get(companyDetailUrl,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// An empty body leaves mCompany null, which makes the next switch to the
						// company tab request it again.
						if (TextUtils.isEmpty(content))
							return;
						Log.d(TAG, "getCompanyDetail -- content:" + content);
						mCompany = new Company();
						mCompany = (Company) mCompany.parse(content);
						displayCompanyInfo();
					}

					@Override
					public void onStart() {
						super.onStart();
						myProgressDialog.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// the dialog is released in onDestroy
						if (myProgressDialog != null) {
							myProgressDialog.hide();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						Log.d(TAG, "onFailure--statusCode" + statusCode
								+ "--error:" + error);
					}
				});

	}

	/**
	 * Needs mCompany to be set; it is called only from the company request's success callback
	 * after the assignment.
	 */
	protected void displayCompanyInfo() {
		tv_company_name.setText(mCompany.getName());
		String type = mCompany.getType();
		String kind = mCompany.getKind();
		String scaleNum = mCompany.getScaleNum();
		// Type and kind get the dash separator only when non-empty, as on the post page; the scale
		// number is set without one.
		if (!TextUtils.isEmpty(type)) {
			tv_company_type.setText(type + " — ");
		}
		if (!TextUtils.isEmpty(kind)) {
			tv_company_kind.setText(kind + " — ");
		}
		tv_company_scale_num.setText(scaleNum);
		tv_company_addr.setText(mCompany.getAddr());
		tv_company_intro.setText(mCompany.getIntro());
	}

	protected void sendResume2() {
		// The applicant request posts the job id as jid and the company id as cid, both turned
		// into strings by concatenation.
		RequestParams params = new RequestParams();
		params.put("jid", "" + jobInfo.getId());
		params.put("cid", "" + jobInfo.getCid());
		HttpUtil.getClient().post(Urls.POST_APPLICANT, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// An empty body returns silently, with no toast, unlike a failure.
						if (TextUtils.isEmpty(content))
							return;
						Log.d(TAG, "sendResume2 -- content:" + content);
						ResultBean resultBean = ResultBean.parse(content);
						// When the response says the user is not logged in, login is opened and no
						// result toast is shown.
						if (!resultBean.isLogin()) {
							ResultBean.toLogin(PostDetail.this);
						} else {
							String data = resultBean.getData();
							// Only data exactly equal to success counts; null data or any other
							// text, such as fail, shows the failed toast.
							if (data != null && data.equals("success")) {
								// Only a toast reports the outcome; jobInfo and the button labels
								// stay as they were.
								Toast.makeText(PostDetail.this,
										R.string.post_applicant_success, Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(PostDetail.this,
										R.string.post_applicant_failed, Toast.LENGTH_SHORT)
										.show();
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
						Log.d(TAG, "onFailure--statusCode" + statusCode
								+ "--error:" + error);
						// Network and HTTP failures also show the failed toast, while the detail
						// fetches only log theirs.
						Toast.makeText(PostDetail.this, R.string.post_applicant_failed, Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Sends the same ids with the same result handling, but as a GET to a URL built by
	 * ApiClient.applicantPost rather than a POST form to Urls.POST_APPLICANT; the apply button
	 * calls sendResume2.
	 */
	protected void sendResume() {
		String applicantPostUrl = ApiClient.applicantPost(jobInfo.getId(),
				jobInfo.getCid());
		LogUtil.i(TAG, "applicantPostUrl:" + applicantPostUrl);
		HttpUtil.getClient().get(applicantPostUrl,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (TextUtils.isEmpty(content))
							return;
						Log.d(TAG, "favoritePost -- content:" + content);
						ResultBean resultBean = ResultBean.parse(content);
						if (!resultBean.isLogin()) {
							ResultBean.toLogin(PostDetail.this);
						} else {
							String data = resultBean.getData();
							if (data != null && data.equals("success")) {
								Toast.makeText(PostDetail.this,
										R.string.post_applicant_success, Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(PostDetail.this,
										R.string.post_applicant_failed, Toast.LENGTH_SHORT)
										.show();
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
						Log.d(TAG, "onFailure--statusCode" + statusCode
								+ "--error:" + error);
						Toast.makeText(PostDetail.this, R.string.post_applicant_failed, Toast.LENGTH_SHORT).show();
					}
				});

	}

	protected void favoritePost(int jobID) {
		// The favorite URL is built from the job id alone; the company id is not sent.
		String favoritePostUrl = ApiClient.favoritePost(jobID);
		Log.d(TAG, "favoritePostUrl:" + favoritePostUrl);
		HttpUtil.getClient().get(favoritePostUrl,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (TextUtils.isEmpty(content))
							return;
						Log.d(TAG, "favoritePost -- content:" + content);
						ResultBean resultBean = ResultBean.parse(content);
						// A not-logged-in response opens login; otherwise the result toast follows
						// the same success rule as applying.
						if (!resultBean.isLogin()) {
							ResultBean.toLogin(PostDetail.this);
						} else {
							String data = resultBean.getData();
							if (data != null && data.equals("success")) {
								Toast.makeText(PostDetail.this,
										R.string.post_favorite_success, Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(PostDetail.this,
										R.string.post_favorite_failed, Toast.LENGTH_SHORT)
										.show();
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
						Log.d(TAG, "onFailure--statusCode" + statusCode
								+ "--error:" + error);
						// A failed request shows the favorite-failed toast as well as logging.
						Toast.makeText(PostDetail.this, R.string.post_favorite_failed, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a login success for REQUEST_CODE_LOGIN gets a toast; other results are ignored, and
		// the request that led to login is not sent again.
		if (requestCode == AppConstants.REQUEST_CODE_LOGIN
				&& resultCode == AppConstants.RESULT_CODE_LOGIN_SUCCESS) {
			Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myProgressDialog != null) {
			// Setting the field to null lets onFinish callbacks that arrive after destruction skip
			// the hide.
			myProgressDialog.dismiss();
			myProgressDialog = null;
		}
	}

}
