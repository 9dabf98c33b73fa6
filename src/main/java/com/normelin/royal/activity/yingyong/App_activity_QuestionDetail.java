/*
 * Shows one question's detail screen: a header with the asker, question text, bonus points,
 * supplementary text and a thumbnail grid, placed above a ListView of answers. onCreate reads the
 * question id and type from the Intent and builds the header and both adapters once. Each onResume
 * clears the answer list and starts loadTask, which posts to the server and fills the header and
 * list on the UI thread. Clicks start the delete or collect task or open the answer screen, while
 * againstAndPraise and adoptMoth start their tasks and then reload the detail. All tasks share one
 * loading dialog and the queid, detailBean and list fields.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.adapter.question.QuestionAnswerAdapter;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.bean.question.AnswerBean;
import com.normelin.royal.bean.question.ImageBean;
import com.normelin.royal.bean.question.QuestionDetailBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.service.QuestionService;
import com.normelin.royal.service.impl.QuestionServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题详情
 */
public class App_activity_QuestionDetail extends BaseActivity implements View.OnClickListener{

	private TextView tv_additional_remarks;
	private LoadingDialog loading;
	private TextView tv_jifen;
	private LinearLayout headView;
	private QuestionService questionService;
	private QuestionDetailBean detailBean;
	private ListView lv_answer;
	private QuestionAnswerAdapter adapter;
	/**
	 * Backing list held by the answer adapter; it is cleared and refilled in place, so it must
	 * stay the same instance the adapter was built with.
	 */
	private List<AnswerBean> list = new ArrayList<AnswerBean>();
	private TextView tv_iNeedToSaid,tv_collect,tv_delete;
	private CircleImageView head;
	private TextView tv_name,tv_time,tv_content,tv_again_content;
	private TextView tv_answerNumber;
	private ScrollGridView showQuesImgsGridView;
	/**
	 * Set true by loadTask when the logged-in id matches the question's userid; nothing in this
	 * class sets it back to false.
	 */
	public boolean isMySelfQuestion=false;//是否是自己的问题
	/**
	 * Set true by loadTask when the question reports is_adopt "1"; nothing in this class sets it
	 * back to false.
	 */
	public boolean wheatherAdopt=false;//是否有采纳答案
	/**
	 * Question id from the Intent; when empty, loading and the answer, delete and collect actions
	 * only show a toast.
	 */
	private String queid;
	private String qtype;

	/**
	 * Backing list for the thumbnail grid adapter, replaced in place by loadTask.
	 */
	private List<ImageBean> imageBeens=new ArrayList<ImageBean>();
	private QuickAdapter<ImageBean> QusAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_question_detail);
		queid = getIntent().getStringExtra("queid");
		qtype = getIntent().getStringExtra("qtype");
		initView();
		initData();
	}

	/**
	 * Every header widget is looked up on headView rather than the activity, because it lives in
	 * the separately inflated header layout; only lv_answer comes from the activity layout.
	 */
	private void initView() {
		setTitle("问答详情");
		headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_activity_question_detail_top, null);
		showQuesImgsGridView=headView.findViewById(R.id.showQuesImgsGridView);
		tv_additional_remarks = headView.findViewById(R.id.tv_additional_remarks);
		tv_jifen = headView.findViewById(R.id.tv_jifen);
		head = headView.findViewById(R.id.head);
		tv_name = headView.findViewById(R.id.tv_name);
		tv_time = headView.findViewById(R.id.tv_time);
		tv_content = headView.findViewById(com.alrevex.api.R.id.tv_content);
		tv_again_content = headView.findViewById(R.id.tv_again_content);
		tv_collect = headView.findViewById(R.id.tv_collect);
		tv_iNeedToSaid = headView.findViewById(R.id.tv_iNeedToSaid);
		tv_answerNumber = headView.findViewById(R.id.tv_answerNumber);
		tv_delete=headView.findViewById(R.id.tv_delete);


		lv_answer = (ListView) findViewById(R.id.lv_answer);
		tv_iNeedToSaid.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		tv_delete.setOnClickListener(this);

		//设置图片显示
		imageBeens.clear();
		// Each grid cell loads the item's thumbnail URL into R.id.qusimg.
		QusAdapter=new QuickAdapter<ImageBean>(this, R.layout.quesdetail_img_item, imageBeens) {
			@Override
			protected void convert(BaseAdapterHelper helper, ImageBean item, int position) {
				helper.setImageUrlOptions(R.id.qusimg, item.getThumb_img(), ImageLoaderConfig.initDisplayOptions(2));
			}
		};
		showQuesImgsGridView.setAdapter(QusAdapter);

	}

	private void initData() {
		// The header is added before setAdapter, which older ListView versions require.
		lv_answer.addHeaderView(headView);
		questionService = new QuestionServiceImpl();
		// This single dialog is shown and dismissed by every task below, each of which checks it
		// for null first.
		loading = new LoadingDialog(this, "加载中...");
		adapter = new QuestionAnswerAdapter(this, list);
		lv_answer.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when returning from the answer screen, so the list is cleared first;
		// loadTask only appends, and without the clear the answers would appear twice.
		if(!AppTools.isEmptyString(queid)){
			list.clear();
			new loadTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		}
		else{
			AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
		}
	}

	@Override
	public void onClick(View v) {
		// Answering and collecting require login and otherwise open the login screen, while
		// deleting checks only that queid is present.
		switch (v.getId()) {
			case R.id.tv_iNeedToSaid:
				if(AppTools.isLogin()){
					if(!AppTools.isEmptyString(queid)){
						// The answer screen receives the id under the key "questionId", together
						// with qtype.
						Intent intent = new Intent(App_activity_QuestionDetail.this,App_activity_NeedToSaidAnswer.class);
						intent.putExtra("questionId", queid);
						intent.putExtra("qtype", qtype);
						startActivity(intent);
					}
					else{
						AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
					}
				}
				else{
					startActivity(new Intent(App_activity_QuestionDetail.this, Mine_activity_LoginActivity.class));
				}
				break;
			case R.id.tv_delete:
				if(!AppTools.isEmptyString(queid)){
					new deleteTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				}
				else{
					AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
				}
				break;
			case R.id.tv_collect:
				if(AppTools.isLogin()){
					if(!AppTools.isEmptyString(queid)){
						new collectQuestionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					}
					else{
						AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
					}
				}
				else{
					startActivity(new Intent(App_activity_QuestionDetail.this, Mine_activity_LoginActivity.class));
				}
				break;
			default:
				break;
		}
	}




	/**
	 * 赞和踩
	 */
	public void againstAndPraise(String ansid,String praiseType,int position) {
		// ansid and praiseType become params[0] and params[1], sent as the ansid and praise_info
		// fields; when not logged in, the login screen opens instead.
		if(AppTools.isLogin()){
			new againstAndPraiseTask(praiseType, position).executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, ansid,praiseType);
		}
		else{
			startActivity(new Intent(App_activity_QuestionDetail.this, Mine_activity_LoginActivity.class));
		}
	}

	/**
	 * 采纳正确答案
	 */
	public void adoptMoth(String ansid) {
		// The background step reads bonus points from detailBean, so this relies on loadTask
		// having already filled it.
		new adoptTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, ansid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity's window if a task is still
		// showing it.
		if (loading != null) {
			loading.dismiss();
		}
	}

	/**
	 * 问题详情
	 *
	 */
	private class loadTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// The map keeps the request fields in insertion order, and keyValues is passed empty.
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> keyValues = new ArrayList<String>();
			map.put("queid", queid);
			map.put("userid", AppTools.getLoginId());
			String result = SendPost.sendPostRequest(map, keyValues, "hotsale.php", "problem_detail", false);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			try {
				System.out.println("问题详情===" + result);
				// A UTF-8 byte order mark is stripped before parsing.
				result = AppTools.removeUtf8_BOM(result);
				// If parsing yields null, the header and list are left unchanged; any exception
				// below is caught and only printed.
				detailBean = questionService.loadQuestionInformation(result);
				if (detailBean != null) {
					ImageLoader.getInstance().displayImage(detailBean.getHeadPhoto(), head, ImageLoaderConfig.initDisplayOptions(4));
					// When is_anonymous is "2", a fixed anonymous label is shown instead of the
					// asker's name.
					if("2".equals(detailBean.getIs_anonymous()))
						tv_name.setText("匿名");
					else
						tv_name.setText(detailBean.getName());
					tv_time.setText(detailBean.getTime());
					tv_content.setText(detailBean.getQuestion());
					tv_jifen.setText("奖励积分："+detailBean.getBonusPoints());
					// The supplementary label is hidden when the text is empty, but the text view
					// is still set either way.
					if (AppTools.isEmptyString(detailBean.getSupplyQuestion()))
						tv_additional_remarks.setVisibility(View.GONE);
					else
						tv_additional_remarks.setVisibility(View.VISIBLE);
					tv_again_content.setText(detailBean.getSupplyQuestion());

					//刷新图片
					if (detailBean.getImageList()!=null&&detailBean.getImageList().size()>0&&imageBeens!=null){
						imageBeens.clear();
						imageBeens.addAll(detailBean.getImageList());
						if (QusAdapter!=null)
							QusAdapter.notifyDataSetChanged();
					}

					// For an answer count of "3", the label reads the answer prefix followed by
					// "(3)"; an empty count hides it.
					if (AppTools.isEmptyString(detailBean.getAnswerNumber())){
						tv_answerNumber.setVisibility(View.GONE);
					}
					else
					{tv_answerNumber.setVisibility(View.VISIBLE);
					tv_answerNumber.setText("网友答案("+detailBean.getAnswerNumber()+")");}
					// For example, a login id of "15" and a question userid of "15" mark the
					// question as the user's own: delete is shown and the answer button is hidden.
					if(!AppTools.isEmptyString(AppTools.getLoginId())&&AppTools.getLoginId().equals(detailBean.getUserid())){
						isMySelfQuestion=true;
						tv_delete.setVisibility(View.VISIBLE);//删除问题
						tv_iNeedToSaid.setVisibility(View.GONE);
					}

					// Once an answer is adopted, the answer button is hidden for everyone, and
					// delete stays visible only for the owner.
					if("1".equals(detailBean.getIs_adopt())){
						wheatherAdopt=true;
						if(isMySelfQuestion){
							tv_delete.setVisibility(View.VISIBLE);//删除问题
							tv_iNeedToSaid.setVisibility(View.GONE);
						}
						else{
							tv_delete.setVisibility(View.GONE);
							tv_iNeedToSaid.setVisibility(View.GONE);
						}
					}

					if("2".equals(detailBean.getIs_collection())){
						// When is_collection is "2", the filled icon is shown; this branch never
						// switches the icon back.
						Drawable drawable=getResources().getDrawable(R.drawable.collect_fill);
						/// 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_collect.setCompoundDrawables(drawable, null, null, null);
					}

					// Answers are appended after the caller's clear and then ordered by
					// AnswerBean's own compareTo before the adapter is refreshed.
					if (detailBean.getAnswerList() != null && detailBean.getAnswerList().size() > 0) {
						list.addAll(detailBean.getAnswerList());
						Collections.sort(list);
						adapter.notifyDataSetChanged();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 删除问题
	 *
	 */
	private class deleteTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> keyValues = new ArrayList<String>();
			map.put("queid", queid);
			String result = SendPost.sendPostRequest(map, keyValues, "hotsale.php", "delete_que", false);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			try {
				result = AppTools.removeUtf8_BOM(result);
				// Any server message is toasted; only code "0" closes the screen, and any other
				// code leaves it open.
				JSONObject json = new JSONObject(result);
				if(!(json.isNull("message"))){
					AppTools.showToast(getApplicationContext(), json.getString("message"));
				}
				if(!(json.isNull("code"))){
					if(json.getString("code").equals("0")){
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 问题收藏
	 *
	 */
	private class collectQuestionTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> keyValues = new ArrayList<String>();
			map.put("userid", AppTools.getLoginId());
			map.put("queid", queid);

			// The logged-in user id and the question id are sent together.
			String result = SendPost.sendPostRequest(map,keyValues , "hotsale.php", "collection", false);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			try {
				System.out.println("问题收藏==" + result);
				result = AppTools.removeUtf8_BOM(result);
				JSONObject json=new JSONObject(result);
				if(!(json.isNull("message")))
					AppTools.showToast(getApplicationContext(), json.getString("message"));
				if(!(json.isNull("code"))){
					// Code "0" switches to the filled icon and code "2" to the plain one; only the
					// "2" branch writes the collection state back to detailBean.
					if(json.getString("code").equals("0")){
						Drawable drawable=getResources().getDrawable(R.drawable.collect_fill);
						/// 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_collect.setCompoundDrawables(drawable, null, null, null);
					}else if (json.getString("code").equals("2")){
						Drawable drawable=getResources().getDrawable(R.drawable.collect);
						/// 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_collect.setCompoundDrawables(drawable, null, null, null);
						detailBean.setIs_collection("2");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 问题答案踩和赞
	 *
	 */
	private class againstAndPraiseTask extends AsyncTask<String, Void, String> {

		String praiseType;
		int position;

		/**
		 * Both values are stored on the task, while the type is also passed again as an execute
		 * parameter.
		 */
		public againstAndPraiseTask(String praiseType, int position) {
			this.praiseType = praiseType;
			this.position = position;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> keyValues = new ArrayList<String>();
			map.put("userid", AppTools.getLoginId());
			map.put("ansid", params[0]);
			map.put("praise_info", params[1]);
			String result = SendPost.sendPostRequest(map,keyValues, "hotsale.php", "que_praise", false);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			// Nothing is parsed or shown unless SignUtil accepts the response.
			if (SignUtil.isSuccessful(result)) {
				try {
					System.out.println("点赞结果==" + result);
					result = AppTools.removeUtf8_BOM(result);
					JSONObject json = new JSONObject(result);
					if(!(json.isNull("message")))
						AppTools.showToast(getApplicationContext(), json.getString("message"));
					// Any non-null code triggers a full reload, with the list cleared first so the
					// reloaded answers replace the old ones instead of being appended.
					if(!(json.isNull("code"))){
						list.clear();
						new loadTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 采纳正确答案
	 *
	 */
	private class adoptTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> keyValues = new ArrayList<String>();
			map.put("ansid", params[0]);
			// Bonus points are taken from the previously loaded detail and sent with the adopted
			// answer id.
			map.put("bonus_points", detailBean.getBonusPoints());
			String result = SendPost.sendPostRequest(map,keyValues, "hotsale.php", "adopt_answer", false);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			try {
				result = AppTools.removeUtf8_BOM(result);
				JSONObject json = new JSONObject(result);
				if(!(json.isNull("message"))){
					AppTools.showToast(getApplicationContext(), json.getString("message"));
				}
				if(!(json.isNull("code"))){
					// On code "0" the detail is reloaded, so is_adopt updates the header buttons
					// and the answer list is rebuilt.
					if(json.getString("code").equals("0")){
						list.clear();
						new loadTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
