/*
 * A search hit; being Serializable lets it be put into an Intent extra.
 */
package com.normelin.royal.activity;

import java.io.Serializable;

/**
 * 城市搜索结果：type 1 省，2 市，3 区；区带上所属城市的名称与 id。
 */
public class CityListSearchBean implements Serializable {
	public int type;
	public String id;
	public String name;
	public String city;
	public String cityId;
}
