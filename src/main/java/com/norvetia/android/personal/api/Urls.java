/*
 * Holds the server endpoints as static string constants, each made by joining SERVER_HOST with a
 * fixed path. ApiClient adds query strings to several of them, such as POST_DETAIL and
 * APPLICANT_HISTORY. LoginActivity posts form fields to LOGIN and requests GET_USER_INFO as it
 * stands, with no parameters.
 */
package com.norvetia.android.personal.api;

/**
 * @Description 请求地址
 */
public class Urls {
	/**
	 * Every endpoint below is built from this host once, when the class loads. Changing the host
	 * moves all of them together. The system property jobs.server, when set, names the host.
	 */
	public static final String SERVER_HOST                  = System.getProperty("jobs.server", "https://jobs.example");

	public static final String REGIST                      = SERVER_HOST + "/register/client";
	public static final String REGIST_2                    = SERVER_HOST + "/register/client2";
	/**
	 * Used two ways: ApiClient.login adds j_username and j_password as a query string, while
	 * LoginActivity sends the same names as POST form fields.
	 */
	public static final String LOGIN                       = SERVER_HOST + "/clientLogin";
	public static final String LOGOUT                      = SERVER_HOST + "/lmp/clientLogout";
	/**
	 * ApiClient.getCaptcha appends the phone number as the phone parameter.
	 */
	public static final String GET_CHECKED_SMS             = SERVER_HOST + "/sms/send";
	public static final String FEEDBACK                    = SERVER_HOST + "/feedback";
	public static final String GET_USER_INFO               = SERVER_HOST + "/user/info";
	/**
	 * ApiClient.getPostRecent adds pageNum, pageSize and the x and y coordinates.
	 */
	public static final String POST_LIST_RECENT            = SERVER_HOST + "/recent/list";
	public static final String COMPANY_DETAIL              = SERVER_HOST + "/company/detail";
	public static final String POST_DETAIL                 = SERVER_HOST + "/job/detail";
	public static final String SEARCH                      = SERVER_HOST + "/search";
	public static final String POST_APPLICANT              = SERVER_HOST + "/applicant/submit";
	public static final String POST_FAVORITE               = SERVER_HOST + "/fav/job";

	/**
	 * These three list endpoints take pageNum and pageSize, which ApiClient appends.
	 */
	public static final String APPLICANT_HISTORY           = SERVER_HOST + "/applicant/history";
	public static final String FAVORITE_HISTORY            = SERVER_HOST + "/fav/history";
	public static final String INTERVIEW_NOTICE_LIST       = SERVER_HOST + "/notice/list";

	public static final String RESUME_DETAIL               = SERVER_HOST + "/resume/detail";
	public static final String RESUME_CREATE               = SERVER_HOST + "/resume/create";
	public static final String RESUME_UPDATE               = SERVER_HOST + "/resume/update";
	public static final String RESUME_QUERY                = SERVER_HOST + "/resume/query";
}
