/*
 * Collects a job seeker's resume from a form and posts it to the server, creating a new resume or
 * updating the one passed in the launching intent. onCreate reads that optional PersonalResume,
 * stores today's date for the picker, binds views and listeners, then prefills the form in edit
 * mode. The four date buttons share one DatePickerDialog listener, and currentDate records which
 * button opened it so the chosen year and month land on the right button. On submit the form text
 * is gathered, button dates become epoch-millisecond strings, and the result code set before
 * finishing tells the caller whether a create or an update succeeded.
 */
package com.norvetia.android.personal.ui.more;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.api.Urls;
import com.norvetia.android.personal.bean.PersonalResume;
import com.norvetia.android.personal.bean.ResultBean;
import com.norvetia.android.personal.ui.fragment.MyFragment;
import com.norvetia.android.personal.utils.DateUtil;
import com.norvetia.android.personal.utils.HttpUtil;
import com.norvetia.android.personal.utils.NetWorkUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ResumeCrateActivity extends Activity {
	
	private static final String TAG = "ResumeCrateActivity";
	private Spinner spinner_edu, spinner_years_of_working;
	private Button btn_resume_exp_start, btn_resume_exp_end, btn_resume_edu_start, btn_resume_edu_end;
	private RadioButton rb_resume_full_time, rb_resume_part_time;
	private EditText et_resume_name, et_resume_age, et_resume_tel, et_resume_email, et_resume_add, et_resume_post;
	private EditText et_resume_salary_low, et_resume_salary_high, et_resume_company, et_resume_post_name,
		et_resume_work_content, et_resume_edu_school, et_resume_edu_specialty, et_resume_description;
	private LinearLayout ll_common_back;
	private TextView tv_resume_commite;
	// Which date button opened the picker: 1 exp start, 2 exp end, 3 edu start, 4 edu end
	private int currentDate = 0;
	/**
	 * Today's date from initDate, with month zero-based as Calendar.MONTH returns it; used only as
	 * the picker's starting date, because the listener's parameters shadow these names and picks
	 * never write back here.
	 */
	private int year ,month, day;
	/**
	 * Null means create mode; non-null means edit mode, where its id is sent with the update and
	 * the result code differs.
	 */
	private PersonalResume myResume;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_create);
		// getSerializableExtra returns null when the extra is absent, which selects create mode;
		// initView must run before initEvent and displayUserInfo because both use the bound views.
		myResume = (PersonalResume) getIntent().getSerializableExtra(MyFragment.PERSONAL_RESUME);
		initDate();
		initView();
		initEvent();
		if (myResume != null) {
			displayUserInfo();
		}
	}

	private void initDate() {
		Calendar mycalendar= Calendar.getInstance(Locale.CHINA); 
		Date mydate = new Date(); 
		mycalendar.setTime(mydate); 
		year=mycalendar.get(Calendar.YEAR); 
		month=mycalendar.get(Calendar.MONTH); 
		day=mycalendar.get(Calendar.DAY_OF_MONTH);
	}

	private void initView() {
		tv_resume_commite = (TextView) findViewById(R.id.tv_resume_commite);
		ll_common_back = (LinearLayout) findViewById(R.id.ll_common_back);
		spinner_edu = (Spinner) findViewById(R.id.spinner_edu);
		spinner_years_of_working = (Spinner) findViewById(R.id.spinner_years_of_working);
		// Index 2 is also the fallback in getEduSelectionItem, so new and unmatched resumes start
		// on the same education entry.
		spinner_edu.setSelection(2);
		btn_resume_exp_start = (Button) findViewById(R.id.btn_resume_exp_start);
		btn_resume_exp_end = (Button) findViewById(R.id.btn_resume_exp_end);
		btn_resume_edu_start = (Button) findViewById(R.id.btn_resume_edu_start);
		btn_resume_edu_end = (Button) findViewById(R.id.btn_resume_edu_end);
		et_resume_name = (EditText) findViewById(R.id.et_resume_name);
		et_resume_age = (EditText) findViewById(R.id.et_resume_age);
		et_resume_tel = (EditText) findViewById(R.id.et_resume_tel);
		et_resume_email = (EditText) findViewById(R.id.et_resume_email);
		et_resume_add = (EditText) findViewById(R.id.et_resume_add);
		et_resume_post = (EditText) findViewById(R.id.et_resume_post);
		et_resume_salary_low = (EditText) findViewById(R.id.et_resume_salary_low);
		et_resume_salary_high = (EditText) findViewById(R.id.et_resume_salary_high);
		rb_resume_full_time = (RadioButton) findViewById(R.id.rb_resume_full_time);
		rb_resume_part_time = (RadioButton) findViewById(R.id.rb_resume_part_time);
		et_resume_company = (EditText) findViewById(R.id.et_resume_company);
		et_resume_post_name = (EditText) findViewById(R.id.et_resume_post_name);
		et_resume_work_content = (EditText) findViewById(R.id.et_resume_work_content);
		et_resume_edu_school = (EditText) findViewById(R.id.et_resume_edu_school);
		et_resume_edu_specialty = (EditText) findViewById(R.id.et_resume_edu_specialty);
		et_resume_description = (EditText) findViewById(R.id.et_resume_description);
	}

	private void initEvent() {
		tv_resume_commite.setOnClickListener(commitClickListener);
		ll_common_back.setOnClickListener(backClickListener);
		btn_resume_exp_start.setOnClickListener(expStartClickListener);
		btn_resume_exp_end.setOnClickListener(expEndClickListener);
		btn_resume_edu_start.setOnClickListener(eduStartClickListener);
		btn_resume_edu_end.setOnClickListener(eduEndClickListener);
	}

	private void displayUserInfo() {
		et_resume_name.setText(myResume.getUname());
		et_resume_age.setText("" + myResume.getAge());
		et_resume_tel.setText(myResume.getPhone());
		et_resume_email.setText(myResume.getEmail());
		et_resume_add.setText(myResume.getAddress());
		// The stored education and years strings are mapped back to spinner positions by matching
		// them against the same string arrays the spinners show.
		spinner_edu.setSelection(getEduSelectionItem(myResume.getEdu()));
		spinner_years_of_working.setSelection(getYearsSelectionItem(myResume.getYears()));
		et_resume_post.setText(myResume.getJob());
		setPostType();
		et_resume_salary_low.setText(myResume.getSalaryMin() + "");
		et_resume_salary_high.setText(myResume.getSalaryMax() + "");
		et_resume_description.setText(myResume.getEduDesc());
		et_resume_company.setText(myResume.getComName());
		et_resume_post_name.setText(myResume.getComJob());
		// Dates are shown as "yyyy-MM" so that getTimeStamp can parse the button text back into a
		// timestamp on submit.
		btn_resume_exp_start.setText(DateUtil.format(myResume.getComStart(), "yyyy-MM"));
		btn_resume_exp_end.setText(DateUtil.format(myResume.getComEnd(), "yyyy-MM"));
		et_resume_work_content.setText(myResume.getComContent());
		et_resume_edu_school.setText(myResume.getEduName());
		et_resume_edu_specialty.setText(myResume.getEduField());
		btn_resume_edu_start.setText(DateUtil.format(myResume.getEduStart(), "yyyy-MM"));
		btn_resume_edu_end.setText(DateUtil.format(myResume.getEduEnd(), "yyyy-MM"));
	}

	/**
	 * Linear search for an exact match; a null or unknown value never equals an entry, so it falls
	 * through to index 2.
	 */
	private int getEduSelectionItem(String edu) {
		String[] edus = getResources().getStringArray(R.array.education);
		for (int i = 0; i < edus.length; i++) {
			if (edus[i].equals(edu)) {
				return i;
			}
		}
		return 2;
	}
	
	/**
	 * Unmatched or null values select the first entry, index 0.
	 */
	private int getYearsSelectionItem(String year) {
		String[] yearsOfWorking = getResources().getStringArray(R.array.years_of_working);
		for (int i = 0; i < yearsOfWorking.length; i++) {
			if (yearsOfWorking[i].equals(year)) {
				return i;
			}
		}
		return 0;
	}

	private void setPostType() {
		// Only an exact match with this literal checks the full-time button; any other value
		// checks part-time. getJobType sends the radio button's label, so the round trip holds
		// only if the full-time label equals this literal.
		if (myResume.getJobType().equals("全职")) {
			rb_resume_full_time.setChecked(true);
			rb_resume_part_time.setChecked(false);
		} else {
			rb_resume_full_time.setChecked(false);
			rb_resume_part_time.setChecked(true);
		}
	}
	
	private OnClickListener commitClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The same button serves both modes; the endpoint is chosen by whether a resume was
			// passed in.
			if (myResume == null) {
				commite(Urls.RESUME_CREATE);
			} else {
				commite(Urls.RESUME_UPDATE);
			}
		}
	};

	protected void commite(String url) {
		// Offline, only a toast is shown and nothing is sent or finished.
		if (!NetWorkUtils.checkNetWork(this)) {
			Toast.makeText(this, R.string.common_network_not_available, Toast.LENGTH_SHORT).show();
		}else {
			String name = et_resume_name.getText().toString().trim();
			String age = et_resume_age.getText().toString().trim();
			String tel = et_resume_tel.getText().toString().trim();
			String email = et_resume_email.getText().toString().trim();
			String address = et_resume_add.getText().toString().trim();
			String postApply = et_resume_post.getText().toString().trim();
			String salaryMin = et_resume_salary_low.getText().toString().trim();
			String salaryMax = et_resume_salary_high.getText().toString().trim();
			// Spinner values are used as displayed, untrimmed, and must match the arrays that
			// getEduSelectionItem and getYearsSelectionItem search when the resume is edited
			// later.
			String eduHighest = spinner_edu.getSelectedItem().toString();
			String workingYears = spinner_years_of_working.getSelectedItem().toString();
			String comName = et_resume_company.getText().toString().trim();
			String comJob = et_resume_post_name.getText().toString().trim();
			String comContent = et_resume_work_content.getText().toString().trim();
			String expStart = btn_resume_exp_start.getText().toString().trim();
			String expEnd = btn_resume_exp_end.getText().toString().trim();
			String eduSchool = et_resume_edu_school.getText().toString().trim();
			String eduSpecialty = et_resume_edu_specialty.getText().toString().trim();
			String eduStart = btn_resume_edu_start.getText().toString().trim();
			String eduEnd = btn_resume_edu_end.getText().toString().trim();
			String description = et_resume_description.getText().toString().trim();
			
			RequestParams params = new RequestParams();
			// The id is sent only in edit mode, so a create request carries no id.
			if (myResume != null) {
				params.put("id", myResume.getId() + "");
			}
			params.put("uname", name);
			params.put("age", age);
			params.put("phone", tel);
			params.put("email", email);
			params.put("address", address);
			params.put("job", postApply);
			params.put("salaryMin", salaryMin);
			params.put("salaryMax", salaryMax);
			params.put("jobType", getJobType());
			params.put("edu", eduHighest);
			params.put("years", workingYears);
			
			params.put("comName", comName);
			params.put("comJob", comJob);
			// Each date is sent as epoch milliseconds; empty or unparseable button text is sent as
			// an empty string.
			params.put("comStart", getTimeStamp(expStart));
			params.put("comEnd", getTimeStamp(expEnd));
			params.put("comContent", comContent);
			params.put("eduName", eduSchool);
			params.put("eduField", eduSpecialty);
			params.put("eduStart", getTimeStamp(eduStart));
			params.put("eduEnd", getTimeStamp(eduEnd));
			params.put("eduDesc", description);


			HttpUtil.getClient().post(url, params,
					new AsyncHttpResponseHandler() {
	
						@Override
						public void onSuccess(String response) {
							// An empty response does nothing: no toast, and the activity stays
							// open.
							if (!TextUtils.isEmpty(response)) {
								Log.d(TAG,
										"regist -- content:" + response);
								ResultBean resultBean = ResultBean.parse(response);
								// When isLogin is false the response is dropped silently, with
								// neither toast nor result.
								if (resultBean.isLogin()) {
									String data = resultBean.getData();
									// Only the exact data string "success" counts; any other data,
									// null included, shows the failure toast.
									if (data != null && data.equals("success")) {
										Toast.makeText(ResumeCrateActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
										// The result code tells the caller whether an existing
										// resume was updated or a new one created. The same toast
										// text is used for both.
										if (myResume != null) {
											setResult(ResumeActivity.RESULT_CODE_RESUME_MODIFY_SUCCESS);
											finish();
										} else {
											setResult(ResumeActivity.RESULT_CODE_RESUME_CREATE_SUCCESS);
											finish();
										}
									} else {
										Toast.makeText(ResumeCrateActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
	
						@Override
						public void onStart() {
							super.onStart();
							// The commit view is disabled for the life of the request and
							// re-enabled in onFinish, so repeated taps cannot send duplicate
							// posts.
							tv_resume_commite.setClickable(false);
						}
	
						@Override
						public void onFinish() {
							super.onFinish();
							tv_resume_commite.setClickable(true);
						}
	
						@Override
						public void onFailure(int statusCode,
								Throwable error, String content) {
							super.onFailure(statusCode, error, content);
							Log.d(TAG, "onFailure--statusCode" + statusCode
									+ "--error:" + error);
							// HTTP failures show the same text as a server-reported failure, and
							// the activity stays open for another try.
							Toast.makeText(ResumeCrateActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
						}
					});
	
		}
	}
	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Each date listener first sets currentDate and then opens the picker, so the shared date
	 * listener knows which button to update.
	 */
	private OnClickListener expStartClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			currentDate = 1;
			showDatePicker();
		}
	};
	
	private OnClickListener expEndClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			currentDate = 2;
			showDatePicker();
		}
	};
	
	private OnClickListener eduStartClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			currentDate = 3;
			showDatePicker();
		}
	};
	
	private OnClickListener eduEndClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			currentDate = 4;
			showDatePicker();
		}
	};

	protected void showDatePicker() {
		// The picker always opens on today's date from initDate, not on the date already shown on
		// the button.
		DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, year, month, day);
		dpd.show();
	}
	
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
	        updateDate(year, monthOfYear, dayOfMonth);		
			}
		// DatePicker months are zero-based, hence month + 1; the month is not zero-padded and the
		// day is dropped, so 5 March 2021 is shown as "2021-3". currentDate 0 matches no case,
		// which leaves every button unchanged.
		private void updateDate(int year, int month, int day) {
			switch (currentDate) {
			case 1:
				btn_resume_exp_start.setText("" + year + "-" + (month + 1));
				break;
			case 2:
				btn_resume_exp_end.setText("" + year + "-" + (month + 1));
				break;
			case 3:
				btn_resume_edu_start.setText("" + year + "-" + (month + 1));
				break;
			case 4:
				btn_resume_edu_end.setText("" + year + "-" + (month + 1));
				break;
			}
			
		}			  
		  };
	/**
	 * Returns the checked button's label; if full time is not checked, the part-time label is sent
	 * even when neither button is checked.
	 */
	private String getJobType() {
		return rb_resume_full_time.isChecked() ? rb_resume_full_time.getText().toString() : rb_resume_part_time.getText().toString();
	}
	
	/**
	 * Parses "yyyy-MM" text into the first day of that month at midnight in the default time zone
	 * and returns its epoch milliseconds as a string, so "2021-3" gives the millis for 1 March
	 * 2021 00:00 local. Empty text returns an empty string; text that fails to parse prints the
	 * stack trace and also returns an empty string.
	 */
	private String getTimeStamp(String dateText) {
		if (TextUtils.isEmpty(dateText)) {
			return "";
		} else {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
				Date date = sdf.parse(dateText);
				return date.getTime() + "";
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

}
