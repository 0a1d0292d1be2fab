/*
 * Exercises creating and then editing a resume. The resume screen, opened as after login, starts
 * ResumeCrateActivity for a result. The form's commit posts the fields, and the result code it
 * returns makes the resume screen reload and show them. Checks read both the screens and what
 * backend.resume kept for PHONE, with month fields kept as the millisecond time of the month's
 * first day. A second test removes the network, so the commit stops with a toast and the form
 * stays open.
 */
package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.norvetia.android.personal.ui.LoginActivity;
import com.norvetia.android.personal.ui.more.ResumeActivity;
import com.norvetia.android.personal.ui.more.ResumeCrateActivity;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ResumeTest extends Screens {

	/** The resume screen as the login opens it for the logged-in user. */
	private ResumeActivity openResume() {
		logIn(open(LoginActivity.class));
		Intent intent = new Intent(app(), ResumeActivity.class);
		intent.putExtra(ResumeActivity.FROM, ResumeActivity.FROM_LOGIN);
		return open(ResumeActivity.class, intent);
	}

	private static void pickMonth(ResumeCrateActivity form, int button, int year, int month) {
		click(form, button);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (2018, 2) means March 2018. The day does not
		// matter: the kept value is the month's start.
		picker.updateDate(year, month, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the dialog's callback has updated the button text before it is
		// read.
		settle();
	}

	private static long monthStart(String text) throws Exception {
		// Gives the local-time millis of the first of the month, e.g. "2018-03" gives 2018-03-01
		// 00:00, matching what the form sends.
		return new SimpleDateFormat("yyyy-MM").parse(text).getTime();
	}

	private static void commit(ResumeActivity resume, ResumeCrateActivity form, int result) {
		click(form, R.id.tv_resume_commite);
		// The form finishes only after the create or update call answers, so finishing marks a
		// completed commit.
		waitFor("committed", form::isFinishing);
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		// The result code tells the resume screen whether a resume was created or modified.
		assertEquals(result, shadowOf(form).getResultCode());
		returnResult(resume, form);
	}

	@Test
	public void createThenModifyTheResume() throws Exception {
		ResumeActivity resume = openResume();
		// A freshly reset backend has no resume for this user, so the empty-state layout must
		// show.
		waitFor("no resume", () -> resume.findViewById(R.id.ll_resume_nothingness).getVisibility() == View.VISIBLE);
		click(resume, R.id.btn_resume_create);
		ResumeCrateActivity form = open(ResumeCrateActivity.class, shadowOf(resume).peekNextStartedActivityForResult().intent);
		// A new form starts with 大专 selected in the education spinner.
		assertEquals("大专", ((Spinner) form.findViewById(R.id.spinner_edu)).getSelectedItem());
		type(form, R.id.et_resume_name, "王明");
		type(form, R.id.et_resume_age, "26");
		type(form, R.id.et_resume_tel, PHONE);
		type(form, R.id.et_resume_salary_low, "10");
		type(form, R.id.et_resume_salary_high, "15");
		type(form, R.id.et_resume_company, "云帆科技");
		((Spinner) form.findViewById(R.id.spinner_edu)).setSelection(3);
		((Spinner) form.findViewById(R.id.spinner_years_of_working)).setSelection(2);
		((RadioButton) form.findViewById(R.id.rb_resume_part_time)).setChecked(true);
		// The button shows the picked month without zero padding ("2018-3"), while the resume
		// screen later shows "2018-03".
		pickMonth(form, R.id.btn_resume_exp_start, 2018, 2);
		assertEquals("2018-3", text(form, R.id.btn_resume_exp_start));
		pickMonth(form, R.id.btn_resume_edu_end, 2017, 6);
		// Month index 6 of 2017 is July, kept as eduEnd for 2017-07.
		commit(resume, form, ResumeActivity.RESULT_CODE_RESUME_CREATE_SUCCESS);

		Map<String, String> kept = backend.resume(PHONE);
		assertEquals("王明", kept.get("uname"));
		assertEquals("本科", kept.get("edu"));
		assertEquals("1-3年", kept.get("years"));
		assertEquals("兼职", kept.get("jobType"));
		assertEquals(String.valueOf(monthStart("2018-03")), kept.get("comStart"));
		assertEquals(String.valueOf(monthStart("2017-07")), kept.get("eduEnd"));
		// The end of work experience was never picked, so it is sent and kept as an empty string.
		assertEquals("", kept.get("comEnd"));

		waitFor("resume shown", () -> "王明".equals(text(resume, R.id.tv_resume_name)));
		// The salaries typed as 10 and 15 are shown with a K suffix.
		assertEquals("10K", text(resume, R.id.tv_resume_salary_low));
		assertEquals("15K", text(resume, R.id.tv_resume_salary_high));
		assertEquals("2018-03", text(resume, R.id.tv_resume_exp_start));
		assertEquals("2017-07", text(resume, R.id.tv_resume_edu_end));
		assertEquals(View.VISIBLE, resume.findViewById(R.id.tv_resume_modify).getVisibility());

		click(resume, R.id.tv_resume_modify);
		// Modify reopens the same form class, now prefilled from the kept resume.
		form = open(ResumeCrateActivity.class, shadowOf(resume).peekNextStartedActivityForResult().intent);
		assertEquals("本科", ((Spinner) form.findViewById(R.id.spinner_edu)).getSelectedItem());
		assertEquals("1-3年", ((Spinner) form.findViewById(R.id.spinner_years_of_working)).getSelectedItem());
		assertTrue(((RadioButton) form.findViewById(R.id.rb_resume_part_time)).isChecked());
		assertEquals("2018-03", text(form, R.id.btn_resume_exp_start));
		type(form, R.id.et_resume_name, "王小明");
		commit(resume, form, ResumeActivity.RESULT_CODE_RESUME_MODIFY_SUCCESS);
		assertEquals("王小明", backend.resume(PHONE).get("uname"));
		// comStart is unchanged after the edit, so the prefilled month is sent back as the same
		// millis.
		assertEquals(String.valueOf(monthStart("2018-03")), backend.resume(PHONE).get("comStart"));
		waitFor("resume updated", () -> "王小明".equals(text(resume, R.id.tv_resume_name)));
	}

	@Test
	public void commitWithoutNetworkSendsNothing() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing both the active network and the mobile network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		ResumeCrateActivity form = open(ResumeCrateActivity.class);
		click(form, R.id.tv_resume_commite);
		assertEquals(form.getString(R.string.common_network_not_available), ShadowToast.getTextOfLatestToast());
		// The form stays open because nothing was committed and no result is returned.
		assertEquals(false, form.isFinishing());
	}
}
