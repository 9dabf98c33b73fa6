package com.normelin.royal.bean.recruitment;

public class RecruitmentItemBean {
}
