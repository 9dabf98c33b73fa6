package com.normelin.royal.bean.citywide;

public class CityWideItemBean2 {
}
