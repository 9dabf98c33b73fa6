/*
 * Builds a shop dynamic detail from a response. Gson maps the "body" object onto
 * ShopDynamicDetailBean, then the goods and a two-level comment tree are parsed by hand and
 * attached to it. Replies one and two levels below a top-level comment are flattened into a single
 * child list, with each second-level reply placed right after the reply it answers.
 */
package com.normelin.royal.service.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.ShopDynamicDetailBean;
import com.normelin.royal.bean.ShopDynatailCommentBean;
import com.normelin.royal.service.ShopDynatailService;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SignUtil;
import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 店铺动态详情页
 *
 */
public class ShopDynatailServiceImpl implements ShopDynatailService {

	@Override
	public ShopDynamicDetailBean loadDynamicDetail(String result) throws JSONException {
		Gson mGson = new Gson();
		if (!SignUtil.isSuccessful(result))
			return null;
		JSONObject object = new JSONObject(result);

		// A missing "meta" gives an empty string, which Gson maps to null, so the method returns
		// null; only code 200 goes on to parse "body".
		ResponMetaBean meta = mGson.fromJson(object.optString("meta"), ResponMetaBean.class);
		if (meta != null && meta.getCode().intValue() == 200) {
			JSONObject body = object.getJSONObject("body");
			ShopDynamicDetailBean detailBean = mGson.fromJson(body.toString(), new TypeToken<ShopDynamicDetailBean>() {
			}.getType());

			// The goods list is built before detailBean is checked, and is dropped if detailBean
			// is null.
			if (!body.isNull("allgoods")) {
				JSONArray goodsArray = body.optJSONArray("allgoods");
				List<HomePageGoodsBean> goodsList = new ArrayList<HomePageGoodsBean>();
				for (int i = 0; i < goodsArray.length(); i++) {
					JSONObject jsonObj = goodsArray.optJSONObject(i);
					goodsList.add(new HomePageGoodsBean(jsonObj));
				}
				if (detailBean != null) {
					detailBean.setGoodsList(goodsList);
				}
			}

			if (!body.isNull("review")) {
				JSONArray commentArray = body.optJSONArray("review");
				// 评论
				List<ShopDynatailCommentBean> commentList = new ArrayList<ShopDynatailCommentBean>();
				for (int i = 0; i < commentArray.length(); i++) {
					JSONObject json = commentArray.optJSONObject(i);
					ShopDynatailCommentBean commentBean = new ShopDynatailCommentBean(json);
					if (!json.isNull("son")) {
						JSONArray data = json.optJSONArray("son");
						List<ShopDynatailCommentBean> childcomment = new ArrayList<ShopDynatailCommentBean>();

						for (int d = 0; d < data.length(); d++) {
							JSONObject jsonD = data.optJSONObject(d);

							ShopDynatailCommentBean bean = new ShopDynatailCommentBean(jsonD);

							bean.setParentid(commentBean.getAreviewid());
							bean.setParentName(commentBean.getSendername());
							bean.setParentReceverid(commentBean.getReceverid());
							// A first-level reply's name becomes sender, "回复", receiver with no
							// spaces; for example, sender A and receiver B give "A回复B". If the
							// receiver name is empty, the name is left as it is.
							if (!AppTools.isEmptyString(bean.getReceviername())) {
								bean.setSenderName(bean.getSendername() + "回复" + bean.getReceviername());
							}

							childcomment.add(bean);

							if (!jsonD.isNull("son")) {
								JSONArray childArray = jsonD.optJSONArray("son");
								for (int k = 0; k < childArray.length(); k++) {
									JSONObject data_s = childArray.optJSONObject(k);
									ShopDynatailCommentBean bean_s = new ShopDynatailCommentBean(data_s);
									String childName = bean_s.getSendername();
									// Second-level replies always get " 回复 " with spaces, for
									// example "C 回复 D", without the empty-name check used above.
									bean_s.setSenderName(childName + " 回复 " + bean_s.getReceviername());
									// Parent id and receiver id come from the first-level reply,
									// yet the bean still goes into the top-level comment's child
									// list.
									bean_s.setParentid(bean.getAreviewid());
									bean_s.setParentName(childName);
									bean_s.setParentReceverid(bean.getReceverid());
									childcomment.add(bean_s);
								}
							}
						}
						commentBean.setChildCommentList(childcomment);
					}
					commentList.add(commentBean);
				}
				if (detailBean != null) {
					detailBean.setCommentList(commentList);
				}
			}
			return detailBean;
		}
		return null;
	}

}
