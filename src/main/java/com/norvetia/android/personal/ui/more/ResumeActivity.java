/*
 * Shows the user's resume, or an empty panel with a create button when there is none. The resume
 * comes either from an intent extra passed by the caller or, when the start intent carries the
 * login marker, from a server query. Both paths toggle the same three views and then call
 * displayUserInfo, which fills every field from myResume. The create and modify buttons open the
 * editor for a result, and onActivityResult reloads the resume from the server when the editor
 * reports success.
 */
package com.norvetia.android.personal.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.api.Urls;
import com.norvetia.android.personal.bean.PersonalResume;
import com.norvetia.android.personal.bean.ResultBean;
import com.norvetia.android.personal.ui.LoginActivity;
import com.norvetia.android.personal.ui.fragment.MyFragment;
import com.norvetia.android.personal.utils.DateUtil;
import com.norvetia.android.personal.utils.HttpUtil;
import com.norvetia.android.personal.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/***
 * 简历
 */
public class ResumeActivity extends Activity {
	private static final String TAG = "ResumeActivity";
	/**
	 * Intent extra key whose value chooses where the resume comes from; FROM_LOGIN means a server
	 * fetch instead of reading a resume passed in.
	 */
	public static final String FROM = "from";
	public static final String FROM_LOGIN = "from_login";
	private String from;
	
	/**
	 * Request codes given to startActivityForResult; onActivityResult acts only when a request
	 * code and its matching success result code arrive together.
	 */
	public static final int REQUEST_CODE_RESUME_MODIFY = 200;				// 修改
	public static final int REQUEST_CODE_RESUME_CREATE = 300;				//  创建
	public static final int RESULT_CODE_RESUME_MODIFY_SUCCESS = 0;			// 修改
	public static final int RESULT_CODE_RESUME_CREATE_SUCCESS = 1;			// 创建
	
	
	/**
	 * The empty panel, the scroll view and the modify link are always toggled as a set, either "no
	 * resume" or "resume shown".
	 */
	private LinearLayout ll_resume_nothingness;		// 没有简历
	private ScrollView scrollview_resume_exist;		// 简历存在

	private TextView tv_resume_modify;			// 修改
	private Button btn_resume_create;			// 创建简历并投简历
	
	private TextView tv_resume_name;			// 姓名
	private TextView tv_resume_age;				// 年龄
	private TextView tv_resume_tel;				// 电话
	private TextView tv_resume_email;			// 邮箱
	private TextView tv_resume_add;				// 所在地
	private TextView tv_resume_edu_highest;		// 最高学历
	private TextView tv_resume_work_years;		// 工作年限
	private TextView tv_resume_post;			// 意向职位
	private TextView tv_resume_post_type;		// 职位类型
	private TextView tv_resume_salary_low;		// 薪资范围低
	private TextView tv_resume_salary_high;		// 薪资范围高
	private TextView tv_resume_description;		// 个人描述
	
	private TextView tv_resume_company;			// 公司名称
	private TextView tv_resume_post_name;		// 公司职位
	private TextView tv_resume_exp_start;		// 工作起始日期
	private TextView tv_resume_exp_end;			// 工作结束日期
	private TextView tv_resume_work_content;	// 工作内容
	
	private TextView tv_resume_edu_school;		// 学校
	private TextView tv_resume_edu_specialty;	// 专业
	private TextView tv_resume_edu_start;		// 专业开始日期
	private TextView tv_resume_edu_end;			// 专业结束日期
	
	/**
	 * The resume on screen; set from the intent extra or from a server reply, and passed to the
	 * editor when modifying.
	 */
	private PersonalResume myResume;			// 简历
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_2);
		
		initView();
		initEvent();
		
		// Any other value, including a missing extra, falls through to reading the resume from the
		// intent.
		from = getIntent().getStringExtra(FROM);
		if (from != null && from.equals(FROM_LOGIN)) {
			getResume();
		} else {
			myResume = (PersonalResume) getIntent().getSerializableExtra(MyFragment.PERSONAL_RESUME);
			// A missing resume extra means no resume: only the empty panel shows and the modify
			// link is hidden, so modify cannot be tapped with a null resume.
			if (null == myResume) {
				ll_resume_nothingness.setVisibility(View.VISIBLE);
				scrollview_resume_exist.setVisibility(View.GONE);
				tv_resume_modify.setVisibility(View.GONE);
			} else {
				ll_resume_nothingness.setVisibility(View.GONE);
				scrollview_resume_exist.setVisibility(View.VISIBLE);
				tv_resume_modify.setVisibility(View.VISIBLE);
				
				// displayUserInfo reads myResume without null checks, and this branch is reached
				// only when it is non-null.
				displayUserInfo();
			}
		}
	}
	
	
	// 友盟
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	
	// 查找View
	private void initView() {
		tv_resume_modify = (TextView) findViewById(R.id.tv_resume_modify);
		btn_resume_create = (Button) findViewById(R.id.btn_resume_create);
		ll_resume_nothingness = (LinearLayout) findViewById(R.id.ll_resume_nothingness);
		scrollview_resume_exist = (ScrollView) findViewById(R.id.scrollview_resume_exist);
		
		tv_resume_name = (TextView) findViewById(R.id.tv_resume_name);
		tv_resume_age = (TextView) findViewById(R.id.tv_resume_age);
		tv_resume_tel = (TextView) findViewById(R.id.tv_resume_tel);
		tv_resume_email = (TextView) findViewById(R.id.tv_resume_email);
		tv_resume_add = (TextView) findViewById(R.id.tv_resume_add);
		tv_resume_edu_highest = (TextView) findViewById(R.id.tv_resume_edu_highest);
		tv_resume_work_years = (TextView) findViewById(R.id.tv_resume_work_years);
		tv_resume_post = (TextView) findViewById(R.id.tv_resume_post);
		tv_resume_post_type = (TextView) findViewById(R.id.tv_resume_post_type);
		tv_resume_salary_low = (TextView) findViewById(R.id.tv_resume_salary_low);
		tv_resume_salary_high = (TextView) findViewById(R.id.tv_resume_salary_high);
		tv_resume_description = (TextView) findViewById(R.id.tv_resume_description);
		
		tv_resume_company = (TextView) findViewById(R.id.tv_resume_company);
		tv_resume_post_name = (TextView) findViewById(R.id.tv_resume_post_name);
		tv_resume_exp_start = (TextView) findViewById(R.id.tv_resume_exp_start);
		tv_resume_exp_end = (TextView) findViewById(R.id.tv_resume_exp_end);
		tv_resume_work_content = (TextView) findViewById(R.id.tv_resume_work_content);
		
		tv_resume_edu_school = (TextView) findViewById(R.id.tv_resume_edu_school);
		tv_resume_edu_specialty = (TextView) findViewById(R.id.tv_resume_edu_specialty);
		tv_resume_edu_start = (TextView) findViewById(R.id.tv_resume_edu_start);
		tv_resume_edu_end = (TextView) findViewById(R.id.tv_resume_edu_end);
		
	}

	// 显示用户信息
	private void displayUserInfo() {
		tv_resume_name.setText(myResume.getUname());
		// Joining with an empty string turns each value into text before setText, whatever its
		// type.
		tv_resume_age.setText(myResume.getAge() + "");
		tv_resume_tel.setText(myResume.getPhone());
		tv_resume_email.setText(myResume.getEmail());
		tv_resume_add.setText(myResume.getAddress());
		tv_resume_edu_highest.setText(myResume.getEdu() + "");
		tv_resume_work_years.setText(myResume.getYears() + "");
		tv_resume_post.setText(myResume.getJob() + "");
		tv_resume_post_type.setText(myResume.getJobType() + "");
		// Salary bounds get a K suffix, so a minimum of 8 shows as 8K.
		tv_resume_salary_low.setText(myResume.getSalaryMin() + "K");
		tv_resume_salary_high.setText(myResume.getSalaryMax() + "K");
		tv_resume_description.setText(myResume.getEduDesc() + "");
		
		tv_resume_company.setText(myResume.getComName());
		tv_resume_post_name.setText(myResume.getComJob());
		// Dates are shown as year and month only, in the yyyy-MM pattern.
		tv_resume_exp_start.setText(DateUtil.format(myResume.getComStart(), "yyyy-MM"));
		tv_resume_exp_end.setText(DateUtil.format(myResume.getComEnd(), "yyyy-MM"));
		tv_resume_work_content.setText(myResume.getComContent() + "");
		
		tv_resume_edu_school.setText(myResume.getEduName());
		tv_resume_edu_specialty.setText(myResume.getEduField());
		tv_resume_edu_start.setText(DateUtil.format(myResume.getEduStart(), "yyyy-MM"));
		tv_resume_edu_end.setText(DateUtil.format(myResume.getEduEnd(), "yyyy-MM"));
	}

	
	// 注册事件
	private void initEvent() {
		tv_resume_modify.setOnClickListener(resumeModifyClickListener);
		btn_resume_create.setOnClickListener(createClickListener);
	}

	private View.OnClickListener createClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Create opens the editor without any resume extra, under the create request code, so
			// its result reaches the create branch of onActivityResult.
			Intent intent = new Intent(ResumeActivity.this, ResumeCrateActivity.class);
			startActivityForResult(intent, REQUEST_CODE_RESUME_CREATE);
		}
	};
	
	private View.OnClickListener resumeModifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ResumeActivity.this, ResumeCrateActivity.class);
			// Modify hands the current resume to the editor, and the modify request code routes
			// the result to a server reload.
			intent.putExtra(MyFragment.PERSONAL_RESUME, myResume);
			startActivityForResult(intent, REQUEST_CODE_RESUME_MODIFY);
		}
	};
	
	// 获得用户简历
	private void getResume() {
		// The query sends no parameters; all handling happens in the callbacks after the reply
		// returns.
		HttpUtil.getClient().get(Urls.RESUME_QUERY,new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				LogUtil.i(TAG, "content:" + content);
				// The reply is parsed into a wrapper that holds a login flag and a data string.
				ResultBean resultBean = ResultBean.parse(content);
				boolean isLogin = resultBean.isLogin();
				// When not logged in, the login screen opens with a from_resume marker, and this
				// screen stays behind it unchanged.
				if (!isLogin) {
					Intent intent = new Intent(ResumeActivity.this, LoginActivity.class);
					intent.putExtra("from_where", "from_resume");
					startActivity(intent);
				} else {
					String data = resultBean.getData();
					// A data string of exactly "failed" means the user has no resume, so the empty
					// panel is shown.
					if ("failed".equals(data)) {
						ll_resume_nothingness.setVisibility(View.VISIBLE);
						scrollview_resume_exist.setVisibility(View.GONE);
						tv_resume_modify.setVisibility(View.GONE);
					} else {
						ll_resume_nothingness.setVisibility(View.GONE);
						scrollview_resume_exist.setVisibility(View.VISIBLE);
						tv_resume_modify.setVisibility(View.VISIBLE);

						// Any other data is parsed as a resume; the views are switched first, then
						// filled from it.
						PersonalResume personalResume = new PersonalResume();
						myResume = (PersonalResume) personalResume.parse(data);
						displayUserInfo();
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
				// A failed request is only logged; the views keep whatever state they already had.
				LogUtil.i(TAG, "onFailure -- statusCode:" + statusCode +"--error:" + error);
			}
		});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The two checks run independently. A successful modify only reloads, and the views stay
		// as they are until the reply arrives.
		if (requestCode == REQUEST_CODE_RESUME_MODIFY && resultCode == RESULT_CODE_RESUME_MODIFY_SUCCESS) {
			getResume();
		}
		if (requestCode == REQUEST_CODE_RESUME_CREATE && resultCode == RESULT_CODE_RESUME_CREATE_SUCCESS) {
			// After a create, the resume panel is shown at once, and the reload then fills it.
			ll_resume_nothingness.setVisibility(View.GONE);
			scrollview_resume_exist.setVisibility(View.VISIBLE);
			tv_resume_modify.setVisibility(View.VISIBLE);
			
			getResume();
		}
	}
	
}
