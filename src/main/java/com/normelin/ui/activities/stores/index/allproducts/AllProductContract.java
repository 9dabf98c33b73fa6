/*
 * Contract between the store or factory all-products page and its presenter. The presenter loads
 * products and header categories, and reports each result through the matching View method: store
 * data as beans, factory header data as the raw response string. attachView gives the presenter
 * its View, and detachView ends that link.
 */
package com.normelin.ui.activities.stores.index.allproducts;

import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.bean.goods.IndexCustomGoodsCategoryBean;
import com.alrevex.bean.factories.FactoryGoodsRequestResult;

import java.util.List;

/**
 * The store or factory "all products" page: what the presenter loads and what the page shows.
 */
public interface AllProductContract {

    interface View {
        void showToast(String msg);

        void loadProductFailed();

        void showStoreProduct(CustomCategoryGoodsBean result);

        void showFactoryProducts(FactoryGoodsRequestResult goodsRequestResult);

        void addStoreHeadData(List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> list);

        void addFactoryHeadData(String response);
    }

    interface Presenter {
        void loadStoreProducts(String storeId, String pageNum);

        void loadStoreHeadData(String storeId);

        void loadFactoryHeadData(String factoryId);

        /**
         * Every parameter, the page number included, is passed as a string.
         */
        void loadFactoryProducts(String factoryId, String firstCatId, String orderby, String pageNum, String hotCatId);

        void attachView(View view);

        void detachView();
    }
}
