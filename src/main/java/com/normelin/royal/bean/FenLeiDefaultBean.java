/*
 * Groups a list of left classification rows with a list of carousel images in one serializable
 * object. Each list stays null until its setter is called, so a reader must check for null.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

public class FenLeiDefaultBean implements Serializable {
    private List<FenLeiLeftClassificationBean> leftList;
    private List<CarouselImageBean> carouseList;

    public List<FenLeiLeftClassificationBean> getLeftList() {
        return leftList;
    }

    public void setLeftList(List<FenLeiLeftClassificationBean> leftList) {
        this.leftList = leftList;
    }

    public List<CarouselImageBean> getCarouseList() {
        return carouseList;
    }

    public void setCarouseList(List<CarouselImageBean> carouseList) {
        this.carouseList = carouseList;
    }
}
