/*
 * Wraps one ProgressDialog built from the stored context. show rebuilds the dialog if dismiss has
 * cleared it, and hide acts only while the dialog is showing. dismiss drops the reference, so the
 * next show creates a fresh dialog.
 */
package com.norvetia.android.personal.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * This class is a briefly encapsulation for {@link ProgressDialog}
 */
public class MyProgressDialog {

	private Context context = null;
	private ProgressDialog mProgressDialog = null;

	public MyProgressDialog(Context context) {
		mProgressDialog = new ProgressDialog(context);
		this.context = context;
	}

	public void show() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
		}
		mProgressDialog.show();
	}

	public void hide() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.hide();
		}
	}

	public void dismiss() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

}
