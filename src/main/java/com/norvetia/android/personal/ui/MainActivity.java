/*
 * Hosts three tabs (home, messages, my), each a Fragment in the fragments list at the tab's index.
 * onCreate adds only the home fragment. A tab tap calls displayTab, which adds the fragment the
 * first time it is used; showTab then shows it and hides the rest, and diaplayBg swaps icons and
 * text colours to mark it. currentTab is the index these methods share. Leaving takes a second
 * back press within 1.5 seconds, and a final close ends the process.
 */
package com.norvetia.android.personal.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.norvetia.android.personal.AppStart.MyLocationListener;
import com.norvetia.android.personal.R;
import com.norvetia.android.personal.ui.fragment.HomeFragment;
import com.norvetia.android.personal.ui.fragment.MsgFragment;
import com.norvetia.android.personal.ui.fragment.MyFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements OnClickListener {

	private static String TAG = "MainActivity";
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private LinearLayout ll_tab_home,ll_tab_message,ll_tab_my;
	private ImageView iv_tab_home,iv_tab_message,iv_tab_my;
	private TextView tv_tab_home,tv_tab_message,tv_tab_my;

	/**
	 * Index in fragments of the visible tab; it starts at 0 because onCreate adds the home
	 * fragment.
	 */
	int currentTab = 0;
	/**
	 * Time in milliseconds of the last back press that showed the hint; with 0 the first press
	 * always shows it.
	 */
	private long lastBackTime = 0L;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tab fragments are made anew below, so none are restored from a saved state.
		super.onCreate(null);
		setContentView(R.layout.main);

		// 初始化友盟SDK
		MobclickAgent.updateOnlineConfig(this);
		// 初始化意见反馈SDK
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		initView();
		initEvent();
		// The order sets the tab indices (0 home, 1 messages, 2 my), which onClick and diaplayBg
		// must match.
		fragments.add(new HomeFragment());
		fragments.add(new MsgFragment());
		fragments.add(new MyFragment());
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		// Only the home fragment is added now; the others are added when they are first chosen.
		ft.add(R.id.tab_content, fragments.get(0));
		ft.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 友盟
		 */
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		/**
		 * 友盟
		 */
		MobclickAgent.onPause(this);
	}

	private void initView() {
		ll_tab_home = (LinearLayout) findViewById(R.id.ll_tab_home);
		iv_tab_home = (ImageView) findViewById(R.id.iv_tab_home);
		tv_tab_home = (TextView) findViewById(R.id.tv_tab_home);
		ll_tab_message  = (LinearLayout) findViewById(R.id.ll_tab_message);
		iv_tab_message = (ImageView) findViewById(R.id.iv_tab_message);
		tv_tab_message = (TextView) findViewById(R.id.tv_tab_message);
		ll_tab_my = (LinearLayout) findViewById(R.id.ll_tab_my);
		iv_tab_my       = (ImageView) findViewById(R.id.iv_tab_my);
		tv_tab_my = (TextView) findViewById(R.id.tv_tab_my);
	}

	private void initEvent() {

		ll_tab_home.setOnClickListener(this);
		ll_tab_message.setOnClickListener(this);
		ll_tab_my.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tab_home:
			// Tapping the tab already shown does nothing.
			if (currentTab != 0) {
				displayTab(0);
				diaplayBg(0);
			}
			break;
		case R.id.ll_tab_message:
			if (currentTab != 1) {
				displayTab(1);
				diaplayBg(1);
			}
			break;
		case R.id.ll_tab_my:
			if (currentTab != 2) {
				displayTab(2);
				diaplayBg(2);
			}
			break;
		}
	}

	/**
	 * The chosen index gets the _2 icon and common_color text, and the other tabs get _1 icons and
	 * black_2; an index outside 0 to 2 changes nothing.
	 */
	private void diaplayBg(int index) {
		switch (index) {
		case 0:
			iv_tab_home.setImageResource(R.drawable.tab_home_2);
			iv_tab_message.setImageResource(R.drawable.tab_msg_1);
			iv_tab_my.setImageResource(R.drawable.tab_my_1);

			tv_tab_home.setTextColor(getResources().getColor(R.color.common_color));
			tv_tab_message.setTextColor(getResources().getColor(R.color.black_2));
			tv_tab_my.setTextColor(getResources().getColor(R.color.black_2));
			break;
		case 1:
			iv_tab_home.setImageResource(R.drawable.tab_home_1);
			iv_tab_message.setImageResource(R.drawable.tab_msg_2);
			iv_tab_my.setImageResource(R.drawable.tab_my_1);

			tv_tab_home.setTextColor(getResources().getColor(R.color.black_2));
			tv_tab_message.setTextColor(getResources().getColor(R.color.common_color));
			tv_tab_my.setTextColor(getResources().getColor(R.color.black_2));
			break;
		case 2:
			iv_tab_home.setImageResource(R.drawable.tab_home_1);
			iv_tab_message.setImageResource(R.drawable.tab_msg_1);
			iv_tab_my.setImageResource(R.drawable.tab_my_2);

			tv_tab_home.setTextColor(getResources().getColor(R.color.black_2));
			tv_tab_message.setTextColor(getResources().getColor(R.color.black_2));
			tv_tab_my.setTextColor(getResources().getColor(R.color.common_color));
			break;
		}
	}

	private void displayTab(int tabIndex) {
		// 调用fragment的pause
		fragments.get(currentTab).onPause();
		Fragment fragment = fragments.get(tabIndex);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// A fragment already added gets onResume; a new one is added in ft and goes through its
		// normal lifecycle once committed.
		if (fragment.isAdded()) {
			fragment.onResume();
		} else {
			ft.add(R.id.tab_content, fragment);
		}
		// showTab changes currentTab, so the onPause above must run first to reach the tab being
		// left.
		showTab(tabIndex);
		ft.commit();
	}

	private void showTab(int idx) {
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			// Each fragment gets its own transaction, committed in turn.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (idx == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		currentTab = idx;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A configuration change, such as turning the screen, makes the activity anew, so the
		// process is only ended when it closes for good.
		if (isChangingConfigurations()) {
			return;
		}
		/**
		 * 友盟
		 */
		MobclickAgent.onKillProcess(this);
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// Strictly greater, so exactly 1500 ms counts as a second press. Example: with
			// lastBackTime 10000, a press at 11200 passes to default handling, while a press at
			// 12000 shows the hint again and resets the time.
			if ((currentTime - lastBackTime) > 1500) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				lastBackTime = currentTime;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
