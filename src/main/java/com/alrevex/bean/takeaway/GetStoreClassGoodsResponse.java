/*
 * Flattens a tree of goods categories into one goods list and derives the distinct categories from
 * it. getGoods walks each top-level category depth-first, stamps every good with the id and name
 * of the category that holds it, and collects the goods. getCategoryList then takes such a list
 * and keeps one FoodCategory per category id in the order first seen. Call getGoods first, because
 * the category ids getCategoryList reads are the ones getGoods set.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.body.FoodCategory;
import com.alrevex.bean.takeaway.body.StoreClassGoodsBean;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

public class GetStoreClassGoodsResponse extends BaseMetaResponse {

    private List<StoreClassGoodsBean> body;

    public List<StoreClassGoodsBean> getBody() {
        return body;
    }

    public void setBody(List<StoreClassGoodsBean> body) {
        this.body = body;
    }

    /**
     * Returns a new list on each call, while the goods inside are the parsed objects themselves,
     * changed in place. A null body gives an empty list.
     */
    public List<StoreGoodsBean> getGoods() {
        List<StoreGoodsBean> storeGoodsBeen = new ArrayList<>();
        if (body != null) {
            for (int i = 0; i < body.size(); i++) {
                getGoods(body.get(i), storeGoodsBeen);
            }
        }
        return storeGoodsBeen;
    }

    /**
     * A category's own goods come before its subcategories' goods: category A (id 1) holding g1
     * with subcategory B (id 2) holding g2 yields [g1 in 1/A, g2 in 2/B].
     */
    private void getGoods(StoreClassGoodsBean classGoodsBean, List<StoreGoodsBean> storeGoodsBeen) {
        if (classGoodsBean == null || storeGoodsBeen == null) {
            return;
        }
        List<StoreGoodsBean> goodsBeen = classGoodsBean.getGoodsList();
        if (goodsBeen != null && goodsBeen.size() > 0) {
            for (int j = 0; j < goodsBeen.size(); j++) {
                StoreGoodsBean goodsBean = goodsBeen.get(j);
                if (goodsBean != null) {
                    // Overwrites any earlier stamp, so one goods instance listed under two
                    // categories is added twice and ends with the later category.
                    goodsBean.setCategoryId(classGoodsBean.getClassid());
                    goodsBean.setCategoryName(classGoodsBean.getClassName());
                    storeGoodsBeen.add(goodsBean);
                }
            }
        }

        //递归处理子分类
        if (classGoodsBean.getSubLevelList() != null && classGoodsBean.getSubLevelList().size() > 0) {
            for (int i = 0; i < classGoodsBean.getSubLevelList().size(); i++) {
                // The cast throws ClassCastException if an entry of the sub-level list is not a
                // StoreClassGoodsBean.
                getGoods((StoreClassGoodsBean) classGoodsBean.getSubLevelList().get(i), storeGoodsBeen);
            }
        }

    }

    /**
     * Keeps only the first item per category id. Ids 3, 5, 3 give two categories, 3 then 5, each
     * named after the first item seen with that id.
     */
    public static List<FoodCategory> getCategoryList(List<StoreGoodsBean> goodsList){
        List<FoodCategory> mFoodCategoryList = new ArrayList<>();
        if (goodsList != null) {
            for (int i = 0; i < goodsList.size(); i++) {
                StoreGoodsBean foodItem = goodsList.get(i);
                if (!isFoodCategoryAdd(foodItem.getCategoryId(), mFoodCategoryList)) {
                    FoodCategory category = new FoodCategory();
                    category.setCategoryId(foodItem.getCategoryId());
                    category.setCategoryName(foodItem.getCategoryName());
                    mFoodCategoryList.add(category);
                }
            }
        }
        return mFoodCategoryList;
    }

    /**
     * Linear scan of the categories found so far, so the total work grows with the number of goods
     * times the number of distinct categories.
     */
    private static boolean isFoodCategoryAdd(int categoryId, List<FoodCategory> categories) {
        for (FoodCategory category : categories) {
            if (category.getCategoryId() == categoryId) {
                return true;
            }
        }
        return false;
    }
}
