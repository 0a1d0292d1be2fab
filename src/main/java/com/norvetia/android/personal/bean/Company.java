/*
 * Data holder for a company: name, field, ownership type, size, address and introduction, each
 * readable through a getter. The id field has no getter.
 */
package com.norvetia.android.personal.bean;

/**
 * 公司
 */
public class Company extends BaseBean {

	private int id;					//		公司ID
	private String name;			//		公司名称
	private String type;			//		公司领域
	private String kind;			//		公司性质
	private String scaleNum;		//		公司规模
	private String addr;			//		公司地址
	private String intro;			//		公司简介

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getKind() {
		return kind;
	}

	public String getScaleNum() {
		return scaleNum;
	}

	public String getAddr() {
		return addr;
	}

	public String getIntro() {
		return intro;
	}
}
