package com.elsabex.shoppingmall;

import com.alrevex.bean.shoppingmall.FirstLevelStoreCatsBean;
import com.alrevex.bean.shoppingmall.FloorsBean;

/**
 * Told which floor (isFloors) or which store category was picked in the mall's store list panel.
 */
public interface IFloorCategoryCallBack {
    void flootCateSelect(boolean isFloors, FloorsBean floor, FirstLevelStoreCatsBean.BodyBean.StoreCatsBean storeCats);
}
