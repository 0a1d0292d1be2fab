/*
 * A fragment with three swipeable pages: interview notices, job applications and saved jobs. Each
 * page loads the first PAGE_SIZE records of its list from the server with an asynchronous GET, and
 * the reply is parsed into a ResultBean. If the reply says the user is not logged in, the login
 * screen opens with a request code per list, and onActivityResult repeats that list's fetch after
 * a successful login. currentPosition and the cached lists are shared by the tab handlers, the
 * pager listener and the fetches. onCreateView must set mContext before building views, and must
 * build views before wiring clicks.
 */
package com.norvetia.android.personal.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.adapter.MyRecordPagerAdapter;
import com.norvetia.android.personal.adapter.PostAdapter;
import com.norvetia.android.personal.adapter.PostAppliedAdapter;
import com.norvetia.android.personal.adapter.PostFavoriteAdapter;
import com.norvetia.android.personal.api.ApiClient;
import com.norvetia.android.personal.bean.Job;
import com.norvetia.android.personal.bean.Notice;
import com.norvetia.android.personal.bean.ResultBean;
import com.norvetia.android.personal.config.AppConstants;
import com.norvetia.android.personal.ui.LoginActivity;
import com.norvetia.android.personal.ui.PostDetail;
import com.norvetia.android.personal.utils.HttpUtil;
import com.norvetia.android.personal.utils.LogUtil;
import com.norvetia.android.personal.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends Fragment {

	private static String TAG = "MsgFragment";
	private ViewPager mViewPager;
	/**
	 * Index of the visible page, 0 to 2, matching the page order built in initChildViews. Tab taps
	 * and onPageSelected write it, and the tab click guards read it.
	 */
	private int currentPosition = 0;
	private TextView tvNotification;// 面试消息
	private TextView tvApply;// 职位申请
	private TextView tvFavorite;// 职位收藏
	/**
	 * The hosting activity, set in onCreateView. The dialog, the inflater and every Intent use it,
	 * so none of them works before that point.
	 */
	private Context mContext;

	/**
	 * Each helper holds its inflated page view and fills it when init is called with a parsed
	 * list.
	 */
	private MsgChildApply msgChildApply;
	private MsgChildFavorite msgChildFavorite;
	private MsgChildNotification msgChildNotification;
	private ViewFlipper mViewFlipper;
	private LinearLayout llPostDetail;
	private PostAdapter mAdapter;
	private PostFavoriteAdapter mFavoriteAdapter;
	private PostAppliedAdapter mAppliedAdapter;
	private ListView mListViewApply;
	/**
	 * These codes tell onActivityResult which fetch to repeat after login, so the three values
	 * must stay distinct.
	 */
	private static final int REQUEST_CODE_LOGIN_NOTIFY = 1;
	private static final int REQUEST_CODE_LOGIN_APPLY = 2;
	private static final int REQUEST_CODE_LOGIN_FAV = 3;
	/**
	 * Shown in each request's onStart and hidden in onFinish, so it stays up for the length of a
	 * request. It is dismissed in onDestroy.
	 */
	private MyProgressDialog myProgressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.i(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreateView");
		// Set first because the dialog, initView and initChildViews all depend on mContext.
		mContext = getActivity();
		myProgressDialog = new MyProgressDialog(mContext);
		View containerView = inflater.inflate(R.layout.tab_message, container,
				false);

		initView(containerView);
		initEvent();// 初始化事件
		// Only the notification page loads when the view is created. The other two pages load when
		// their tab is tapped.
		getInterviews();
		return containerView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics agent can time how long this page is
		// visible.
		MobclickAgent.onPageStart("MsgFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MsgFragment");
	}

	private void initView(View containerView) {
		mViewPager = (ViewPager) containerView.findViewById(R.id.view_pager);
		// The list order fixes each page's position: 0 notifications, 1 applications, 2 favorites.
		// The click handlers and onPageSelected use these numbers.
		List<View> views = initChildViews();
		MyRecordPagerAdapter myPagerAdapter = new MyRecordPagerAdapter(views);
		mViewPager.setAdapter(myPagerAdapter);

		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setCurrentItem(currentPosition);

		tvNotification = (TextView) containerView
				.findViewById(R.id.tv_record_notification);
		tvApply = (TextView) containerView.findViewById(R.id.tv_record_apply);
		tvFavorite = (TextView) containerView
				.findViewById(R.id.tv_record_favorite);

	}

	private List<View> initChildViews() {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View childViewNotification = mInflater.inflate(R.layout.record_notification,
				null);
		View childViewApply = mInflater.inflate(R.layout.record_apply, null);
		View childViewFavorite = mInflater.inflate(R.layout.record_favorite,
				null);
		// Each helper is built around its own page view before the list goes to the pager, so
		// later init calls fill the views the pager shows.
		msgChildNotification = new MsgChildNotification(childViewNotification, mContext);
		msgChildApply = new MsgChildApply(childViewApply, mContext);
		msgChildFavorite = new MsgChildFavorite(childViewFavorite, mContext);

		List<View> views = new ArrayList<View>();
		views.add(childViewNotification);
		views.add(childViewApply);
		views.add(childViewFavorite);
		return views;
	}

	private void initEvent() {
		// Must run after initView, because the three text views are looked up there.
		tvNotification.setOnClickListener(notificationClickListener);
		tvApply.setOnClickListener(applyClickListener);
		tvFavorite.setOnClickListener(favoriteClickListener);
	}

	private void setAdapter(ListView mListView) {
		mAdapter = new PostAdapter(mContext);
		mListView.setAdapter(mAdapter);
	}

	private View.OnClickListener applyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The guard skips both paging and fetching when this tab is already current and its
			// list was loaded. Swiping also updates currentPosition, so a page reached by swiping
			// still loads when its tab is tapped.
			if (currentPosition != 1 || postsApply == null) {
				currentPosition = 1;
				mViewPager.setCurrentItem(currentPosition);
				getPostApply();
			}
		}
	};
	private View.OnClickListener favoriteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The same guard as the apply tab: a list that never loaded, or failed to parse, is
			// fetched again even when this tab is already current.
			if (currentPosition != 2 || postsFavorite == null) {
				currentPosition = 2;
				mViewPager.setCurrentItem(currentPosition);
				getPostFavoriteList();
			}
		}
	};
	private View.OnClickListener notificationClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the position is checked here. Tapping the notification tab while it is current
			// never refetches, but tapping it from another page always does.
			if (currentPosition != 0) {
				currentPosition = 0;
				mViewPager.setCurrentItem(currentPosition);
				getInterviews();
			}
		}
	};

	/**
	 * Keeps currentPosition in step with swipes and colors the selected tab's label with
	 * common_color and the other two labels black.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				currentPosition = 0;
				tvNotification.setTextColor(getResources().getColor(
						R.color.common_color));
				tvApply.setTextColor(Color.BLACK);
				tvFavorite.setTextColor(Color.BLACK);
				break;
			case 1:
				currentPosition = 1;
				tvNotification.setTextColor(Color.BLACK);
				tvApply.setTextColor(getResources().getColor(R.color.common_color));
				tvFavorite.setTextColor(Color.BLACK);
				break;
			case 2:
				currentPosition = 2;
				tvNotification.setTextColor(Color.BLACK);
				tvApply.setTextColor(Color.BLACK);
				tvFavorite.setTextColor(getResources().getColor(
						R.color.common_color));
				break;

			// Only three pages exist, so any other position changes neither the colors nor
			// currentPosition.
			default:
				break;
			}
		}
	}

	// 打开职位详情页
	private View.OnClickListener postDetaiClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only a fixed title extra is passed, with nothing about which job was tapped.
			Intent intent = new Intent(mContext, PostDetail.class);
			intent.putExtra("title", "职位详情");
			startActivity(intent);
		}
	};

	/**
	 * These fields hold the most recently parsed lists. postsApply and postsFavorite start as null
	 * and become null again when a parse returns null; the tab guards treat null as "not loaded".
	 */
	protected List<Notice> notices;
	protected List<Job> postsFavorite = null;
	protected List<Job> postsApply = null;

	protected void getInterviews() {
		// Always requests page 0 with AppConstants.PAGE_SIZE entries. Results come back through
		// the handler callbacks below.
		final String getInterviewsUrl = ApiClient.interviewList(0, AppConstants.PAGE_SIZE);
		LogUtil.i(TAG, "getInterviewsUrl:" + getInterviewsUrl);
		HttpUtil.getClient().get(getInterviewsUrl,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// An empty body is ignored, so the page keeps what it showed before.
						if (!TextUtils.isEmpty(content)) {
							Log.d(TAG, "getInterviewsUrl -- content:" + content);
							ResultBean resultBean = ResultBean.parse(content);
							// When the server reports no login, the login screen opens with
							// REQUEST_CODE_LOGIN_NOTIFY, and onActivityResult can then rerun this
							// fetch.
							if (!resultBean.isLogin()) {
								Intent intent = new Intent(mContext,
										LoginActivity.class);
								MsgFragment.this.startActivityForResult(intent,
										REQUEST_CODE_LOGIN_NOTIFY);
							} else {
								String data = resultBean.getData();
								// Empty data leaves both notices and the page as they were.
								if (!TextUtils.isEmpty(data)) {
									notices = Notice.parseToList(data);
									// An unparsable list leaves the child view untouched, so it
									// keeps whatever it showed before; an empty one empties it.
									if (notices == null) {
										
									} else {
										msgChildNotification.init(notices);	
									}
								}
							}
						}
					}
					
					@Override
					public void onStart() {
						super.onStart();
						myProgressDialog.show();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish follows both success and failure, so the dialog is hidden
						// either way.
						myProgressDialog.hide();
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						// Failures are only logged, and the page keeps its previous content.
						Log.d(TAG, "onFailure--statusCode" + statusCode
								+ "--error:" + error);
					}
				});
	}
	
	/**
	 * 获取岗位申请记录
	 * */
	protected void getPostApply() {
		// Follows the same flow as getInterviews but for application history. Its result goes into
		// postsApply, which the apply tab's guard reads.
		final String getPostApplyUrl = ApiClient.applicantHistory(0, AppConstants.PAGE_SIZE);
		LogUtil.i(TAG, "getPostApplyUrl:" + getPostApplyUrl);
		HttpUtil.getClient().get(getPostApplyUrl,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (!TextUtils.isEmpty(content)) {
							Log.d(TAG, "getPostFavoriteList -- content:"
									+ content);
							ResultBean resultBean = ResultBean.parse(content);
							if (!resultBean.isLogin()) {
								Intent intent = new Intent(mContext,
										LoginActivity.class);
								// The apply-specific code makes a successful login rerun
								// getPostApply rather than another fetch.
								MsgFragment.this.startActivityForResult(intent,
										REQUEST_CODE_LOGIN_APPLY);
							} else {
								String data = resultBean.getData();
								if (!TextUtils.isEmpty(data)) {
									postsApply = Job.parseToList(data);
									// A null parse leaves postsApply null, so the next tap on the
									// apply tab fetches again even if that tab is current.
									if (postsApply == null) {
										
									} else {
										msgChildApply.init(postsApply);
									}
								}
							}
						}
					}
					
					@Override
					public void onStart() {
						super.onStart();
						myProgressDialog.show();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						myProgressDialog.hide();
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

	protected void getPostFavoriteList() {
		// Follows the same flow for saved jobs, filling postsFavorite, which the favorite tab's
		// guard reads.
		final String getPostFavoriteUrl = ApiClient.favoriteHistory(0, AppConstants.PAGE_SIZE);
		LogUtil.i(TAG, "getPostFavoriteList:" + getPostFavoriteUrl);
		HttpUtil.getClient().get(getPostFavoriteUrl,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (!TextUtils.isEmpty(content)) {
							Log.d(TAG, "getPostFavoriteList -- content:"
									+ content);
							ResultBean resultBean = ResultBean.parse(content);
							if (!resultBean.isLogin()) {
								Intent intent = new Intent(mContext,
										LoginActivity.class);
								// The favorites code makes a successful login rerun
								// getPostFavoriteList.
								MsgFragment.this.startActivityForResult(intent,
										REQUEST_CODE_LOGIN_FAV);
							} else {
								String data = resultBean.getData();
								if (!TextUtils.isEmpty(data)) {
									postsFavorite = Job.parseToList(data);

									// As with applications, a null parse keeps postsFavorite null,
									// so the next tap on the favorite tab retries.
									if (postsFavorite == null) {
										
									} else {
										msgChildFavorite.init(postsFavorite);	
									}
								}
							}
						}
					}
					
					@Override
					public void onStart() {
						super.onStart();
						myProgressDialog.show();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						myProgressDialog.hide();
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code is checked on its own. Any result code other than
		// RESULT_CODE_LOGIN_SUCCESS, such as the user backing out of login, triggers no fetch, so
		// that page stays as it was until its tab is tapped again.
		if (requestCode == REQUEST_CODE_LOGIN_NOTIFY
				&& resultCode == AppConstants.RESULT_CODE_LOGIN_SUCCESS) {
			getInterviews();
		}
		if (requestCode == REQUEST_CODE_LOGIN_APPLY
				&& resultCode == AppConstants.RESULT_CODE_LOGIN_SUCCESS) {
			getPostApply();
		}
		if (requestCode == REQUEST_CODE_LOGIN_FAV
				&& resultCode == AppConstants.RESULT_CODE_LOGIN_SUCCESS) {
			getPostFavoriteList();
		}
	}

	// 点击列表项到详情页
	private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Like the detail listener above, this opens the detail screen with only a title
			// extra; neither the position nor the id of the tapped row is passed.
			Intent intent = new Intent(mContext, PostDetail.class);
			intent.putExtra("title", "记录");
			startActivity(intent);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check covers the case where onDestroy runs without onCreateView having created the
		// dialog.
		if(myProgressDialog!=null){
			myProgressDialog.dismiss();
		}
	}
}
