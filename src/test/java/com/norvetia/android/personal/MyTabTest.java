/*
 * Covers the My tab. Its login entry gives way to the nickname once a login returns, a login made
 * from another tab shows there too, and the resume entry either asks for a login or opens
 * ResumeActivity. The last test stores a resume directly through the app's HTTP client before
 * opening the screen, then checks that the saved fields reach the resume view.
 */
package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norvetia.android.personal.config.AppConstants;
import com.norvetia.android.personal.ui.LoginActivity;
import com.norvetia.android.personal.ui.MainActivity;
import com.norvetia.android.personal.ui.more.Beans;
import com.norvetia.android.personal.ui.more.ResumeActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norvetia.android.personal.api.Urls;
import com.norvetia.android.personal.utils.DateUtil;
import com.norvetia.android.personal.utils.HttpUtil;

import org.junit.Test;

public class MyTabTest extends Screens {

	@Test
	public void loginEntryLogsInForResultThenShowsTheNickname() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.ll_tab_my);
		// Logged out, the login prompt is visible and the nickname hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_tab_my_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_tab_my_nikename).getVisibility());

		click(main, R.id.tv_tab_my_login);
		// Login is opened for result and tagged "MyFragment" as its origin. The test opens it
		// itself and hands the result back.
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals("MyFragment", started.getStringExtra(AppConstants.FROM_WHERE));
		LoginActivity login = open(LoginActivity.class, started);
		logIn(login);
		returnResult(main, login);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_tab_my_nikename).getVisibility());
		assertEquals("小王", text(main, R.id.tv_tab_my_nikename));
		assertEquals(View.GONE, main.findViewById(R.id.tv_tab_my_login).getVisibility());

		// logged in now: the resume opens straight away, without one yet
		click(main, R.id.tv_my_resume);
		// The resume screen does not start at once on the click, so the test polls until it has
		// started.
		waitFor("resume", () -> shadowOf(main).peekNextStartedActivity() != null);
		ResumeActivity resume = next(main, ResumeActivity.class);
		// With no resume stored, the empty state and the create button show and the resume body is
		// hidden.
		assertEquals(View.VISIBLE, resume.findViewById(R.id.ll_resume_nothingness).getVisibility());
		assertEquals(View.GONE, resume.findViewById(R.id.scrollview_resume_exist).getVisibility());
		assertEquals(View.VISIBLE, resume.findViewById(R.id.btn_resume_create).getVisibility());
	}

	@Test
	public void aLoginFromAnotherTabShowsOnTheMyTab() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.ll_tab_my);
		click(main, R.id.ll_tab_home);
		click(main, R.id.tv_login);
		// The login is made from the home tab; revisiting the My tab must still show the nickname.
		logIn(next(main, LoginActivity.class));
		click(main, R.id.ll_tab_my);
		assertEquals("小王", text(main, R.id.tv_tab_my_nikename));
		assertEquals(View.GONE, main.findViewById(R.id.tv_tab_my_login).getVisibility());
	}

	@Test
	public void resumeGoesThroughLoginWhenNoOneIsLoggedInAndBeansOpen() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.ll_tab_my);
		click(main, R.id.tv_my_resume);
		LoginActivity login = next(main, LoginActivity.class);
		// Without a user, the resume entry opens login marked FROM_RESUME.
		assertEquals(LoginActivity.FROM_RESUME, login.getIntent().getStringExtra(AppConstants.FROM_WHERE));

		click(main, R.id.tv_my_bean);
		// Beans opens without a login.
		next(main, Beans.class);
	}

	@Test
	public void myResumePassesTheKeptResumeToTheResumeScreen() {
		logIn(open(LoginActivity.class));
		// All fields are posted as strings: a name, a salary minimum of 8, and the education start
		// in epoch milliseconds.
		RequestParams params = new RequestParams();
		params.put("uname", "王明");
		params.put("salaryMin", "8");
		params.put("eduStart", "1283270400000");
		// A one-element array lets the anonymous handler set the flag that waitFor polls.
		boolean[] done = { false };
		HttpUtil.getClient().post(Urls.RESUME_CREATE, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				done[0] = true;
			}
		});
		waitFor("resume kept", () -> done[0]);

		MainActivity main = open(MainActivity.class);
		click(main, R.id.ll_tab_my);
		click(main, R.id.tv_my_resume);
		waitFor("resume", () -> shadowOf(main).peekNextStartedActivity() != null);
		ResumeActivity resume = next(main, ResumeActivity.class);
		assertEquals(View.VISIBLE, resume.findViewById(R.id.scrollview_resume_exist).getVisibility());
		assertEquals("王明", text(resume, R.id.tv_resume_name));
		// The salary minimum is shown with a K suffix, and the education start is formatted by
		// DateUtil as yyyy-MM.
		assertEquals("8K", text(resume, R.id.tv_resume_salary_low));
		assertEquals(DateUtil.format(1283270400000L, "yyyy-MM"), text(resume, R.id.tv_resume_edu_start));
	}
}
