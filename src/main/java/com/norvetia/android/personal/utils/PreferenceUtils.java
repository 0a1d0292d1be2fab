/*
 * Lazily created singleton over the private saveInfo preferences that stores a nickname. Only the
 * context passed on the first getInstance call is used. setNikeName needs getInstance to have run
 * first, because it writes through the static editor. getNikeName returns the empty string when
 * nothing is saved.
 */
package com.norvetia.android.personal.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	public static final String PREFERENCE_NAME = "saveInfo";

	private static SharedPreferences mSharedPreferences;

	private static SharedPreferences.Editor editor;

	private static PreferenceUtils mPreferenceUtils;

	private String USER_NIKE_NAME = "user_nike_name";

	private PreferenceUtils(Context cxt) {
		mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	public static PreferenceUtils getInstance(Context cxt) {
		if (mPreferenceUtils == null) {
			mPreferenceUtils = new PreferenceUtils(cxt);
		}
		// Takes a new editor on every call, so each caller gets an editor fresh from getInstance.
		editor = mSharedPreferences.edit();

		return mPreferenceUtils;
	}

	public void setNikeName(String nikeName) {
		PreferenceUtils.editor.putString(USER_NIKE_NAME, nikeName);
		// commit writes to storage synchronously on the calling thread.
		PreferenceUtils.editor.commit();
	}

	public String getNikeName() {
		return mSharedPreferences.getString(USER_NIKE_NAME, "");
	}
}
