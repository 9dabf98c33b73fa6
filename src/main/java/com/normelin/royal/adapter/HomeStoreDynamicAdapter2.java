/*
 * Shows the same store-dynamic rows through a generic QuickAdapter, binding each item in convert
 * and letting a logged-in user like it. Tapping the heart opens the login screen when no user is
 * logged in; otherwise DynamicTask posts the like for the bound item on a shared executor. On code
 * "0" the task adds one to the item's own praise count and calls refreshData. refreshData rewrites
 * the like-count text of each helper from getHolderHelpers whose associated object is that same
 * instance, so the count lives in the model and survives rebinding. reloadData, clearAll and
 * addData edit the inherited data list in place and refresh the list.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.bean.StoreDynamicBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeStoreDynamicAdapter2 extends QuickAdapter<StoreDynamicBean> {
	/**
	 * Height budget for the thumbnail strip; every bind sets the strip to a third of it, e.g. 300
	 * gives 100.
	 */
	private int imageHeight = 0;

	public HomeStoreDynamicAdapter2(Context context, AbsListView listView,
			int layoutid, List<StoreDynamicBean> datas, int imageHeight) {
		super(context, listView, layoutid, datas);
		this.imageHeight = imageHeight;
	}

	/**
	 * Runs on every bind of a row, so each view state it touches is reset each time, and the heart
	 * listener captures this item rather than the row's former one.
	 */
	@Override
	protected void convert(BaseAdapterHelper holder,
			final StoreDynamicBean storeDynamicBean, final int position) {

		holder.setText(R.id.tv_dynamicTiel, storeDynamicBean.getTitle());
		holder.setText(R.id.tv_dynimaic_content, storeDynamicBean.getContent());
		holder.setText(R.id.tv_data, storeDynamicBean.getOperatime());
		holder.setText(R.id.tv_heart_num,
				String.valueOf(storeDynamicBean.getPraisenum()));
		holder.setText(R.id.tv_comment_num,
				String.valueOf(storeDynamicBean.getReivewnum()));
		LinearLayout layout_showImg = holder.getView(R.id.layout_showImg);
		LinearLayout.LayoutParams ligl = (android.widget.LinearLayout.LayoutParams) layout_showImg
				.getLayoutParams();
		ligl.height = imageHeight / 3;

		// The bean itself is passed to the task, so a success can update its praise count
		// directly.
		holder.setOnClickListener(R.id.iv_heart, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AppTools.isLogin()) {
					Intent i = new Intent(context,
							Mine_activity_LoginActivity.class);
					context.startActivity(i);
				} else {
					new DynamicTask().executeOnExecutor(
							SettingUtil.FULL_TASK_EXECUTOR, storeDynamicBean);// 执行按点赞接口并改变点赞数目
				}

			}
		});

		// Hidden as in the row layout (INVISIBLE keeps the strip's three slots).
		holder.setInvisible(R.id.iv_one_img, true);
		holder.setInvisible(R.id.iv_two_img, true);
		holder.setInvisible(R.id.iv_three_img, true);
		// Only the first three thumbnail urls are shown; extra urls are skipped, and with none all
		// three slots stay hidden.
		if (storeDynamicBean.getGoods_thumb() != null
				&& storeDynamicBean.getGoods_thumb().size() > 0) {
			for (int i = 0; i < storeDynamicBean.getGoods_thumb().size(); i++) {
				if (i == 0) {
					holder.setVisible(R.id.iv_one_img, true);
					ImageView iv_one = holder.getView(R.id.iv_one_img);
					ImageLoader.getInstance().displayImage(
							storeDynamicBean.getGoods_thumb().get(i), iv_one,
							ImageLoaderConfig.initDisplayOptions(2),
							ImageLoaderConfig.getListner(2));
				}
				if (i == 1) {
					holder.setVisible(R.id.iv_two_img, true);
					ImageView iv_two = holder.getView(R.id.iv_two_img);
					ImageLoader.getInstance().displayImage(
							storeDynamicBean.getGoods_thumb().get(i), iv_two,
							ImageLoaderConfig.initDisplayOptions(2),
							ImageLoaderConfig.getListner(2));
				}
				if (i == 2) {
					holder.setVisible(R.id.iv_three_img, true);
					ImageView iv_three = holder.getView(R.id.iv_three_img);
					ImageLoader.getInstance().displayImage(
							storeDynamicBean.getGoods_thumb().get(i), iv_three,
							ImageLoaderConfig.initDisplayOptions(2),
							ImageLoaderConfig.getListner(2));
				}
			}
		}
	}

	/**
	 * After the base refresh, updates the like-count text in place only for helpers bound to this
	 * exact object, compared by identity, not equals; rows showing other items are untouched.
	 */
	@Override
	public void refreshData(StoreDynamicBean object) {
		super.refreshData(object);
		for (BaseAdapterHelper holder : getHolderHelpers()) {
			if (holder.getAssociatedObject() instanceof StoreDynamicBean) {
				if (object == holder.getAssociatedObject()) {
					holder.setText(R.id.tv_heart_num,
							String.valueOf(object.getPraisenum()));
				}
			}
		}
	}

	/**
	 * When islaoMore is true the current items are dropped first so datas replaces them; when
	 * false datas is appended. Null data means nothing happens.
	 */
	public void reloadData(List<StoreDynamicBean> datas, boolean islaoMore) {
		if (data != null) {
			if (islaoMore)
				data.clear();
			data.addAll(datas);
			notifyDataSetChanged();
		}
	}

	public void clearAll() {
		if (this.data != null) {
			this.data.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends the batch unless every item in it is already present by equals; a partly known batch
	 * is added whole, and the refresh runs either way.
	 */
	public void addData(List<StoreDynamicBean> datas) {
		if (data != null) {
			if (!this.data.containsAll(datas)) {
				this.data.addAll(datas);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 按点赞
	 */
	private class DynamicTask extends
			AsyncTask<StoreDynamicBean, Void, String> {
		/**
		 * Set from the task argument in doInBackground and read in onPostExecute; AsyncTask makes
		 * that write visible on the main thread.
		 */
		private StoreDynamicBean storeDynamicBean;

		@Override
		protected String doInBackground(StoreDynamicBean... params) {
			storeDynamicBean = params[0];
			LinkedHashMap<String, Object> valuePairs = new LinkedHashMap<String, Object>();
			ArrayList<String> zipFiles = new ArrayList<String>();
			valuePairs.put("sdynamicid", storeDynamicBean.getSdynamicid());
			valuePairs.put("userid", AppTools.getLoginId());
			String cartResult = SendPost.sendPostRequest(valuePairs, zipFiles,
					"newHomenav.php", "store_dynamic_pop", false);
			cartResult = AppTools.removeUtf8_BOM(cartResult);
			return cartResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty reply skips all handling: no count change and no toast.
			if (!AppTools.isEmptyString(result)) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.has("code")) {
						String courier_string = json.getString("code");
						// Increments the bean itself, e.g. a praise count of 12 becomes 13, then
						// refreshData pushes the new value to any row still showing that bean.
						if (courier_string.equals("0")) {
							if (null != storeDynamicBean) {
								int num = storeDynamicBean.getPraisenum();
								num = num + 1;
								storeDynamicBean.setPraisenum(num);
								refreshData(storeDynamicBean);
							}
						}
					}
					// The message is shown whether or not the like succeeded.
					if (json.has("message")) {
						String courier_string = json.getString("message");
						AppTools.showToast(context.getApplicationContext(),
								courier_string);
					}

				} catch (JSONException e) {
					// A reply that is not valid JSON is logged and otherwise ignored.
					e.printStackTrace();
				}
			}
		}

	}

}
