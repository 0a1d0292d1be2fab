/*
 * Holds the message string returned for a feedback submission.
 */
package com.norvetia.android.personal.bean;

/**
 * 意见反馈的返回
 */
public class FeedbackBean extends BaseBean {

	private String msg;

	public String getMsg() {
		return msg;
	}
}
