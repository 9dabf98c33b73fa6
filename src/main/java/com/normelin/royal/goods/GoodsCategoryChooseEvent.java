/*
 * Keeps the class id list as the reference it was given, and parses the goods ids into a new list.
 */
package com.normelin.royal.goods;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品的店内分类选好了：选中的分类 id，以及这些商品的 id（选择页收到的 goods_id，可能以逗号分隔多个）。
 */
public class GoodsCategoryChooseEvent {
    public List<String> mGoodsClassIdsList;
    public List<String> mGoodsIdsList;

    public GoodsCategoryChooseEvent(List<String> classIds, String goodsIds) {
        mGoodsClassIdsList = classIds;
        mGoodsIdsList = new ArrayList<String>();
        if (goodsIds != null) {
            // For example, " 12, ,34" gives ["12", "34"]: blank pieces are dropped and each kept
            // id is trimmed. A null string gives an empty list.
            for (String id : goodsIds.split(",")) {
                if (id.trim().length() > 0) {
                    mGoodsIdsList.add(id.trim());
                }
            }
        }
    }
}
