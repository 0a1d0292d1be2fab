/*
 * Covers start-up and MainActivity's shell. The launcher intent opens AppStart, which records the
 * last known location and hands over to MainActivity, whose job list then measures distances from
 * that location. The other tests click through the three tabs checking colours, icons and visible
 * fragments, rebuild the activity after a tab change, and press back twice.
 */
package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvetia.android.personal.ui.MainActivity;
import com.norvetia.android.personal.ui.fragment.HomeFragment;
import com.norvetia.android.personal.ui.fragment.MsgFragment;
import com.norvetia.android.personal.ui.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends Screens {

	@Test
	public void launcherStoresTheLocationAndOpensTheHomeListNearIt() {
		// The location is set before launch so AppStart can read it.
		setLastKnownLocation(39.983, 116.316);
		// The package's launcher intent must resolve to AppStart, and the application object must
		// be MyApp.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(AppStart.class.getName(), launch.getComponent().getClassName());
		assertTrue(app() instanceof MyApp);

		AppStart start = open(AppStart.class, launch);
		// AppStart finishes itself as soon as it has handed over.
		assertTrue(start.isFinishing());
		// A 1e-9 tolerance, because the stored doubles should come back exactly as they were set.
		assertEquals(39.983, MyApp.getLatitude(), 1e-9);
		assertEquals(116.316, MyApp.getLontitude(), 1e-9);

		MainActivity main = next(start, MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.lv_work);
		waitFor("recent jobs", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// the first job's company stands at the stored location
		assertEquals(0f, ((com.norvetia.android.personal.bean.Job) list.getAdapter().getItem(1)).getDistance(), 0f);
	}

	@Test
	public void tabsShowTheirFragmentAndTakeTheSelectedLook() {
		MainActivity main = open(MainActivity.class);
		// The selected and normal text colours are read from resources, so the comparison matches
		// what the tabs apply.
		int selected = main.getColor(R.color.common_color), normal = main.getColor(R.color.black_2);
		int[] tabs = { R.id.ll_tab_message, R.id.ll_tab_my, R.id.ll_tab_home };
		int[] texts = { R.id.tv_tab_message, R.id.tv_tab_my, R.id.tv_tab_home };
		int[] icons = { R.id.iv_tab_message, R.id.iv_tab_my, R.id.iv_tab_home };
		int[] selectedIcons = { R.drawable.tab_msg_2, R.drawable.tab_my_2, R.drawable.tab_home_2 };
		Class<?>[] fragments = { MsgFragment.class, MyFragment.class, HomeFragment.class };
		// Tabs are clicked in message, my, home order. After each click every tab is checked, so a
		// selected look left on the previous tab fails the test.
		for (int t = 0; t < tabs.length; t++) {
			click(main, tabs[t]);
			for (int o = 0; o < tabs.length; o++) {
				assertEquals(o == t ? selected : normal, ((TextView) main.findViewById(texts[o])).getCurrentTextColor());
				int icon = shadowOf(((ImageView) main.findViewById(icons[o])).getDrawable()).getCreatedFromResId();
				// True exactly when the icon was created from the tab's selected drawable, which
				// must hold only for the clicked tab.
				assertEquals(o == t, icon == selectedIcons[o]);
			}
			for (Fragment f : main.fragments) {
				// Each fragment must be added and visible exactly when it is of the clicked tab's
				// type.
				assertEquals(fragments[t].isInstance(f), f.isAdded() && f.isVisible());
			}
		}
	}

	@Test
	public void turningTheScreenRebuildsMainWithOneTabShown() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		click(screen.get(), R.id.ll_tab_my);
		// recreate simulates a configuration change while the my tab is selected. Afterwards
		// exactly one child of the tab container may be visible, so restored and newly added
		// fragments cannot both show.
		screen.recreate();
		settle();
		ViewGroup content = (ViewGroup) screen.get().findViewById(R.id.tab_content);
		int shown = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void backTwiceWithinOneAndAHalfSecondsLeaves() {
		MainActivity main = open(MainActivity.class);
		// The first back press is consumed (returns true), shows a toast and leaves the activity
		// open.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Clearing toasts makes the null check below prove that the second press shows none.
		ShadowToast.reset();

		// The second press comes right after the first, dispatched as a down and an up, and it
		// must finish the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}
}
