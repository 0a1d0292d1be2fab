package com.norvetia.android.personal.bean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Notice {
	
	/**
	 * Fields are filled by Gson in parseToList; the adapter reads them through the getters.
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

	/**
	 * 解析面试通知列表; 不是通知列表时返回null
	 */
	public static List<Notice> parseToList(String content) {
		return BaseBean.parseList(content, new TypeToken<ArrayList<Notice>>() {
		}.getType());
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getPostName() {
		return postName;
	}

	public String getInterviewTime() {
		return interviewTime;
	}

	public String getInterviewAdrress() {
		return interviewAdrress;
	}

	public String getInterviewTel() {
		return interviewTel;
	}
}
