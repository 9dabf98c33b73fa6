package com.normelin.royal.service;

import com.normelin.royal.bean.ClassificationAllBean;
import com.normelin.royal.bean.FenLeiDefaultBean;
import com.normelin.royal.bean.FenLeiRightClassificationBean;

import java.util.List;

import org.json.JSONException;

/**
 * 首页板块——分类
 */
public interface HomeClassificationService {
    //分类的父分类
    List<ClassificationAllBean> loadClassificationFather(String father) throws JSONException;

    //分类的左边
    FenLeiDefaultBean loadLeftClassification(String cityid) throws JSONException;

    //分类的右边
    List<FenLeiRightClassificationBean> loadRightClassification(String id) throws JSONException;
}
