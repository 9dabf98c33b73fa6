/*
 * Lets the store reply to a buyer's review. `onCreate` reads the review passed in the intent and
 * shows the reviewer, time, review text, goods name and goods image. `submit` sends the trimmed
 * reply together with the review id, the store id, the version and a device type of "2". On meta
 * code 200 it posts a tagged EventBus event and closes. Without a review in the intent the views
 * stay empty and `submit` does nothing.
 */
package com.normelin.royal.activity.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.StoreCommentBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;

import net.sourceforge.simcpux.Util;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.LinkedHashMap;

import okhttp3.Request;

/**
 * 回复评价（商家）：显示买家的评价（"goodBean"）并填写回复；成功后通知评价列表刷新
 * （"tag_refresh_comment_list"）。
 */
public class AnswerCommentActivity extends BaseActivity {

	private StoreCommentBean.Goodslist goods;
	private EditText etAnswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_comment);
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("回复评价");
		// This is null when the extra is missing. Both the view filling below and `submit` check
		// for that.
		goods = (StoreCommentBean.Goodslist) getIntent().getSerializableExtra("goodBean");
		etAnswer = (EditText) findViewById(R.id.et_answer_content);
		if (goods != null) {
			((TextView) findViewById(R.id.tv_answer_user)).setText(goods.getName());
			((TextView) findViewById(R.id.tv_answer_time)).setText(goods.getCreate_time());
			((TextView) findViewById(R.id.tv_answer_review)).setText(goods.getGood_content());
			((TextView) findViewById(R.id.tv_answer_goods_name)).setText(goods.getGoodsname());
			ImageLoader.getInstance().displayImage(goods.getGoods_img(), (ImageView) findViewById(R.id.iv_answer_goods),
					ImageLoaderConfig.initDisplayOptions(2));
		}
		findViewById(R.id.tv_answer_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Without a review there is no review id to reply to, so no request is made and no message
		// is shown.
		if (goods == null) {
			return;
		}
		String content = etAnswer.getText().toString().trim();
		// A reply that is empty after trimming shows a toast and sends nothing.
		if (TextUtils.isEmpty(content)) {
			showToast("请输入回复内容");
			return;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("good_review_id", goods.getGood_review_id());
		params.put("storeid", Home.storid);
		params.put("content", content);
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		Util.generateKey(params);
		// The wait dialog is closed first in both callbacks, so a failure never leaves it open.
		showMBaseWaitDialog();
		OkHttpClientManager.postAsyn(ConstantsShopping.answerReview, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				closeMBaseWaitDialog();
				showToast(getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				closeMBaseWaitDialog();
				try {
					// Only "meta" is parsed. If it is missing, no bean results, so no toast
					// appears and the screen stays open.
					ResponMetaBean meta = new Gson().fromJson(new JSONObject(response).optString("meta"), ResponMetaBean.class);
					if (meta != null) {
						showToast(meta.getDesc());
						// The code is null-checked before comparing, so an answer without a code
						// is not treated as success.
						if (meta.getCode() != null && meta.getCode() == 200) {
							// The posted value is just true. Subscribers react to the tag, and
							// this event is the only signal that a reply was saved.
							EventBus.getDefault().post(true, "tag_refresh_comment_list");
							finish();
						}
					}
				} catch (Exception e) {
					// Any parsing failure shows this message and keeps the screen open.
					showToast("数据解析异常");
				}
			}
		}, params);
	}
}
