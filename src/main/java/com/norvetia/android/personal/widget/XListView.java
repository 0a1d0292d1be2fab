/*
 * The pull-down state lives in two places: the height of the header view inside its holder, and
 * the mPullRefreshing flag. A move at the top of the list changes that height by the finger
 * distance divided by OFFSET_RATIO. On release, a height beyond the header content's own height
 * starts a refresh: the header is held at that height and onRefresh is called. Otherwise the
 * header collapses. The caller ends a refresh with stopRefresh and a load with stopLoadMore.
 * onLoadMore is called only from a footer click.
 */
package com.norvetia.android.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.utils.DateUtil;

/**
 * 下拉刷新的ListView: 顶部有一个下拉头, 底部有一个"查看更多"的尾部.
 * 在列表顶部下拉并松开, 拉出的高度超过下拉头的高度时进入刷新状态并回调onRefresh().
 */
public class XListView extends ListView {

	/** 下拉的阻尼, 手指移动的距离除以它得到下拉头拉出的高度 */
	private static final float OFFSET_RATIO = 1.8f;

	/**
	 * -1 means no finger position is being tracked; it is set back to -1 on every action other
	 * than down or move.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private View mHeaderView;
	private View mHeaderViewContent;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	private ProgressBar mHeaderProgressBar;
	/**
	 * The full height of the header content, taken from its layout. It is both the release
	 * threshold and the height held while refreshing.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgressBar;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// the header sits in a holder whose height is the part pulled out
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		LinearLayout headerHolder = new LinearLayout(context);
		// The header starts at height 0, so it stays hidden until pulled.
		headerHolder.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// This reads the height declared in the layout params, so the header content needs an
		// exact height in its layout; wrap_content or match_parent would be a negative constant
		// here.
		mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
		// Added as a non-selectable header with no data object.
		addHeaderView(headerHolder, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterView.findViewById(R.id.xlistview_footer_content).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a footer tap does nothing, and the loading text is not
				// shown either.
				if (mListViewListener != null) {
					mFooterHintView.setText("正在加载...");
					mFooterProgressBar.setVisibility(View.VISIBLE);
					mListViewListener.onLoadMore();
				}
			}
		});
		addFooterView(mFooterView);
	}

	/** 打开或关闭下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/** 显示或隐藏底部的"查看更多" */
	public void setPullLoadVisible(boolean visible) {
		mFooterView.findViewById(R.id.xlistview_footer_content).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 刷新结束, 收起下拉头 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running, so a call during a plain pull leaves the
		// header where it is.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderHintView.setText(R.string.pull_to_refresh_pull_label);
			setHeaderVisibleHeight(0);
		}
	}

	/** 加载更多结束, 尾部恢复 */
	public void stopLoadMore() {
		mFooterHintView.setText("查看更多");
		mFooterProgressBar.setVisibility(View.GONE);
	}

	/** 在下拉头写上刷新的时间 */
	public void setRefreshTime() {
		mHeaderTimeView.setText(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamps at 0 so an upward move cannot give a negative height; for example, 10 plus a
		// change of -20 becomes 0.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a move that arrives with no preceding down event, so the first delta is 0 and not
		// a jump from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// For example, a 90 px downward move grows the header by (int)(90 / 1.8) = 50 px.
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
				mHeaderHintView.setText(getHeaderVisibleHeight() > mHeaderViewHeight
						? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
				// Keeps the list on the header while it changes; returning true stops ListView
				// from also scrolling for this move.
				setSelection(0);
				return true;
			}
			break;
		// Any other action, such as up or cancel, ends the drag.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && !mPullRefreshing) {
				// For example, with 60 px header content, a release at 75 px starts a refresh and
				// snaps to 60, while a release at 50 collapses to 0.
				if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderHintView.setText(R.string.pull_to_refresh_refreshing_label);
					mHeaderProgressBar.setVisibility(View.VISIBLE);
					setHeaderVisibleHeight(mHeaderViewHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
