package com.normelin.royal.bean;

public class StoreNoticBean {
}
