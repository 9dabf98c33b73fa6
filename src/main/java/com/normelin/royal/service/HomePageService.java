package com.normelin.royal.service;

import com.normelin.royal.bean.HomePageActiveAndPromotionBean;
import com.normelin.royal.bean.HomePageNewsGoodsBean;
import com.normelin.royal.bean.HomePromotionGoodsBean;
import com.normelin.royal.bean.StoreDynamicBean;
import com.normelin.royal.bean.StoreNoticBean;
import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.util.List;

import org.json.JSONException;

public interface HomePageService {

	/**
	 * 解析首页新品
	 * 
	 * @param jsonString
	 * @return
	 * @throws JSONException 
	 */
	public List<HomePageNewsGoodsBean> loadHomeNewGoods(String jsonString) throws JSONException;
	
	/**
	 * 解析首页促销商品
	 * 
	 * @param jsonString
	 * @return
	 * @throws JSONException 
	 */
	public List<HomePromotionGoodsBean> loadHomePromotionGoods(String jsonString) throws JSONException;
	
	/**
	 * 解析首页店铺状态（即店内动态）
	 * 
	 * @param jsonString
	 * @return
	 * @throws JSONException 
	 */
	public List<StoreDynamicBean> loadHomeStoreDynamicState(String jsonString) throws JSONException;
	
	/**
	 * 解析店铺公告
	 * 
	 * @param jsonString
	 * @return
	 * @throws JSONException 
	 */
	public List<StoreNoticBean> loadStoreNotice(String jsonString) throws JSONException;
	
	/**
	 * 解析首页店铺活动与优惠
	 * 
	 * @param jsonString
	 * @return
	 * @throws JSONException 
	 */
	public List<HomePageActiveAndPromotionBean> loadActiveAndPromotion(String jsonString) throws JSONException;
	
	/**
	 * 首页-热销商品
	 * @param jsonStr
	 * @return
	 * @throws JSONException 
	 */
	public List<HomePageGoodsBean> loadHomePageHotSale(String jsonStr) throws JSONException;
	
	/**
	 * 加载首页栏目详情
	 * @param jsonString
	 * @return
	 * @throws JSONException 
	 */
	public List<HomePageGoodsBean> loadHomePageCategoryDetail(String jsonString) throws JSONException;
}
