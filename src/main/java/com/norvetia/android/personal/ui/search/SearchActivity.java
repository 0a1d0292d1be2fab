/*
 * Search screen for job posts, where the user types a keyword and picks filters from list dialogs.
 * Tapping a filter row opens a dialog that saves the chosen value in a param field and shows its
 * label in the matching TextView. The search button posts the trimmed keyword with a page number
 * and page size through the shared HttpUtil client. When the reply parses to a non-empty list of
 * Job, SearchResult is opened with that list as an extra under POSTS_SEARCH; otherwise a toast is
 * shown.
 */
package com.norvetia.android.personal.ui.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.api.Urls;
import com.norvetia.android.personal.bean.Job;
import com.norvetia.android.personal.config.AppConstants;
import com.norvetia.android.personal.ui.BaseActivity;
import com.norvetia.android.personal.utils.DateUtil;
import com.norvetia.android.personal.utils.HttpUtil;
import com.norvetia.android.personal.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "Search";
	/**
	 * Numeric distances kept in the same order as the labels in showDialogDistance, so index 2
	 * maps the label 10km to the value 10.
	 */
	private List<String> listDistance;
	/**
	 * Starts at the first distance option so a value exists before the dialog is used.
	 */
	private String paramDistance = "3";
	private String paramLocation = "北京";
	/**
	 * Holds an index into the items of showDialogField, not a label.
	 */
	private int paramField = 0;// 默认移动互联网
	/**
	 * Empty until a publish time is picked; after that it holds a yyyy-MM-dd date from
	 * getPublishTime.
	 */
	private String paramPublishTime = "";
	/**
	 * Pages start at 0, and every search sends this first page with the size from AppConstants.
	 */
	private int paramPageNum = 0;
	private int paramPageSize = AppConstants.PAGE_SIZE;

	private TextView tvBback;
	private Button btnSearch;

	private EditText etContent;

	private LinearLayout llDistance, llPlace, llField, llJobName,
			llPpublishTime;
	private TextView tvDistance, tvLocation, tvField, tvJobName,
			tvPublishTime;
	public static final String POSTS_SEARCH = "posts_search";

	/**
	 * The list from the last reply that parsed; each successful reply replaces it before it is
	 * checked.
	 */
	protected List<Job> posts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		// Filled before any view is wired, so the distance dialog always has values to read.
		listDistance = new ArrayList<String>();
		listDistance.add("3");
		listDistance.add("5");
		listDistance.add("10");
		listDistance.add("15");
		listDistance.add("20");
		// initView must run before initEvent, because initEvent sets listeners on the views that
		// initView looks up and would hit null fields otherwise.
		initView();
		initEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call in onPause so the analytics session for this
		// screen opens and closes.
		MobclickAgent.onResume(this); // 友盟统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		tvBback = (TextView) findViewById(R.id.tv_common_back);
		btnSearch = (Button) findViewById(R.id.btn_search);
		etContent = (EditText) findViewById(R.id.et_work_search);

		llDistance = (LinearLayout) findViewById(R.id.ll_search_distance);
		llPlace = (LinearLayout) findViewById(R.id.ll_search_place);
		llField = (LinearLayout) findViewById(R.id.ll_search_field);
		llJobName = (LinearLayout) findViewById(R.id.ll_search_job_name);
		llPpublishTime = (LinearLayout) findViewById(R.id.ll_search_publish_time);

		tvDistance = (TextView) findViewById(R.id.tv_search_distance);
		tvLocation = (TextView) findViewById(R.id.tv_search_place);
		tvField = (TextView) findViewById(R.id.tv_search_field);
		tvJobName = (TextView) findViewById(R.id.tv_search_job_name);
		tvPublishTime = (TextView) findViewById(R.id.tv_search_publish_time);
	}

	private void initEvent() {
		tvBback.setOnClickListener(backClickListener);
		btnSearch.setOnClickListener(seachClickListener);
		llDistance.setOnClickListener(this);
		llPlace.setOnClickListener(this);
		llField.setOnClickListener(this);
		llJobName.setOnClickListener(this);
		llPpublishTime.setOnClickListener(this);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Reads the keyword when the button is tapped and sends keyword, pageNum and pageSize as form
	 * parameters; the result arrives asynchronously in the handler below.
	 */
	protected void searchPost() {

		final String response = etContent.getText().toString().trim();

		long currentTimeMillis = System.currentTimeMillis();
		// 24*60*60*1000 is 86,400,000 ms, which fits in an int; multiplying by 7 is then done in
		// long because the variable is long.
		long oneDay = 24 * 60 * 60 * 1000;
		String date = DateUtil.format(currentTimeMillis - 7*oneDay);
		LogUtil.i(TAG, "date:"+date);
		RequestParams params = new RequestParams();
		params.put("keyword", response);
		params.put("pageNum", ""+paramPageNum);
		params.put("pageSize", ""+paramPageSize);
		
		HttpUtil.getClient().post(Urls.SEARCH, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						// An empty body ends the callback with no message to the user.
						if (TextUtils.isEmpty(response))
							return;
						Log.d(TAG, "searchPost -- content:" + response);
						if (!TextUtils.isEmpty(response)) {
							posts = Job.parseToList(response);
							// A null or empty parse result gives the toast; any other result is
							// handed to SearchResult.
							if (posts == null || posts.size() == 0) {
								Toast.makeText(SearchActivity.this,
										"亲，没有找到您搜索的职位，更改下搜索条件试试",
										Toast.LENGTH_LONG).show();
							} else {
								Intent intent = new Intent(SearchActivity.this,
										SearchResult.class);
								// The list is cast to Serializable to travel in the Intent, so
								// SearchResult must read it back under the same POSTS_SEARCH key.
								intent.putExtra(POSTS_SEARCH,
										(Serializable) posts);
								startActivity(intent);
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
						// A failure is only logged, so the screen shows nothing to the user.
						super.onFailure(statusCode, error, content);
						Log.d(TAG, "onFailure--statusCode" + statusCode
								+ "--error:" + error);
					}
				});
	}

	private View.OnClickListener seachClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			searchPost();// 搜索职位
		}

	};

	@Override
	public void onClick(View v) {
		// Routes filter-row taps by view id to the dialog that edits that filter.
		switch (v.getId()) {
		case R.id.ll_search_distance:
			showDialogDistance();
			break;
		case R.id.ll_search_place:
			showDialogLocation();
			break;
		case R.id.ll_search_field:
			showDialogField();
			break;
		case R.id.ll_search_job_name:
			break;
		case R.id.ll_search_publish_time:
			showDialogPublishTime();
			break;

		default:
			break;
		}
	}

	/** 选择地点 */
	private void showDialogLocation() {
		final CharSequence[] items = { "北京", "天津", "河北", "山西", "内蒙古", "山东",
				"江苏", "安徽", "浙江", "福建", "上海", "广东", "广西", "海南", "湖北", "湖南",
				"河南", "江西", "宁夏", "新疆", "青海", "陕西", "甘肃", "四川", "云南", "贵州",
				"西藏", "重庆", "辽宁", "吉林", "黑龙江" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A setItems dialog closes on a pick and passes the index of the chosen entry.
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				paramLocation = items[item].toString();
				tvLocation.setText(items[item]);
			}

		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds a new list on each call, holding the same 31 names in the same order as the items in
	 * showDialogLocation.
	 */
	private List<String> getProvice() {
		List<String> arayList = new ArrayList<String>();
		arayList.add("北京");
		arayList.add("天津");
		arayList.add("河北");
		arayList.add("山西");
		arayList.add("内蒙古");
		arayList.add("山东");
		arayList.add("江苏");
		arayList.add("安徽");
		arayList.add("浙江");
		arayList.add("福建");
		arayList.add("上海");
		arayList.add("广东");
		arayList.add("广西");
		arayList.add("海南");
		arayList.add("湖北");
		arayList.add("湖南");
		arayList.add("河南");
		arayList.add("江西");
		arayList.add("宁夏");
		arayList.add("新疆");
		arayList.add("青海");
		arayList.add("陕西");
		arayList.add("甘肃");
		arayList.add("四川");
		arayList.add("云南");
		arayList.add("贵州");
		arayList.add("西藏");
		arayList.add("重庆");
		arayList.add("辽宁");
		arayList.add("吉林");
		arayList.add("黑龙江");
		return arayList;

	}

	/** dialog的方式选择工作距离 */
	private void showDialogDistance() {
		final CharSequence[] items = { "3km", "5km", "10km", "15km", "20km" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Relies on listDistance and items sharing the same order and length: picking
				// 15km, index 3, stores 15.
				paramDistance = listDistance.get(item);
				tvDistance.setText(items[item]);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/** 发布时间 */
	private void showDialogPublishTime() {
		final CharSequence[] items = { "所有日期", "今天", "昨天", "近三天", "近四天",
				"近五天", "近六天", "近一周" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The index is turned into a date string right away, so the field holds a date and
				// not a choice number.
				paramPublishTime = getPublishTime(item);
				tvPublishTime.setText(items[item]);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Milliseconds in one day, stored as long so the products in getPublishTime are computed in
	 * long.
	 */
	private long oneDay = 24 * 60 * 60 *1000; 
	/**
	 * Turns a list index into a start date: index 0 gives 365 days ago, and any other index n
	 * gives n-1 days ago. So index 1 gives today, index 2 gives yesterday and index 7 gives six
	 * days ago, each as yyyy-MM-dd.
	 */
	protected String getPublishTime(int item) {
		long currentTimeMillis = System.currentTimeMillis();
		if(item==0){
			return DateUtil.format(currentTimeMillis - oneDay*365);
		}else{
			return DateUtil.format(currentTimeMillis - oneDay*(item-1));
		}
	}

	private void showDialogField() {
		final CharSequence[] items = { "移动互联网", "电子商务", "社交" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Stores the index itself, so 0 matches the first entry, as the field default
				// does.
				paramField = item;
				tvField.setText(items[item]);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

}
