/*
 * Serializable job posting, readable through getters. SearchResult passes one to the detail screen
 * as an intent extra, and parseToList turns a response into a list of them through
 * BaseBean.parseList. The two boolean flags record whether the user has applied for and saved the
 * job.
 */
package com.norvetia.android.personal.bean;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 职位
 */
public class Job extends BaseBean implements Serializable {

	/**
	 * A fixed version id lets a Job written into an intent be read back with this class.
	 */
	private static final long serialVersionUID = 1L;

	private int id;						//		职位ID
	private int cid;					//		公司ID
	private String title;				//		职位名称
	private float distance;				//		距离(km)
	private int salaryMin;				//		最低薪资(K)
	private int salaryMax;				//		最高薪资(K)
	private String exp;					//		工作经验
	private String edu;					//		学历
	private String type;				//		全职/兼职
	private String specTreat;			//		福利标签, 以"，"分隔
	private String publishTime;			//		发布时间
	private String desc;				//		职位描述
	private String miniName;			//		公司简称
	private String comType;				//		公司领域
	private boolean submited;			//		是否已申请
	private boolean fav;				//		是否已收藏

	/**
	 * 解析职位列表; 不是职位列表时返回null
	 */
	public static List<Job> parseToList(String content) {
		// The anonymous TypeToken subclass keeps the generic type ArrayList<Job> available at
		// runtime; ArrayList.class alone would lose the element type.
		return BaseBean.parseList(content, new TypeToken<ArrayList<Job>>() {
		}.getType());
	}

	public int getId() {
		return id;
	}

	public int getCid() {
		return cid;
	}

	public String getTitle() {
		return title;
	}

	public float getDistance() {
		return distance;
	}

	public int getSalaryMin() {
		return salaryMin;
	}

	public int getSalaryMax() {
		return salaryMax;
	}

	public String getExp() {
		return exp;
	}

	public String getEdu() {
		return edu;
	}

	public String getType() {
		return type;
	}

	public String getSpecTreat() {
		return specTreat;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getDesc() {
		return desc;
	}

	public String getMiniName() {
		return miniName;
	}

	public String getComType() {
		return comType;
	}

	public boolean isSubmited() {
		return submited;
	}

	public boolean isFav() {
		return fav;
	}
}
