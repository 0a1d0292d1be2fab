/*
 * Serializable resume record holding personal details, the job sought with a salary range in K,
 * one work entry and one education entry. Each entry has a start and an end value. Every field is
 * readable through a getter. MyFragment parses one from the resume query and hands it to the
 * resume screen as an intent extra under PERSONAL_RESUME.
 */
package com.norvetia.android.personal.bean;

import java.io.Serializable;

/**
 * 个人简历
 */
public class PersonalResume extends BaseBean implements Serializable {

	/**
	 * A fixed version id lets the resume passed as an intent extra be read back with this class.
	 */
	private static final long serialVersionUID = 1L;

	private int id;						//		简历ID
	private String uname;				//		姓名
	private int age;					//		年龄
	private String phone;				//		电话
	private String email;				//		邮箱
	private String address;				//		所在地
	private String edu;					//		最高学历
	private String years;				//		工作年限
	private String job;					//		意向职位
	private String jobType;				//		职位类型
	private int salaryMin;				//		薪资范围低(K)
	private int salaryMax;				//		薪资范围高(K)
	private String eduDesc;				//		个人描述
	private String comName;				//		公司名称
	private String comJob;				//		公司职位
	/**
	 * The work and education start and end fields are raw long values, and their getters return
	 * them unconverted.
	 */
	private long comStart;				//		工作起始日期
	private long comEnd;				//		工作结束日期
	private String comContent;			//		工作内容
	private String eduName;				//		学校
	private String eduField;			//		专业
	private long eduStart;				//		专业开始日期
	private long eduEnd;				//		专业结束日期

	public int getId() {
		return id;
	}

	public String getUname() {
		return uname;
	}

	public int getAge() {
		return age;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public String getEdu() {
		return edu;
	}

	public String getYears() {
		return years;
	}

	public String getJob() {
		return job;
	}

	public String getJobType() {
		return jobType;
	}

	public int getSalaryMin() {
		return salaryMin;
	}

	public int getSalaryMax() {
		return salaryMax;
	}

	public String getEduDesc() {
		return eduDesc;
	}

	public String getComName() {
		return comName;
	}

	public String getComJob() {
		return comJob;
	}

	public long getComStart() {
		return comStart;
	}

	public long getComEnd() {
		return comEnd;
	}

	public String getComContent() {
		return comContent;
	}

	public String getEduName() {
		return eduName;
	}

	public String getEduField() {
		return eduField;
	}

	public long getEduStart() {
		return eduStart;
	}

	public long getEduEnd() {
		return eduEnd;
	}
}
