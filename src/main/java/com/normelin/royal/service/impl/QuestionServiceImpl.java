/*
 * Parses question-and-answer responses into one question detail with its images and answers, and
 * into three lists: the user's collected, answered and asked questions. Each method first gates on
 * SignUtil.isSuccessful and then reads the "list" key, which is an object for the detail and an
 * array for the three lists. Each returns null, not an empty list, when the response is rejected
 * or "list" is missing.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.question.AnswerBean;
import com.normelin.royal.bean.question.ImageBean;
import com.normelin.royal.bean.question.MineQuestionAnswerBean;
import com.normelin.royal.bean.question.MineQuestionCollectBean;
import com.normelin.royal.bean.question.MineQuestionPuizzBean;
import com.normelin.royal.bean.question.QuestionDetailBean;
import com.normelin.royal.service.QuestionService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答接口实现类
 *
 */
public class QuestionServiceImpl implements QuestionService {

	// 问答详情
	public QuestionDetailBean loadQuestionInformation(String result)
			throws JSONException {
		if (SignUtil.isSuccessful(result)) {
			JSONObject object = new JSONObject(result);
			if (!object.isNull("list")) {
				// getJSONObject throws JSONException if "list" is not an object, so this method
				// expects a different response shape from the three list methods below.
				JSONObject listObject = object.getJSONObject("list");
				QuestionDetailBean questionBean = new QuestionDetailBean(
						listObject);
				// Images sit at two levels: the question's own "img" array here, and a separate
				// "img" array inside each answer below. Each level gets its own ImageBean list.
				if (!listObject.isNull("img")) {
					List<ImageBean> imageList = new ArrayList<ImageBean>();
					JSONArray imgArray = listObject.getJSONArray("img");
					int imgLength = imgArray.length();
					for (int i = 0; i < imgLength; i++) {
						imageList.add(new ImageBean(imgArray.getJSONObject(i)));
					}
					questionBean.setImageList(imageList);
				}
				if (!listObject.isNull("ans")) {
					List<AnswerBean> answerList = new ArrayList<AnswerBean>();
					JSONArray answerArray = listObject.getJSONArray("ans");
					int answerLength = answerArray.length();
					for (int i = 0; i < answerLength; i++) {
						JSONObject answerObject = answerArray.getJSONObject(i);
						// Each answer's images are attached before the answer is added, so the
						// answer list keeps the array's order with its images filled in.
						AnswerBean answer = new AnswerBean(answerObject);
						if (!answerObject.isNull("img")) {
							List<ImageBean> answerImageList = new ArrayList<ImageBean>();
							JSONArray imageArray = answerObject
									.getJSONArray("img");
							int imageLength = imageArray.length();
							for (int k = 0; k < imageLength; k++) {
								answerImageList.add(new ImageBean(imageArray
										.getJSONObject(k)));
							}
							answer.setImageList(answerImageList);
						}
						answerList.add(answer);
					}
					questionBean.setAnswerList(answerList);
				}
				return questionBean;
			}

		}
		// Reached when the response is rejected or has no "list"; callers must handle null.
		return null;
	}

	// 我的收藏的问答的列表
	public List<MineQuestionCollectBean> loadMineCollectQuestion(String result)
			throws JSONException {
		if (SignUtil.isSuccessful(result)) {
			JSONObject object = new JSONObject(result);
			if (!object.isNull("list")) {
				List<MineQuestionCollectBean> mList = new ArrayList<MineQuestionCollectBean>();
				JSONArray mArray = object.getJSONArray("list");
				int mLength = mArray.length();
				for (int i = 0; i < mLength; i++) {
					mList.add(new MineQuestionCollectBean(mArray
							.getJSONObject(i)));
				}
				// An empty "list" array yields an empty list, unlike the null returned when the
				// key is missing.
				return mList;
			}
		}
		return null;
	}

	// 我的回答过的问题
	public List<MineQuestionAnswerBean> loadMineAnswerQuestion(String result)
			throws JSONException {
		if (SignUtil.isSuccessful(result)) {
			JSONObject object = new JSONObject(result);
			if (!object.isNull("list")) {
				List<MineQuestionAnswerBean> mList = new ArrayList<MineQuestionAnswerBean>();
				JSONArray mArray = object.getJSONArray("list");
				int mLength = mArray.length();
				for (int i = 0; i < mLength; i++) {
					mList.add(new MineQuestionAnswerBean(mArray
							.getJSONObject(i)));
				}
				return mList;
			}
		}
		return null;
	}

	// 我发起的问题
	public List<MineQuestionPuizzBean> loadMinePuizzQuestion(String result)
			throws JSONException {
		if (SignUtil.isSuccessful(result)) {
			JSONObject object = new JSONObject(result);
			if (!object.isNull("list")) {
				List<MineQuestionPuizzBean> mList = new ArrayList<MineQuestionPuizzBean>();
				JSONArray mArray = object.getJSONArray("list");
				int mLength = mArray.length();
				for (int i = 0; i < mLength; i++) {
					mList.add(new MineQuestionPuizzBean(mArray.getJSONObject(i)));
				}
				return mList;
			}
		}
		return null;
	}
}
