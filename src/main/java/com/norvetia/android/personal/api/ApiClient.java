package com.norvetia.android.personal.api;

/**
 * Builds full GET URLs from the Urls constants. Values are appended exactly as given, so callers
 * must pass text that needs no escaping.
 */
public class ApiClient {

	public static String login(String userName,String pwd){
		return Urls.LOGIN+"?j_username="+userName+"&j_password="+pwd;
	}

	/**
	 * 获取最近招聘
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @param x
	 * @param y
	 * @return
	 */
	public static String getPostRecent(int pageNum, int pageSize, double x, double y) {
		// Example: (1, 10, 116.40741300000002, 39.904214) gives
		// .../recent/list?pageNum=1&pageSize=10&x=116.40741300000002&y=39.904214, because doubles
		// print through Double.toString.
		return Urls.POST_LIST_RECENT + "?pageNum=" + pageNum + "&pageSize=" + pageSize + "&x=" + x + "&y=" + y;
	}

	/**
	 * 获取职位详情
	 * 
	 * @param jobID
	 * @return
	 */
	public static String getPostDetail(int jobID) {
		return Urls.POST_DETAIL + "?jobID=" + jobID;
	}

	/**
	 * 查看公司详情
	 * 
	 * @param comID
	 * @return
	 */
	public static String getCompanyDetail(int comID) {
		return Urls.COMPANY_DETAIL + "?comID=" + comID;
	}

	/**
	 * 申请职位
	 * 
	 * @param jid
	 * @param cid
	 * @return
	 */
	public static String applicantPost(int jid, int cid) {
		return Urls.POST_APPLICANT + "?jid=" + jid + "&cid=" + cid;
	}

	/**
	 * 收藏职位
	 * 
	 * @param jobID
	 * @return
	 */
	public static String favoritePost(int jobID) {
		return Urls.POST_FAVORITE + "?jobID=" + jobID;
	}

	/**
	 * 申请历史
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public static String applicantHistory(int pageNum, int pageSize) {
		return Urls.APPLICANT_HISTORY + "?pageNum=" + pageNum + "&pageSize=" + pageSize;
	}

	/**
	 * 收藏历史
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public static String favoriteHistory(int pageNum, int pageSize) {
		return Urls.FAVORITE_HISTORY + "?pageNum=" + pageNum + "&pageSize=" + pageSize;
	}

	/**
	 * 我的-面试通知列表
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public static String interviewList(int pageNum, int pageSize) {
		return Urls.INTERVIEW_NOTICE_LIST + "?pageNum=" + pageNum + "&pageSize=" + pageSize;
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 * @return
	 */
	public static String getCaptcha(String phone) {
		return Urls.GET_CHECKED_SMS + "?phone=" + phone;
	}

}
