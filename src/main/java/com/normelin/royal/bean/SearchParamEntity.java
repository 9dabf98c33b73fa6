/*
 * Bundles the parameters of one search: three category levels (big, second, third), a category
 * name, a keyword and an amapType string. The longer constructor delegates to the shorter one and
 * then adds human-readable names for the three levels. Every field is set only at construction and
 * no setters exist, so each instance is fixed once built.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class SearchParamEntity implements Serializable {
	private static final long serialVersionUID = 5649898390858701754L;
	
	private String cat_name;
	private String cat_big;
	private String cat_second;
	private String cat_third;
	private String keyword;
	private String amapType;
	
	private String cat_big_name;
	private String cat_second_name;
	private String cat_third_name;
	
	public SearchParamEntity(String cat_big , String cat_second , String cat_third, String cat_name , String keyword, String amapType) {
		this.cat_big = cat_big;
		this.cat_second = cat_second;
		this.cat_third = cat_third;
		this.cat_name = cat_name;
		this.keyword = keyword;
		this.amapType = amapType;
	}
	
	public SearchParamEntity(String cat_big , String cat_second , String cat_third, String cat_name , String keyword, String amapType, String cat_big_name, String cat_second_name, String cat_third_name) {
		// Delegating first keeps the six core fields assigned in one place. Any change to their
		// handling then applies to both constructors.
		this(cat_big,cat_second,cat_third,cat_name,keyword,amapType);
		this.cat_big_name = cat_big_name;
		this.cat_second_name = cat_second_name;
		this.cat_third_name = cat_third_name;
	}
	
	public String getCatBig() {
		return cat_big;
	}
	
	public String getCatSecond() {
		return cat_second;
	}
	
	public String getCatThird() {
		return cat_third;
	}
	
	public String getCatName() {
		return cat_name;
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	public String getAmapType() {
		return amapType;
	}
}
