package com.normelin.ui.activities.takeaways;

import android.content.Context;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.bean.takeaway.neworder.TakeAwayPlaceOrderAgainBean;

import java.util.List;

public class TakeawayShopGoodsListHelper {

    public static boolean isDiscountPriceAvaiable;
    public static double couponsPrice;
    /**
     * 再来一单
     *
     * @param storeId  门店id
     * @param orderId  订单id
     * @param mContext
     */
    public static void getPlaceOrderAgainInfo(final String storeId, String orderId, final Context mContext, final LoadingDialog loadingDialog) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        TakeawayOrderApi.getPlaceOrderAgain(orderId, new BaseMetaCallBack<TakeAwayPlaceOrderAgainBean>() {
            @Override
            public void onSuccess(TakeAwayPlaceOrderAgainBean response, int id) {
                ActivityJumpManager.toTakeawayShopDetails(mContext, storeId, response);
            }

            @Override
            public void onError(int code, String msg, int errorCode) {
                AppTools.showToast(msg);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 返回规格信息
     *
     * @return double[1]为会员价，double[0]为优惠价
     */
    public static double[] getMinPrice(List<StoreGoodsBean.Spec> speciList) {
        couponsPrice = 0;
        isDiscountPriceAvaiable = false;
        double[] prices = {0, 0};//1为会员价，0为优惠价
        if (speciList == null) {
            return prices;
        }

        if (speciList != null && speciList.size() == 1) {
            StoreGoodsBean.Spec item = speciList.get(0);
            //满减优惠价格
            couponsPrice = item.getCoupons();
            if (item.getIsDiscountPriceUsable()) {
                prices[0] = item.getDiscountPrice();
                prices[1] = item.getUnitPrice();
                isDiscountPriceAvaiable = true;
            } else {
                prices[0] = item.getUnitPrice();
                prices[1] = item.getOfflinePrice();
                isDiscountPriceAvaiable = false;
            }
        } else {//多规格显示最低规格的价格
            double priceTemp = 0;
            double commonPriceTemp = 0;
            for (StoreGoodsBean.Spec item : speciList) {
                //活动价格优先
                double discountPrice = 0;
                double commonPrice = 0;
                if (item.getIsDiscountPriceUsable()) {
                    discountPrice = item.getDiscountPrice();
                    commonPrice = item.getUnitPrice();
                    isDiscountPriceAvaiable = true;
                } else {
                    discountPrice = item.getUnitPrice();
                    commonPrice = item.getOfflinePrice();
                }
                if (priceTemp == 0) {
                    priceTemp = discountPrice;
                    commonPriceTemp = commonPrice;
                }
                priceTemp = Math.min(discountPrice, priceTemp);
                //记录这一批规格中，最低的满减金额
                if (item.getCoupons() > 0 && (couponsPrice == 0 || couponsPrice > item.getCoupons())) {
                    couponsPrice = item.getCoupons();
                }
                commonPriceTemp = Math.min(commonPriceTemp, commonPrice);
            }
            prices[0] = priceTemp;
            prices[1] = commonPriceTemp;

        }
        return prices;
    }

    /**
     * 把商品信息 转化为 购物车信息
     */
    public static TakeAwayFood createTakeAwayFood(StoreGoodsBean item) {
        if (item == null) {
            return null;
        }
        TakeAwayFood takeAwayFood = new TakeAwayFood();
        takeAwayFood.setPrice(getMinPrice(item.getSpeciList())[0]);
        takeAwayFood.setCommonPrice(getMinPrice(item.getSpeciList())[1]);
        takeAwayFood.setGid(String.valueOf(item.getGoodsid()));
        takeAwayFood.setGoodsName(item.getGoodsName());
        takeAwayFood.invalid = item.invalid;
        takeAwayFood.sellOut = item.sellOut;
        takeAwayFood.setCategoryName(item.getCategoryName());
        if (item.getGoodsTimeLimitSaleInfo() != null) {
            takeAwayFood.setLimitNum(item.getGoodsTimeLimitSaleInfo().getLimitNum());
        } else {
            takeAwayFood.setLimitNum(-1);
        }

        if (item.getSpeciList() != null && item.getSpeciList().size() == 1) {
            StoreGoodsBean.Spec specItem = item.getSpeciList().get(0);
            if (specItem.defaultBuy) {
                takeAwayFood.setMeal_box_fare(specItem.getMealBoxFare());
                takeAwayFood.setSpecificationsId(String.valueOf(specItem.getGoodsspeciid()));
                takeAwayFood.setSpecificationsName(specItem.getSpeciName());
                takeAwayFood.setInventory(specItem.getInventory());
            }
        }
        return takeAwayFood;
    }

    public static TakeAwayFood createTakeawaySpecFood(StoreGoodsBean item) {
        if (item == null) {
            return null;
        }
        TakeAwayFood takeAwayFood = new TakeAwayFood();

        takeAwayFood.setGid(item.getGoodsid() + "");
        takeAwayFood.setGoodsName(item.getGoodsName());
        takeAwayFood.invalid = item.invalid;
        takeAwayFood.sellOut = item.sellOut;
        if (item.getGoodsTimeLimitSaleInfo() != null) {
            takeAwayFood.setLimitNum(item.getGoodsTimeLimitSaleInfo().getLimitNum());
        } else {
            takeAwayFood.setLimitNum(-1);
        }
        List<StoreGoodsBean.Spec> list = item.getSpeciList();

        for (StoreGoodsBean.Spec spec : list) {
            if (spec.defaultBuy) {
                if (spec.getIsDiscountPriceUsable() && spec.getDiscountPrice() < spec.getUnitPrice()) {
                    takeAwayFood.setPrice(spec.getDiscountPrice());
                    takeAwayFood.setCommonPrice(spec.getUnitPrice());
                } else {
                    takeAwayFood.setPrice(spec.getUnitPrice());
                }
                takeAwayFood.setSpecificationsId(spec.getGoodsspeciid() + "");
                takeAwayFood.setSpecificationsName(spec.getSpeciName());
                takeAwayFood.setMeal_box_fare(spec.getMealBoxFare());
                takeAwayFood.setInventory(spec.getInventory());
                break;
            }
        }

        return takeAwayFood;
    }

    public static void addFood(String storeId, StoreGoodsBean item) {
        if (item.buyNum == 0) {
            item.buyNum = 1;
        }
        for (int i = 0; i < item.buyNum; i++) {
            if (item.getSpeciList() != null && item.getSpeciList().size() > 1) {
                TakeAwayShopCartCache.addFood(storeId, createTakeawaySpecFood(item));
            } else {
                TakeAwayShopCartCache.addFood(storeId, createTakeAwayFood(item));
            }
        }
    }
}
