/*
 * Turns home-page JSON responses into bean lists. Each method starts from an empty list and
 * returns it unchanged when SignUtil.isSuccessful rejects the text or the method's top-level key
 * is missing or null. Otherwise it reads one key: newup, cxactivity, dynamic, notic, promotion,
 * goods or list. The value is taken as text and parsed into a JSONArray, and each element is
 * turned into a string and reparsed before a bean reads it. Three of the parsers go one level
 * deeper to fill nested goods or thumbnail lists.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.HomePageActiveAndPromotionBean;
import com.normelin.royal.bean.HomePageNewsGoodsBean;
import com.normelin.royal.bean.HomePromotionGoodsBean;
import com.normelin.royal.bean.StoreDynamicBean;
import com.normelin.royal.bean.StoreNoticBean;
import com.normelin.royal.service.HomePageService;
import com.normelin.royal.util.SignUtil;
import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageServiceImpl implements HomePageService {

	@Override
	public List<HomePageNewsGoodsBean> loadHomeNewGoods(String jsonString) throws JSONException {
		List<HomePageNewsGoodsBean> list = new ArrayList<>();

		if (SignUtil.isSuccessful(jsonString)) {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (!jsonObject.isNull("newup")) {
				String newup = jsonObject.getString("newup");
				// Example: if newup holds [{datime:"a",goods:[g1,g2]},{datime:"b"}], the result is
				// two beans. The first has datime a and two goods; the second has datime b and no
				// goods list set.
				JSONArray jsonArray = new JSONArray(newup);
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					// The bean is created before either field is checked, so an entry with neither
					// datime nor goods is still added, empty.
					HomePageNewsGoodsBean bean = new HomePageNewsGoodsBean();
					Object object = jsonArray.get(i);
					String jsonStr = object.toString();
					JSONObject jObject = new JSONObject(jsonStr);
					if (!jObject.isNull("datime")) {
						String datime = jObject.getString("datime");
						bean.setDatime(datime);
					}
					if (!jObject.isNull("goods")) {
						String goods = jObject.getString("goods");
						JSONArray goodsArray = new JSONArray(goods);
						int dataimeLength = goodsArray.length();
						List<HomePageGoodsBean> goodsList = new ArrayList<>();
						for (int j = 0; j < dataimeLength; j++) {
							// getJSONObject throws if a goods element is not an object, which ends
							// the whole parse with JSONException.
							JSONObject goodsObject = goodsArray.getJSONObject(j);
							HomePageGoodsBean goodsBean = new HomePageGoodsBean(goodsObject);
							goodsList.add(goodsBean);
						}
						// The goods list is attached only when goods is present, so entries
						// without it keep the bean's default.
						bean.setGoodsList(goodsList);
					}
					list.add(bean);
				}
			}
		}
		return list;
	}

	@Override
	public List<HomePromotionGoodsBean> loadHomePromotionGoods(String jsonString) throws JSONException {
		List<HomePromotionGoodsBean> list = new ArrayList<>();
		if (SignUtil.isSuccessful(jsonString)) {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (!jsonObject.isNull("cxactivity")) {
				String cxactivity = jsonObject.getString("cxactivity");
				JSONArray cxactivityArray = new JSONArray(cxactivity);
				int length = cxactivityArray.length();
				for (int i = 0; i < length; i++) {
					Object object = cxactivityArray.get(i);
					String jsonStr = object.toString();
					JSONObject jObject = new JSONObject(jsonStr);
					// The bean reads the promotion's own fields from jObject, while the nested
					// goods are read from a second parse of the same element text.
					HomePromotionGoodsBean bean = new HomePromotionGoodsBean(jObject);

					JSONObject jObject2 = new JSONObject(jsonStr);
					if (!jObject2.isNull("goods")) {
						String goods = jObject2.getString("goods");
						JSONArray goodsArray = new JSONArray(goods);
						int dataimeLength = goodsArray.length();
						List<HomePageGoodsBean> goodsList = new ArrayList<>();
						for (int j = 0; j < dataimeLength; j++) {
							String str = goodsArray.get(j).toString();
							JSONObject goodsObject = new JSONObject(str);
							HomePageGoodsBean goodsBean = new HomePageGoodsBean(goodsObject);
							// Goods under a promotion are given show type 1. The hot-sale and
							// category parsers leave the type as the HomePageGoodsBean constructor
							// sets it.
							goodsBean.setShowGoodsType(1);
							goodsList.add(goodsBean);
						}
						bean.setGoodsList(goodsList);
					}
					list.add(bean);
				}
			}
		}
		return list;
	}

	@Override
	public List<StoreDynamicBean> loadHomeStoreDynamicState(String jsonString) throws JSONException {
		List<StoreDynamicBean> list = new ArrayList<>();
		if (SignUtil.isSuccessful(jsonString)) {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (!jsonObject.isNull("dynamic")) {
				String dynamic = jsonObject.getString("dynamic");
				JSONArray dynamicArray = new JSONArray(dynamic);
				int length = dynamicArray.length();
				for (int i = 0; i < length; i++) {
					Object object = dynamicArray.get(i);
					String jsonStr = object.toString();
					JSONObject jObject = new JSONObject(jsonStr);
					StoreDynamicBean bean = new StoreDynamicBean(jObject);
					// A fresh thumbnail list is built for each entry, but it is attached only when
					// goods_thumb is present.
					List<String> goods_thumbList = new ArrayList<>();
					if (!jObject.isNull("goods_thumb")) {
						String goods_thumb = jObject.getString("goods_thumb");
						JSONArray goodsArray = new JSONArray(goods_thumb);
						int dataimeLength = goodsArray.length();
						for (int j = 0; j < dataimeLength; j++) {
							// Each thumbnail element is kept in its string form, so a number
							// becomes its decimal text and an object becomes its JSON text.
							String string = goodsArray.get(j).toString();
							goods_thumbList.add(string);
						}
						bean.setGoods_thumb(goods_thumbList);
					}
					list.add(bean);
				}
			}
		}
		return list;
	}
	
	@Override
	public List<StoreNoticBean> loadStoreNotice(String jsonString) throws JSONException {
		List<StoreNoticBean> list = new ArrayList<>();
		if (SignUtil.isSuccessful(jsonString)) {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (!jsonObject.isNull("notic")) {
				String notic = jsonObject.getString("notic");
				JSONArray noticArray = new JSONArray(notic);
				int length = noticArray.length();
				for (int i = 0; i < length; i++) {
					Object object = noticArray.get(i);
					String jsonStr = object.toString();
					JSONObject jObject = new JSONObject(jsonStr);
					// Notices, and the promotions parsed below, need no nesting: there is one bean
					// per array element.
					StoreNoticBean bean = new StoreNoticBean(jObject);
					list.add(bean);
				}
			}
		}
		return list;
	}
	
	@Override
	public List<HomePageActiveAndPromotionBean> loadActiveAndPromotion(String jsonString) throws JSONException {
		List<HomePageActiveAndPromotionBean> list = new ArrayList<>();
		if (SignUtil.isSuccessful(jsonString)) {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (!jsonObject.isNull("promotion")) {
				String promotion = jsonObject.getString("promotion");
				JSONArray promotionArray = new JSONArray(promotion);
				int length = promotionArray.length();
				for (int i = 0; i < length; i++) {
					Object object = promotionArray.get(i);
					String jsonStr = object.toString();
					JSONObject jObject = new JSONObject(jsonStr);
					HomePageActiveAndPromotionBean bean = new HomePageActiveAndPromotionBean(jObject);
					list.add(bean);
				}
			}
		}
		return list;
	}
	
	@Override
	public List<HomePageGoodsBean> loadHomePageHotSale(String jsonStr) throws JSONException {
		List<HomePageGoodsBean> goodsBeans = new ArrayList<>();
		if (SignUtil.isSuccessful(jsonStr)) {
			JSONObject jobj = new JSONObject(jsonStr);
			// Hot-sale and category-detail parsing differ only in the key they read: goods here,
			// and list in the next method.
			if (!jobj.isNull("goods")) {
				String goodsstr = jobj.getString("goods");
				JSONArray garr = new JSONArray(goodsstr);
				int llength = garr.length();
				for (int i = 0; i < llength; i++) {
					Object object = garr.get(i);
					String jsonStr2 = object.toString();
					JSONObject jObject2 = new JSONObject(jsonStr2);
					HomePageGoodsBean bean = new HomePageGoodsBean(jObject2);
					goodsBeans.add(bean);
				}
			}
		}
		return goodsBeans;
	}
	
	@Override
	public List<HomePageGoodsBean> loadHomePageCategoryDetail(String jsonString) throws JSONException {
		List<HomePageGoodsBean> goodsBeans = new ArrayList<>();
		if (SignUtil.isSuccessful(jsonString)) {
			JSONObject jobj = new JSONObject(jsonString);
			// An empty list array gives an empty result, the same as a rejected response, so
			// callers cannot tell the two apart.
			if (!jobj.isNull("list")) {
				String goodsstr = jobj.getString("list");
				JSONArray garr = new JSONArray(goodsstr);
				int llength = garr.length();
				for (int i = 0; i < llength; i++) {
					Object object = garr.get(i);
					String jsonStr2 = object.toString();
					JSONObject jObject2 = new JSONObject(jsonStr2);
					HomePageGoodsBean bean = new HomePageGoodsBean(jObject2);
					goodsBeans.add(bean);
				}
			}
		}
		return goodsBeans;
	}
	
}
