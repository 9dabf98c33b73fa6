/*
 * Binds a list of store-dynamic items to list rows, each showing title, content, time, like and
 * comment counts and up to three goods thumbnails, and lets a logged-in user like an item. getView
 * reuses rows through a ViewHolder kept in the view's tag, and tags the like-count view with the
 * bound item so that a late like response can tell whether the row still shows that item. Tapping
 * the heart either opens the login screen or runs DynamicTask on a shared executor. That task
 * posts the like in the background and, on code "0", raises the shown count by one, then toasts
 * any server message. reloadData, clearAll and addData edit the caller's list in place and refresh
 * the list.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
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

public class HomeStoreDynamicAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;

	/**
	 * Height budget for the thumbnail strip; each inflated row sets the strip to a third of it,
	 * e.g. 600 gives 200.
	 */
	private int imageHeight = 0;
	/**
	 * Held by reference, not copied, so the caller and these methods edit the same list; getCount
	 * and getView need it non-null.
	 */
	public List<StoreDynamicBean> list;
	Context context;

	public HomeStoreDynamicAdapter(Context context,
			List<StoreDynamicBean> list, int imageHeight) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.imageHeight = imageHeight;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	/**
	 * When islaoMore is true the current items are dropped first so datas replaces them; when
	 * false datas is appended. A null list means nothing happens, not even a refresh.
	 */
	public void reloadData(List<StoreDynamicBean> datas, boolean islaoMore) {
		if (list != null) {
			if (islaoMore)
				list.clear();
			list.addAll(datas);
			notifyDataSetChanged();
		}
	}

	public void clearAll() {
		if (this.list != null) {
			this.list.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends the batch unless every item in it is already present by equals; a partly known batch
	 * is added whole, so items already present are added again. An empty batch adds nothing, and
	 * the refresh runs either way.
	 */
	public void addData(List<StoreDynamicBean> datas) {
		if (list != null) {
			if (!this.list.containsAll(datas)) {
				this.list.addAll(datas);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// Only a fresh row is inflated (with a null parent) and has its views looked up; a
		// recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_home_page_store_state, null);

			holder.layout_showImg = (LinearLayout) view
					.findViewById(R.id.layout_showImg);
			holder.iv_one_img = (ImageView) view.findViewById(R.id.iv_one_img);
			holder.iv_two_img = (ImageView) view.findViewById(R.id.iv_two_img);
			holder.iv_three_img = (ImageView) view
					.findViewById(R.id.iv_three_img);

			holder.tv_dynamicTiel = (TextView) view
					.findViewById(R.id.tv_dynamicTiel);
			holder.tv_dynimaic_content = (TextView) view
					.findViewById(R.id.tv_dynimaic_content);
			holder.tv_data = (TextView) view.findViewById(R.id.tv_data);

			holder.iv_heart = (ImageView) view.findViewById(R.id.iv_heart);
			holder.tv_heart_num = (TextView) view
					.findViewById(R.id.tv_heart_num);
			holder.iv_comment = (ImageView) view
					.findViewById(R.id.iv_comment);
			holder.tv_comment_num = (TextView) view
					.findViewById(R.id.tv_comment_num);
			// The strip height is set only when the row is inflated, since a recycled row keeps
			// it.
			LinearLayout.LayoutParams ligl = (android.widget.LinearLayout.LayoutParams) holder.layout_showImg
					.getLayoutParams();
			ligl.height = imageHeight / 3;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// the like count of this row, updated when its like request succeeds
		final TextView heartNumView = holder.tv_heart_num;
		final StoreDynamicBean bean = list.get(position);
		// Records which item this row shows now; DynamicTask reads the tag at tap time and
		// compares it when the response arrives.
		heartNumView.setTag(bean);
		// A recycled row may still have a pending load or a picture from its former item, so each
		// slot is cancelled and cleared before the new thumbnails load.
		for (ImageView thumbView : new ImageView[] { holder.iv_one_img,
				holder.iv_two_img, holder.iv_three_img }) {
			ImageLoader.getInstance().cancelDisplayTask(thumbView);
			thumbView.setImageDrawable(null);
		}
		if (bean != null) {
			holder.tv_dynamicTiel.setText(bean.getTitle());
			holder.tv_dynimaic_content.setText(bean.getContent());
			holder.tv_data.setText(bean.getOperatime());
			holder.tv_heart_num.setText(String.valueOf(bean.getPraisenum()));
			holder.tv_comment_num.setText(String.valueOf(bean.getReivewnum()));

			// Only the first three urls get a slot; e.g. four urls fill all three slots and the
			// fourth is skipped.
			if (bean.getGoods_thumb() != null
					&& bean.getGoods_thumb().size() > 0) {
				for (int i = 0; i < bean.getGoods_thumb().size(); i++) {
					if (i == 0) {
						holder.iv_one_img.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								bean.getGoods_thumb().get(i),
								holder.iv_one_img,
								ImageLoaderConfig.initDisplayOptions(2),
								ImageLoaderConfig.getListner(2));
					}
					if (i == 1) {
						holder.iv_two_img.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								bean.getGoods_thumb().get(i),
								holder.iv_two_img,
								ImageLoaderConfig.initDisplayOptions(2),
								ImageLoaderConfig.getListner(2));
					}
					if (i == 2) {
						holder.iv_three_img.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								bean.getGoods_thumb().get(i),
								holder.iv_three_img,
								ImageLoaderConfig.initDisplayOptions(2),
								ImageLoaderConfig.getListner(2));
					}
				}
			}
		}
		// The listener is replaced on every bind, so it always refers to the item bound here, not
		// the row's former item.
		holder.iv_heart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AppTools.isLogin()) {
					Intent i = new Intent(context,
							Mine_activity_LoginActivity.class);
					context.startActivity(i);
				} else {
					// The item's id is the only request argument; heartNumView lets the task
					// update this row's count when the response comes back.
					new DynamicTask(heartNumView).executeOnExecutor(
							SettingUtil.FULL_TASK_EXECUTOR,
							new String[] { bean.getSdynamicid() });// 执行按点赞接口并改变点赞数目
				}

			}
		});

		return view;
	}

	/**
	 * Views looked up once per inflated row and kept in its tag, so rebinding skips findViewById.
	 */
	private class ViewHolder {
		private LinearLayout layout_showImg;
		private ImageView iv_one_img;
		private ImageView iv_two_img;
		private ImageView iv_three_img;
		private TextView tv_dynamicTiel;
		private TextView tv_dynimaic_content;
		private TextView tv_data;

		private ImageView iv_heart;
		private TextView tv_heart_num;
		private ImageView iv_comment;
		private TextView tv_comment_num;

	}

	/**
	 * 按点赞
	 */
	private class DynamicTask extends AsyncTask<String, Void, String> {
		/**
		 * The count view, plus the item it was tagged with when the heart was tapped.
		 */
		private final TextView heartNumView;
		private final Object boundItem;

		DynamicTask(TextView heartNumView) {
			this.heartNumView = heartNumView;
			this.boundItem = heartNumView.getTag();
		}

		@Override
		protected String doInBackground(String... params) {
			// Sends the item id and the logged-in user id with an empty file list, then strips a
			// UTF-8 byte order mark so JSONObject can parse the reply.
			LinkedHashMap<String, Object> valuePairs = new LinkedHashMap<String, Object>();
			ArrayList<String> zipFiles = new ArrayList<String>();
			valuePairs.put("sdynamicid", params[0]);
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
						// Identity check: if the row was recycled for another item since the tap,
						// its count is left alone.
						if (courier_string.equals("0")
								&& heartNumView.getTag() == boundItem) {
							// Works from the count on screen rather than the bean, e.g. "12"
							// becomes "13".
							int to_num = Integer.valueOf(heartNumView.getText()
									.toString().trim());
							to_num = to_num + 1;
							heartNumView.setText(String.valueOf(to_num));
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
