package com.normelin.royal.bean.travel;

public class TravelItemBean {
}
