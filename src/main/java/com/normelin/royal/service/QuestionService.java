package com.normelin.royal.service;

import com.normelin.royal.bean.question.MineQuestionAnswerBean;
import com.normelin.royal.bean.question.MineQuestionCollectBean;
import com.normelin.royal.bean.question.MineQuestionPuizzBean;
import com.normelin.royal.bean.question.QuestionDetailBean;

import java.util.List;

import org.json.JSONException;

/**
 * 问答
 */
public interface QuestionService {

	/**
	 * 获取问答详情
	 * 
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public QuestionDetailBean loadQuestionInformation(String jsonStr)
			throws JSONException;
	
	/**
	 * 解析我的提问问题
	 * @param jsonStr
	 * @return
	 * @throws JSONException 
	 */
	public List<MineQuestionPuizzBean> loadMinePuizzQuestion(String jsonStr) throws JSONException;
	
	/**
	 * 解析我的收藏问题
	 * @param jsonStr
	 * @return
	 * @throws JSONException 
	 */
	public List<MineQuestionCollectBean> loadMineCollectQuestion(String jsonStr) throws JSONException;
	
	/**
	 * 解析我的回答问题
	 * @param jsonStr
	 * @return
	 * @throws JSONException 
	 */
	public List<MineQuestionAnswerBean> loadMineAnswerQuestion(String jsonStr) throws JSONException; 
}
