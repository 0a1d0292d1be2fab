/*
 * Shows a pull-to-refresh list of recent jobs near the device's stored location, with buttons that
 * open search and login. onCreateView makes a fresh list and dialog, wires the views, then calls
 * getPostRecent, whose callback fills the shared posts list and lets setAdapter either attach the
 * adapter or notify it. The isRefresh flag is set by onRefresh and cleared by onLoad. It decides
 * whether a load shows the progress dialog or clears the list and stops the pull header. Tapping a
 * row opens PostDetail with that row's job.
 */
package com.norvetia.android.personal.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.norvetia.android.personal.MyApp;
import com.norvetia.android.personal.R;
import com.norvetia.android.personal.adapter.PostAdapter;
import com.norvetia.android.personal.api.ApiClient;
import com.norvetia.android.personal.bean.Job;
import com.norvetia.android.personal.ui.LoginActivity;
import com.norvetia.android.personal.ui.PostDetail;
import com.norvetia.android.personal.ui.search.SearchActivity;
import com.norvetia.android.personal.utils.HttpUtil;
import com.norvetia.android.personal.utils.LogUtil;
import com.norvetia.android.personal.widget.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements XListView.IXListViewListener {
	private static String TAG = "HomeFragment";

	private Context mContext;
	private View mainView;
	private Button btnSearch;
	private TextView tvLogin;

	private XListView mListView;
	private PostAdapter mAdapter;

	/**
	 * Shared by the request callback, the adapter and the item click listener, so it must stay the
	 * same list object for the life of the view.
	 */
	private List<Job> posts;

	private ProgressDialog mProgressDialog;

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
		mContext = getActivity();

		mProgressDialog = new ProgressDialog(mContext);
		// This is the list the adapter is built on. Later loads change it in place so
		// notifyDataSetChanged sees the new rows. A new view gets a new adapter on that list.
		posts = new ArrayList<Job>();
		mAdapter = null;

		initView(inflater);
		initEvent();

		getPostRecent();

		return mainView;
	}

	/**
	 * 获取最新的工作
	 */
	private void getPostRecent() {
		// Always asks for page 1 with 20 rows at the location held in MyApp, so a refresh replaces
		// the list rather than fetching a further page.
		String postRecentUrl = ApiClient.getPostRecent(1, 20,
				MyApp.getLontitude(), MyApp.getLatitude());

		Log.d(TAG, "postRecentUrl:" + postRecentUrl);

		HttpUtil.getClient().get(postRecentUrl,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						Log.d(TAG, "getPostRecent -- content:" + content);

						if (!TextUtils.isEmpty(content)) {
							List<Job> newPosts = Job.parseToList(content);

							// An empty body or an empty parsed list leaves the list untouched;
							// onFinish then ends the refresh.
							if (newPosts != null && newPosts.size() != 0) {

								// On a pull refresh the old rows are dropped first, so the list
								// ends up holding only the latest page. On the first load the list
								// is empty, so adding gives the same result.
								if (isRefresh) {
									posts.clear();
									// onLoad clears isRefresh here, so onFinish does not stop the
									// header a second time after a successful refresh.
									onLoad();
								}

								posts.addAll(newPosts);
								setAdapter(posts);
							}
						}

					}

					@Override
					public void onStart() {
						super.onStart();

						// During a pull refresh the XListView header already shows progress, so
						// the blocking dialog is used only for the non-refresh load.
						if (!isRefresh) {
							if (mProgressDialog == null) {
								mProgressDialog = new ProgressDialog(mContext);
							}
							mProgressDialog.show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();

						// The isShowing check skips hiding when onStart never showed the dialog.
						if (!isRefresh && mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.hide();
						}

						// A refresh that failed or brought no rows ends here too.
						if (isRefresh) {
							onLoad();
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

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("HomeFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();

		// 友盟统计
		MobclickAgent.onPageEnd("HomeFragment");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView makes a new dialog, so the hidden one is released with its view.
		mProgressDialog.dismiss();
	}

	/**
	 * 初始化layoutView
	 * 
	 * @param inflater
	 */
	private void initView(LayoutInflater inflater) {
		// Inflated without a parent, so no container layout params are applied to the root.
		mainView = inflater.inflate(R.layout.tab_home, null);
		btnSearch = (Button) mainView.findViewById(R.id.btn_home_search);
		tvLogin = (TextView) mainView.findViewById(R.id.tv_login);
		mListView = (XListView) mainView.findViewById(R.id.lv_work);

		mListView.setOnItemClickListener(myOnItemClickListener);

		// Only pull-down refresh is enabled. The load-more footer is hidden and onLoadMore does
		// nothing, so only the first page is ever listed.
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadVisible(false);
		mListView.setXListViewListener(this);
	}

	/**
	 * 初始化监听事件
	 */
	private void initEvent() {
		btnSearch.setOnClickListener(searchClickListener);
		tvLogin.setOnClickListener(loginClickListener);
	}

	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			Intent intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
		}
	};

	private View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}
	};

	private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent = new Intent(mContext, PostDetail.class);
			intent.putExtra("title", getString(R.string.post_detail));

			// 列表有下拉刷新头部，位置需减一
			intent.putExtra("job", posts.get(position - 1));
			startActivity(intent);

		}
	};

	/**
	 * The first call builds the adapter on the list it is given and attaches it. Later calls only
	 * notify, so they rely on that first list being the one changed in place.
	 */
	protected void setAdapter(List<Job> posts) {
		if (mAdapter == null) {
			mAdapter = new PostAdapter(mContext, posts);
			mListView.setAdapter(mAdapter);

		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * True from onRefresh until onLoad runs. The request callbacks read it to tell a pull refresh
	 * from the load made in onCreateView.
	 */
	boolean isRefresh = false;

	/**
	 * Ends a pull refresh: clears the flag, stops the header and footer animations and stamps the
	 * header's last refresh time.
	 */
	private void onLoad() {
		isRefresh = false;
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime();
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		getPostRecent();
	}

	@Override
	public void onLoadMore() {

	}
}
