/*
 * Parses category-page responses into beans. Each of the three methods first asks
 * SignUtil.isSuccessful about the text. When it refuses, the method still returns a non-null
 * result: an empty FenLeiDefaultBean or an empty list. The left parser fills a category list and a
 * carousel list. The right parser flattens the children of a top-level array into one list. The
 * father parser keeps a two-level parent-with-sons tree.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.CarouselImageBean;
import com.normelin.royal.bean.ClassificationAllBean;
import com.normelin.royal.bean.FenLeiDefaultBean;
import com.normelin.royal.bean.FenLeiLeftClassificationBean;
import com.normelin.royal.bean.FenLeiRightClassificationBean;
import com.normelin.royal.service.HomeClassificationService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeClassificationSerivceImpl implements HomeClassificationService {

	@Override
	public FenLeiDefaultBean loadLeftClassification(String jsonString) throws JSONException {
		FenLeiDefaultBean fenLeiDefaultBean = new FenLeiDefaultBean();
		List<FenLeiLeftClassificationBean> leftList = new ArrayList<>();
		List<CarouselImageBean> carouseList = new ArrayList<>();

		if (SignUtil.isSuccessful(jsonString)) {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (!jsonObject.isNull("content")) {
				// The value is taken as text and parsed again, so content may hold either a JSON
				// array or a string containing array text.
				String left = jsonObject.getString("content");
				JSONArray leftArrary = new JSONArray(left);
				int leftSize = leftArrary.length();
				for (int i = 0; i < leftSize; i++) {
					// Each element is turned into a string and reparsed into its own JSONObject
					// before the bean reads it.
					Object leftObject = leftArrary.get(i);
					String leftStr = leftObject.toString();
					JSONObject leftJsonObject = new JSONObject(leftStr);
					FenLeiLeftClassificationBean leftBean = new FenLeiLeftClassificationBean(leftJsonObject);
					leftList.add(leftBean);
				}
				// Each list is set only when its key is present, so a missing content or proming
				// leaves that field at the bean's own default.
				fenLeiDefaultBean.setLeftList(leftList);
			}
			
			if (!jsonObject.isNull("proming")) {
				JSONArray proming = jsonObject.getJSONArray("proming");
				int length = proming.length();
				for (int i = 0; i < length; i++) {
					JSONObject promingJsonObject = proming.getJSONObject(i);
					CarouselImageBean promingBean = new CarouselImageBean(promingJsonObject);
					carouseList.add(promingBean);
				}
				fenLeiDefaultBean.setCarouseList(carouseList);
			}
		}
		return fenLeiDefaultBean;
	}

	@Override
	public List<FenLeiRightClassificationBean> loadRightClassification(String jsonString) throws JSONException {
		List<FenLeiRightClassificationBean> rightList = new ArrayList<>();

		if (SignUtil.isSuccessful(jsonString)) {
			// Here the whole response must be a JSON array; a top-level object makes this
			// constructor throw JSONException.
			JSONArray jsonArray = new JSONArray(jsonString);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				Object rightObject = jsonArray.get(i);
				// The cast throws ClassCastException if an element is not a JSON object.
				JSONObject rightJsonObject = (JSONObject) rightObject;
				String right = "";
				if (!rightJsonObject.isNull("son")) {
					right = rightJsonObject.getString("son");
				}else{
					// Entries without a son key contribute nothing and are skipped.
					continue;
				}
				
				JSONArray rightArrary = new JSONArray(right);
				int rightSize = rightArrary.length();
				// Children of all parents go into one flat list. Parents with 3 and 2 sons give 5
				// beans, with no record of which parent each came from.
				for (int j = 0; j < rightSize; j++) {
					Object rightObject2 = rightArrary.get(j);
					String rightStr2 = rightObject2.toString();
					JSONObject rightJsonObject2 = new JSONObject(rightStr2);
					FenLeiRightClassificationBean rightBean = new FenLeiRightClassificationBean(rightJsonObject2);
					rightList.add(rightBean);
				}
			}
		}
		return rightList;
	}
	
	@Override
	public List<ClassificationAllBean> loadClassificationFather(String jsonString) throws JSONException {
		List<ClassificationAllBean> classificationFatherList = new ArrayList<>();
	
		if (SignUtil.isSuccessful(jsonString)) {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (!jsonObject.isNull("list")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject classificationJsonObject = jsonArray.getJSONObject(i);
					ClassificationAllBean classificationAllBean = new ClassificationAllBean(classificationJsonObject);
					// Every parent gets a son list, which is empty when son is missing. A list of
					// two parents with 3 and 0 sons yields two beans whose son lists hold 3 and 0
					// entries.
					List<ClassificationAllBean> classificationSonList = new ArrayList<>();
					if (!classificationJsonObject.isNull("son")) {
						JSONArray classificationSonArray = classificationJsonObject.getJSONArray("son");
						int classificationSonArrayLength = classificationSonArray.length();
						for (int j = 0; j < classificationSonArrayLength; j++) {
							ClassificationAllBean classificationSonBean = new ClassificationAllBean(classificationSonArray.getJSONObject(j));
							classificationSonList.add(classificationSonBean);
						}
					}
					classificationAllBean.setSonList(classificationSonList);
					classificationFatherList.add(classificationAllBean);
				}
			}
		}
		return classificationFatherList;
	}
}
