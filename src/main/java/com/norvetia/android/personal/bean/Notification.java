package com.norvetia.android.personal.bean;

public class Notification {
	
	/**
	 * Fields are private with no accessors, so only reflection-based mappers such as Gson can fill
	 * or read them.
	 */
	private int id;									//		面试通知ID
	private String companyName;						//		公司名称
	private String postName;						//		职位名称
	private int userId;								//		用户ID
	private String userRealName;					//		用户真实姓名
	private String interviewTime;					//		面试时间
	private String interviewAdrress;				//		面试地址
	private String interviewTel;					//		面试联系方式
	private String interviewContent;				//		面试描述
	private String sendTime;						//		发送(面试通知)时间
	
}
