/*
 * Walks the login and registration screens against the test backend. Login is checked field by
 * field, then with a wrong and a right password, and also from the resume entry point.
 * Registration covers the two-step path with its SMS code and countdown, the one-screen form, and
 * the date step. Toasts are the main signal: immediate checks read the latest toast, while checks
 * that wait on a server reply use waitForToast.
 */
package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.norvetia.android.personal.config.AppConstants;
import com.norvetia.android.personal.ui.LoginActivity;
import com.norvetia.android.personal.ui.MainActivity;
import com.norvetia.android.personal.ui.more.ResumeActivity;
import com.norvetia.android.personal.ui.regist.RegistFirst;
import com.norvetia.android.personal.ui.regist.RegistSecond;
import com.norvetia.android.personal.ui.regist.RegistSimplifyActivity;
import com.norvetia.android.personal.ui.regist.RegistThird;
import com.norvetia.android.personal.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends Screens {

	@Test
	public void loginFromHomeChecksItsFieldsThenKeepsTheUser() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.tv_login);
		LoginActivity login = next(main, LoginActivity.class);

		// An empty phone is rejected before the password is looked at.
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.login_hint_phone), ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_phone_num, PHONE);
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.login_hint_password), ShadowToast.getTextOfLatestToast());
		// A wrong password stores no user and leaves the screen open. The failure toast appears
		// only after the request completes.
		type(login, R.id.et_password, "wrong1");
		click(login, R.id.btn_login);
		waitForToast(login.getString(R.string.login_failure));
		assertNull(MyApp.getUserInfo());
		assertFalse(login.isFinishing());

		// After the successful login, the user is held in MyApp and the nickname saved to
		// preferences. The result code tells the caller that login succeeded.
		logIn(login);
		assertEquals("小王", MyApp.getUserInfo().getNickName());
		assertEquals("小王", PreferenceUtils.getInstance(login).getNikeName());
		assertEquals(AppConstants.RESULT_CODE_LOGIN_SUCCESS, shadowOf(login).getResultCode());
	}

	@Test
	public void aWrongPasswordWhileLoggedInFailsAndKeepsTheScreenOpen() {
		// The user logs in first, to show that an existing session does not let a wrong password
		// through.
		logIn(open(LoginActivity.class));
		LoginActivity again = open(LoginActivity.class);
		type(again, R.id.et_phone_num, PHONE);
		type(again, R.id.et_password, "wrong1");
		click(again, R.id.btn_login);
		waitForToast(again.getString(R.string.login_failure));
		assertFalse(again.isFinishing());
	}

	@Test
	public void loginFromTheResumeOpensTheResume() {
		Intent intent = new Intent(app(), LoginActivity.class);
		// With FROM_RESUME, a successful login goes on to ResumeActivity, marked as coming from
		// login.
		intent.putExtra(LoginActivity.FROM_WHERE, LoginActivity.FROM_RESUME);
		LoginActivity login = open(LoginActivity.class, intent);
		logIn(login);
		ResumeActivity resume = next(login, ResumeActivity.class);
		assertEquals(ResumeActivity.FROM_LOGIN, resume.getIntent().getStringExtra(ResumeActivity.FROM));
	}

	@Test
	public void twoStepRegistrationWithTheSmsCodeThenLogin() {
		String phone = "13900000001";
		LoginActivity first = open(LoginActivity.class);
		click(first, R.id.tv_login_regist);
		RegistFirst regist = next(first, RegistFirst.class);
		// Each row holds a phone, a password and the expected toast. The rows are: empty phone; 10
		// digits; 11 digits not starting with 1; valid phone without a password; and a 5-character
		// password, one short of the 6-character minimum.
		String[][] refused = { { "", "", "请输入手机号" }, { "1390000000", "", "请输入正确的手机号" },
				{ "23900000001", "", "请输入正确的手机号" }, { phone, "", "请输入密码" }, { phone, "12345", "密码至少6位" } };
		for (String[] r : refused) {
			type(regist, R.id.et_regist_phone_num, r[0]);
			type(regist, R.id.et_password, r[1]);
			click(regist, R.id.btn_regist_next);
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
		}
		// The last row left the valid phone in its field, so only the password is retyped.
		type(regist, R.id.et_password, "secret1");
		click(regist, R.id.btn_regist_next);

		RegistSecond second = next(regist, RegistSecond.class);
		// The second step sends the code as soon as it opens, and the backend then holds the code
		// for this phone.
		waitForToast("验证码已发送，请注意查收");
		String code = backend.smsCode(phone);
		// While the countdown runs, the button text ends in seconds and the button refuses clicks.
		assertTrue(text(second, R.id.btn_get_captcha).endsWith("秒"));
		assertFalse(second.findViewById(R.id.btn_get_captcha).isClickable());
		click(second, R.id.btn_regist_next);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Picks a six-digit code that is certain to be wrong: "111111" if the real code is
		// "000000", otherwise "000000".
		type(second, R.id.et_verification, code.equals("000000") ? "111111" : "000000");
		click(second, R.id.btn_regist_next);
		waitForToast("验证码错误");

		// Advancing the main looper by 61 s outlasts the countdown. The button then offers a
		// resend and accepts clicks again.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", text(second, R.id.btn_get_captcha));
		assertTrue(second.findViewById(R.id.btn_get_captcha).isClickable());

		type(second, R.id.et_verification, code);
		click(second, R.id.btn_regist_next);
		waitForToast("注册成功");
		// Success returns to the login screen with the phone prefilled. The new account's nickname
		// turns out to be its phone number.
		LoginActivity login = next(second, LoginActivity.class);
		assertEquals(phone, text(login, R.id.et_phone_num));
		type(login, R.id.et_password, "secret1");
		click(login, R.id.btn_login);
		waitFor("login", login::isFinishing);
		assertEquals(phone, MyApp.getUserInfo().getNickName());

		// Reopening the second step for a phone that is already registered is refused by the
		// server.
		Intent again = new Intent(app(), RegistSecond.class);
		again.putExtra(RegistFirst.PHONE_NUM, phone);
		open(RegistSecond.class, again);
		waitForToast("这个手机号码已注册");
	}

	@Test
	public void theCodeButtonStaysShutWhileTheFirstCodeIsAskedFor() {
		Intent intent = new Intent(app(), RegistSecond.class);
		intent.putExtra(RegistFirst.PHONE_NUM, "13900000002");
		// After create() alone, before start and resume, the code button is not clickable.
		ActivityController<RegistSecond> screen = Robolectric.buildActivity(RegistSecond.class, intent).create();
		View button = screen.get().findViewById(R.id.btn_get_captcha);
		assertFalse(button.isClickable());
		// The first code request starts once the screen is resumed. A tap while that request is
		// pending must not add a second one, so exactly one request is recorded.
		screen.start().postCreate(null).resume().visible();
		tap(button, 1, 1);
		waitForToast("验证码已发送，请注意查收");
		assertEquals(1, KeepingThreadPool.requests.size());
	}

	@Test
	public void oneScreenRegistrationReturnsThePhoneOrFails() {
		RegistSimplifyActivity regist = open(RegistSimplifyActivity.class);
		// PHONE is already registered, so even a valid password fails and the screen stays open.
		type(regist, R.id.et_regist_phone_num, PHONE);
		// A 5-character password is rejected locally before any request is made.
		type(regist, R.id.et_regist_pwd, "12345");
		click(regist, R.id.btn_regist_commit);
		assertEquals("密码最少6位", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.et_regist_pwd, "secret1");
		click(regist, R.id.btn_regist_commit);
		waitForToast("注册失败");
		assertFalse(regist.isFinishing());

		type(regist, R.id.et_regist_phone_num, "13900000002");
		click(regist, R.id.btn_regist_commit);
		waitFor("registered", regist::isFinishing);
		// Success returns result code 200 and puts the new phone in the "phoneNum" extra.
		assertEquals(200, shadowOf(regist).getResultCode());
		assertEquals("13900000002", shadowOf(regist).getResultIntent().getStringExtra("phoneNum"));
	}

	@Test
	public void thirdStepWritesThePickedDateAndOpensMain() {
		RegistThird third = open(RegistThird.class);
		DatePicker picker = (DatePicker) third.findViewById(R.id.date_picker);
		// These are the picker's default values. Months are zero-based, so month 0 is the first
		// month.
		assertEquals(2014, picker.getYear());
		assertEquals(0, picker.getMonth());
		assertEquals(1, picker.getDayOfMonth());
		// Month index 5 appears as the sixth month in the label text.
		picker.updateDate(2015, 5, 20);
		assertEquals("请输入宝宝生日 ：2015年6月20日。", text(third, R.id.tv_regist_date));
		click(third, R.id.btn_regist_commit);
		// Commit opens MainActivity and finishes this step.
		assertEquals(MainActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
		assertTrue(third.isFinishing());
	}
}
