/*
 * Loads a store's or a factory's category headers and product pages and pushes the results to the
 * attached view. Store loads build a parameter map, pass it to Util.generateKey and post it
 * through OkHttpClientManager; factory loads go through FactoryHotcategoryRequest and FactoryApi.
 * Every callback checks iView for null first, because responses arrive asynchronously and
 * detachView may have cleared it in the meantime. Product-load failures show a toast and call
 * loadProductFailed, while header-load failures only show a toast.
 */
package com.normelin.ui.activities.stores.index.allproducts;

import com.normelin.models.requests.factories.FactoryHotcategoryRequest;
import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.bean.goods.IndexCustomGoodsCategoryBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.FactoryGoodsRequestResult;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class AllProductPresenter implements AllProductContract.Presenter {
    /**
     * Set by the constructor through attachView and cleared by detachView; while it is null, no
     * callback touches a screen.
     */
    private AllProductContract.View iView;

    public AllProductPresenter(AllProductContract.View view) {
        attachView(view);
    }

    /**
     * 加载店铺的商品数据
     */
    @Override
    public void loadStoreProducts(String input_facotory_id, String pageNum) {

        String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/getStoreClassGoodsList";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppTools.getLoginId());
        params.put("store_id", input_facotory_id);
        // class_id is always sent as 0 and page_size as 20, whatever the caller wants; pageNum is
        // passed through as given.
        params.put("class_id", "0");
        params.put("page", pageNum);
        params.put("page_size", 20 + "");
        // The key is generated on the finished map, after every field is in, and that same map is
        // then posted.
        Util.generateKey(params);

        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<CustomCategoryGoodsBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        if (null != iView) {
                            iView.showToast("网络访问异常");
                            iView.loadProductFailed();
                        }
                    }

                    @Override
                    public void onResponse(CustomCategoryGoodsBean bean) {
                        if (null != iView) {
                            // The bean is passed on without checking it or its meta code, so the
                            // view has to handle a null or failed body itself.
                            iView.showStoreProduct(bean);
                        }
                    }
                }, params);
    }

    /**
     * 加载店铺的分类头部数据
     * store_id 店id
     */
    @Override
    public void loadStoreHeadData(String store_id) {
        Map<String, String> params = new HashMap<>();
        String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/getStoreClassList";
        params.put("store_id", store_id);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<IndexCustomGoodsCategoryBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (null != iView) {
                            iView.showToast("网络访问异常");
                        }
                    }

                    @Override
                    public void onResponse(IndexCustomGoodsCategoryBean indexCustomGoodsCategoryBean) {
                        // Only a 200 meta code with a non-empty list reaches the view. A null bean
                        // or an empty list is dropped without notice, and any other code shows the
                        // server's description when it has one.
                        if (indexCustomGoodsCategoryBean != null) {
                            if (indexCustomGoodsCategoryBean.getMeta().getCode() == 200) {
                                List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> list = indexCustomGoodsCategoryBean.
                                        getBody().getList();
                                if (list != null && list.size() > 0 && iView != null) {
                                    iView.addStoreHeadData(list);
                                }
                            } else {
                                if (!AppTools.isEmpty(indexCustomGoodsCategoryBean.getMeta().getDesc())) {
                                    if (null != iView) {
                                        iView.showToast(indexCustomGoodsCategoryBean.getMeta().getDesc());
                                    }
                                }
                            }
                        }
                    }
                }, params);
    }

    /**
     * 加载工厂热门分类
     * @param factory_id 工厂id
     */
    @Override
    public void loadFactoryHeadData(String factory_id) {
        // The raw response string goes to the view unparsed.
        FactoryHotcategoryRequest.reqeust(factory_id, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (null != iView) {
                            iView.showToast("网络访问异常");
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (null != iView) {
                            iView.addFactoryHeadData(response);
                        }
                    }
                });
    }

    /**
     * 加载工厂一级菜单下的商品内容
     * @param factory_id 工厂id
     * @param first_p_cat_id 一级菜单ID
     * @param orderby 排序
     * @param pageNum 页码
     */
    @Override
    public void loadFactoryProducts(String factory_id, String first_p_cat_id, String orderby, String pageNum,String hot_cat_id) {
        // Coordinates come from Home's static longitude and latitude as they stand at the moment
        // of the call, turned into strings by concatenation.
        FactoryApi.getFactoryGoods(factory_id, first_p_cat_id, orderby, pageNum, hot_cat_id,
                Home.longitude+"", Home.latitude+"", new BaseMetaCallBack<FactoryGoodsRequestResult>() {
                    @Override
                    public void onSuccess(FactoryGoodsRequestResult response, int statuCode) {
                        if (null != iView) {
                            iView.showFactoryProducts(response);
                        }
                    }

                    @Override
                    public void onError(int statuCode, String errString, int errCode) {
                        // errString and errCode are ignored, so the user always sees the same
                        // fixed message.
                        if (null != iView) {
                            iView.showToast("网络访问异常");
                            iView.loadProductFailed();
                        }
                    }
                });
    }

    @Override
    public void attachView(AllProductContract.View view) {
        iView = view;
    }

    @Override
    public void detachView() {
        iView = null;
    }


}
