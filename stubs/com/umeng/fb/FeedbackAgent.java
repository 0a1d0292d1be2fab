/*
 * Stand-in for the Umeng feedback SDK (a feedback service, which is not rebuilt): the members the
 * app calls, doing nothing.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}
}
