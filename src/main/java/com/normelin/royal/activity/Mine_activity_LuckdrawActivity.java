/*
 * Runs a lucky-draw screen. GetDataTask loads the prize tiers and pages of past winners from the
 * server, and the start button sends StartDrawTask to ask the server which cell the draw lands on.
 * TimeThread and the handler share tag, star, end, restar and speed: the thread posts a tick every
 * speed milliseconds, and the handler moves a highlight across the ten cells, slowing near the
 * end. When the count reaches end, the handler resets that state and opens a win or lose dialog.
 * isLuckDraw decides whether leaving the screen reports RESULT_OK.
 */
package com.normelin.royal.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.luckdraw.LuckDrawLuckeyBean;
import com.normelin.royal.bean.luckdraw.LuckDrawPrizeBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖界面
 */
public class Mine_activity_LuckdrawActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener{
	/** 顶部导航栏 */
	private TopView topbar;
	/** 下拉刷新组件 */
	private PullToRefreshView mPullToRefreshView;
	/** 各等级奖品名称 */
	private TextView tv_level1, tv_level2, tv_level3, tv_level4;
	/** 中奖列表 */
	private ListViewInScrollView lv_luckey;
	/** 加载页 */
	private LoadTipView loadView;
	/** 转动的九宫格 */
	private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10;
	/** 抽奖按钮 */
	private ImageView btn_star;
	/** 转动时需要改变每个方格状态的数组 */
	private ImageView[] views = new ImageView[10];
	/** 每个图片转动速率 */
	private int speed = 100;
	/** 抽奖码 */
	private String ucoupid = "";
	/** 中奖方格编号 */
	private int prize_id = 1;
	/** 获奖等级列表 */
	private List<LuckDrawPrizeBean> prizeList;
	/** 中奖记录列表 */
	private List<LuckDrawLuckeyBean> luckeyList;
	/** 开始随机转动的线程 */
	private Thread mThread;
	/** 请求网络时页号 */
	private int pageNumber = 1;
	/** 请求网络时每页数据量 */
	private int pageSize = 10;
	/** 是否正在旋转 */
	private boolean beingLuckDraw = false;
	/** 是否已抽奖，关闭时需要返回结果 */
	private boolean isLuckDraw = false;
	/** 等待框 */
	private LoadingDialog dialog;
	/** 结果对话框 */
	private Dialog myDialog;
	/** 中奖记录适配器 */
	private LuckeyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_luckdraw);
		// The draw code passed in by the caller is sent unchanged as the ucoupid parameter of each
		// draw request.
		ucoupid = getIntent().getStringExtra("ucoupid");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends TimeThread's while loop so it stops posting ticks after the activity is gone.
		restar = false;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("抽奖");
		topbar.setLeftImgVListener(viewOnClick);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Only footer (load-more) refresh is used; it pages through the winner records.
		mPullToRefreshView.setWheatherTopRefresh(false);
		tv_level1 = (TextView) findViewById(R.id.tv_level1);
		tv_level2 = (TextView) findViewById(R.id.tv_level2);
		tv_level3 = (TextView) findViewById(R.id.tv_level3);
		tv_level4 = (TextView) findViewById(R.id.tv_level4);
		lv_luckey = (ListViewInScrollView) findViewById(R.id.lv_luckey);
		prizeList = new ArrayList<LuckDrawPrizeBean>();
		luckeyList = new ArrayList<LuckDrawLuckeyBean>();
		adapter = new LuckeyAdapter();
		lv_luckey.setAdapter(adapter);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		img6 = (ImageView) findViewById(R.id.img6);
		img7 = (ImageView) findViewById(R.id.img7);
		img8 = (ImageView) findViewById(R.id.img8);
		img9 = (ImageView) findViewById(R.id.img9);
		img10 = (ImageView) findViewById(R.id.img10);
		btn_star = (ImageView) findViewById(R.id.btn_star);
		btn_star.setOnClickListener(viewOnClick);
		// The array order fixes the cell numbering: views[i] is cell i + 1, so the highlight index
		// tag = prize_id - 1 lands on the server's cell.
		views[0] = img1;
		views[1] = img2;
		views[2] = img3;
		views[3] = img4;
		views[4] = img5;
		views[5] = img6;
		views[6] = img7;
		views[7] = img8;
		views[8] = img9;
		views[9] = img10;
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_luckey);
		dialog = new LoadingDialog(Mine_activity_LuckdrawActivity.this, null);
		// The first load runs with pageNumber 1, so it also decides whether the empty-list
		// placeholder is shown.
		new GetDataTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	// Back is consumed while the highlight is spinning, so the screen cannot close
	    	// mid-animation.
	    	if (beingLuckDraw) {
	    		AppTools.showToast(Mine_activity_LuckdrawActivity.this, "正在抽奖中，请您耐心等待抽奖结果");
	    		return true;
			}
			if (isLuckDraw) {
				// The caller gets RESULT_OK only when a draw was started.
				setResult(RESULT_OK);
				finish();
			}
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageNumber is advanced before the request, and GetDataTask appends that page to
		// luckeyList.
		if (AppTools.checkNetworkEnable(this)) {
			pageNumber ++;
			new GetDataTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			dialog.show();
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			AppTools.showToast(
					getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}
	}

	/**
	 * 点击事件监听
	 */
	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The top-left button follows the same rules as the back key: it is blocked while
			// spinning and reports RESULT_OK once a draw was started.
			if (view.getId() == topbar.getIv_left().getId()) {
				if (beingLuckDraw) {
					AppTools.showToast(Mine_activity_LuckdrawActivity.this, "正在抽奖中，请您耐心等待抽奖结果");
				} else {
					if (isLuckDraw)
						setResult(RESULT_OK);
					finish();
				}
			}
			if (view.getId() == R.id.btn_star) {
				// isLuckDraw is set on the click itself, before the server answers, so even a
				// refused draw leads to RESULT_OK on exit.
				isLuckDraw = true;
				new StartDrawTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				dialog.show();
			}
		}
	};

	/**
	 * 开始抽奖异步
	 */
	private class StartDrawTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Every field goes into values, but keys lists only state, ucoupid and wo_actid, not
			// userid; SendPost receives both.
			LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
			List<String> keys = new ArrayList<String>();
			values.put("userid", AppTools.getLoginId());
			values.put("state", "0");
			values.put("ucoupid", ucoupid);
			values.put("wo_actid", "1");
			keys.add("state");
			keys.add("ucoupid");
			keys.add("wo_actid");
			return SendPost.sendPostRequest(values, keys, "newHomenav.php", "lucky_draw", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			result = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject obj = new JSONObject(result);
				// Only code "2" starts the animation; any other code shows the server's message,
				// and code "2" with no prize_id does nothing.
				if (obj.optString("code").equals("2")) {
					if (!obj.isNull("prize_id")) {
						beingLuckDraw = true;
						prize_id = obj.optInt("prize_id");
						// The highlight makes three full laps of 10 cells plus prize_id more
						// ticks. For example, prize_id 5 gives end 35, and the last tick
						// highlights tag (35 - 1) % 10 = 4, which is cell 5.
						end = 30 + prize_id;
						// restar must be true before the thread starts, or its loop would exit at
						// once; onDestroy and the final tick set it false.
						restar = true;
						mThread = new Thread(new TimeThread());
						mThread.start();
						// The button stays disabled until the handler's final tick enables it
						// again, so a second draw cannot start during the spin.
						btn_star.setEnabled(false);
					}
				} else
					AppTools.showToast(Mine_activity_LuckdrawActivity.this, obj.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
				AppTools.showToast(Mine_activity_LuckdrawActivity.this, "抽奖失败，请稍后重试");
			}
		}
	}

	/** 九宫格转动辅助变量 */
	int tag = 0;
	/**
	 * star counts ticks from 1 and end is the tick to stop on. After each tick tag = (star - 1) %
	 * 10, which is the index of the lit cell.
	 */
	int star = 1;
	int end = 30;
	/** 转动开关变量 */
	boolean restar = true;

	/**
	 * 定时变化,达到动画效果
	 */
	class TimeThread implements Runnable {
		public void run() {
			// Runs on a background thread and never touches views. It only posts message 1, and
			// the handler does the drawing on the main thread.
			while (restar) {
				try {
					// speed is reread on every loop, so when the handler raises it, the gap before
					// the next tick grows.
					Thread.sleep(speed);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 动画效果实现(最后一圈逐渐减速)
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Ticks already queued when the draw finished, or after onDestroy, are dropped
				// here.
				if (restar == false) {
					return;
				}
				// tag runs 0 to 9, and after 9 it grows to 10 and wraps back to 0 here, before it
				// is used as an index.
				if (tag > 9) {
					tag = 0;
				}
				// Exactly one cell is lit; every other cell's image is cleared.
				for (int i = 0; i < views.length; i++) {
					if (tag == i) {
						views[i].setImageResource(R.color.luck_draw_select);
					} else {
						views[i].setImageBitmap(null);
					}
				}
				// On the stopping tick, all animation state goes back to its starting values
				// (speed 100, tag 0, star 1) so the next draw begins fresh.
				if (star == end) {
					restar = false;
					beingLuckDraw = false;
					speed = 100;
					tag = 0;
					star = 1;
					btn_star.setEnabled(true);
					// Only cells 2, 5, 8 and 10 are prize cells, for first to fourth prize in that
					// order; landing on any other cell shows the lose layout.
					if (prize_id == 2 || prize_id == 5 || prize_id == 8 || prize_id == 10)
						showResultDialog(true);
					else
						showResultDialog(false);
				} else {
					// Over the last nine steps the delay grows by 100 ms a step. For end 35, star
					// 26 gives 1000 - 9*100 = 100 ms, and star 34 gives 900 ms before the final
					// tick.
					if (end - star < 10 && end - star > 0) {
						speed = 1000 - (end - star) * 100;
					}
					tag++;
					star++;
				}
			}
		}
	};

	/**
	 * 抽奖结果弹窗
	 * @param isSuccess 是否中奖
	 */
	private void showResultDialog(boolean isSuccess) {
		// Any earlier result dialog is closed first, so only one is ever shown.
		if (myDialog != null)
			myDialog.dismiss();
		View resultView = LayoutInflater.from(this).inflate(R.layout.luck_draw_result_dialog, null);
		LinearLayout layout_success = (LinearLayout) resultView.findViewById(R.id.layout_success);
		LinearLayout layout_fail = (LinearLayout) resultView.findViewById(R.id.layout_fail);
		ImageView iv_close = (ImageView) resultView.findViewById(R.id.iv_close);
		ImageView iv_prize_img = (ImageView) resultView.findViewById(R.id.iv_prize_img);
		TextView tv_prize_level = (TextView) resultView.findViewById(R.id.tv_prize_level);
		TextView tv_prize_name = (TextView) resultView.findViewById(R.id.tv_prize_name);
		TextView tv_prize_value = (TextView) resultView.findViewById(R.id.tv_prize_value);
		if (isSuccess) {
			layout_success.setVisibility(View.VISIBLE);
			layout_fail.setVisibility(View.GONE);
			// Looks up the first entry in prizeList whose level text matches the cell's tier. If
			// no entry matches, the views keep the layout's defaults.
			if (prize_id == 2) {
				for (int i = 0; i < prizeList.size(); i++) {
					if (prizeList.get(i).getPrize_level().equals("一等奖")) {
						ImageLoader.getInstance().displayImage(prizeList.get(i).getPrize_img(), iv_prize_img, ImageLoaderConfig.initDisplayOptions(2));
						tv_prize_level.setText(prizeList.get(i).getPrize_level());
						tv_prize_name.setText(prizeList.get(i).getPrize_descr());
						tv_prize_value.setText("价值 ¥" + prizeList.get(i).getPrize_value());
						break;
					}
				}
			} else if (prize_id == 5) {
				for (int i = 0; i < prizeList.size(); i++) {
					if (prizeList.get(i).getPrize_level().equals("二等奖")) {
						ImageLoader.getInstance().displayImage(prizeList.get(i).getPrize_img(), iv_prize_img, ImageLoaderConfig.initDisplayOptions(2));
						tv_prize_level.setText(prizeList.get(i).getPrize_level());
						tv_prize_name.setText(prizeList.get(i).getPrize_descr());
						tv_prize_value.setText("价值 ¥" + prizeList.get(i).getPrize_value());
						break;
					}
				}
			} else if (prize_id == 8) {
				for (int i = 0; i < prizeList.size(); i++) {
					if (prizeList.get(i).getPrize_level().equals("三等奖")) {
						ImageLoader.getInstance().displayImage(prizeList.get(i).getPrize_img(), iv_prize_img, ImageLoaderConfig.initDisplayOptions(2));
						tv_prize_level.setText(prizeList.get(i).getPrize_level());
						tv_prize_name.setText(prizeList.get(i).getPrize_descr());
						tv_prize_value.setText("价值 ¥" + prizeList.get(i).getPrize_value());
						break;
					}
				}
			} else if (prize_id == 10) {
				for (int i = 0; i < prizeList.size(); i++) {
					if (prizeList.get(i).getPrize_level().equals("四等奖")) {
						ImageLoader.getInstance().displayImage(prizeList.get(i).getPrize_img(), iv_prize_img, ImageLoaderConfig.initDisplayOptions(2));
						tv_prize_level.setText(prizeList.get(i).getPrize_level());
						tv_prize_name.setText(prizeList.get(i).getPrize_descr());
						tv_prize_value.setText("价值 ¥" + prizeList.get(i).getPrize_value());
						break;
					}
				}
			}
		} else {
			layout_success.setVisibility(View.GONE);
			layout_fail.setVisibility(View.VISIBLE);
		}
		// The dialog is not cancelable, so this close icon is the only way to dismiss it.
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		myDialog = new Dialog(this, com.alrevex.api.R.style.custom_dialog);
		myDialog.setCancelable(false);
		// The dialog is 4/5 of the screen width; for example, a 1080-pixel-wide screen gives 864
		// pixels.
		myDialog.setContentView(resultView, new LinearLayout.LayoutParams(displayMetrics.widthPixels * 4 / 5, LinearLayout.LayoutParams.MATCH_PARENT));
		myDialog.show();
	}

	/**
	 * 获取获奖等级，已中奖记录异步
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
			List<String> keys = new ArrayList<String>();
			values.put("userid", AppTools.getLoginId());
			values.put("state", "0");
			values.put("wo_actid", "1");
			// These requests pass an empty keys list, unlike the draw request.
			values.put("page", pageNumber);
			values.put("pageSize", pageSize);
			return SendPost.sendPostRequest(values, keys, "newHomenav.php", "wolianactive_to_people", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mPullToRefreshView.onFooterRefreshComplete();
			dialog.dismiss();
			// Prize tiers come back with every page, so the list is rebuilt each time rather than
			// appended.
			prizeList.clear();
			// Winner records are cleared only on page 1, so later pages are appended to what is
			// already shown.
			if (pageNumber == 1)
				luckeyList.clear();
			result = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject obj = new JSONObject(result);
				List<LuckDrawLuckeyBean> temp_list = new ArrayList<LuckDrawLuckeyBean>();
				if (!obj.isNull("prizelist")) {
					JSONArray array = obj.optJSONArray("prizelist");
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i ++) {
							LuckDrawPrizeBean prize = new LuckDrawPrizeBean(array.optJSONObject(i));
							prizeList.add(prize);
						}
						for (int i = 0; i < prizeList.size(); i ++) {
							LuckDrawPrizeBean prize = prizeList.get(i);
							if (prize.getPrize_level().equals("一等奖"))
								tv_level1.setText(prize.getPrize_name());
							else if (prize.getPrize_level().equals("二等奖"))
								tv_level2.setText(prize.getPrize_name());
							else if (prize.getPrize_level().equals("三等奖"))
								tv_level3.setText(prize.getPrize_name());
							else if (prize.getPrize_level().equals("四等奖"))
								tv_level4.setText(prize.getPrize_name());
						}
					}
				}
				if (!obj.isNull("luckey")) {
					JSONArray array = obj.optJSONArray("luckey");
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i ++) {
							LuckDrawLuckeyBean luckey = new LuckDrawLuckeyBean(array.optJSONObject(i));
							temp_list.add(luckey);
						}
						// Appends the whole page at once, then refreshes the list once.
						luckeyList.addAll(temp_list);
						adapter.notifyDataSetChanged();
					}
				}
				// An empty page shows the placeholder on page 1; on later pages the records
				// already shown stay and a "no more records" toast appears.
				if (temp_list.size() <= 0) {
					if (pageNumber == 1) {
						loadView.showEmpty("暂无中奖记录");
					} else {
						AppTools.showToast(getApplicationContext(), "抱歉没有更多中奖记录");
					}
				} else {
					loadView.hide();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure is handled the same way: the placeholder on page 1, a toast on
				// later pages.
				if (pageNumber == 1) {
					loadView.showEmpty("中奖记录加载失败");
				} else {
					AppTools.showToast(getApplicationContext(), "中奖记录加载失败");
				}
			}
		}
	}

	/**
	 * 中奖记录适配器
	 */
	public class LuckeyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return luckeyList.size();
		}

		@Override
		public Object getItem(int position) {
			return luckeyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Reuses a recycled row and the ViewHolder stored in its tag, so findViewById runs
			// only when a row is first inflated.
			if(convertView == null){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(Mine_activity_LuckdrawActivity.this).inflate(R.layout.item_luckdraw_luckey, null);
				vh.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.tv_prize_level = (TextView)convertView.findViewById(R.id.tv_prize_level);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			final LuckDrawLuckeyBean luckey = luckeyList.get(position);
			ImageLoader.getInstance().displayImage(luckey.getPhoto(), vh.iv_photo, ImageLoaderConfig.initDisplayOptions(7));
			vh.tv_name.setText(luckey.getName());
			vh.tv_time.setText(luckey.getCreate_time());
			vh.tv_prize_level.setText(luckey.getPrize_level());
			return convertView;
		}

		class ViewHolder{
			ImageView iv_photo;
			TextView tv_name;
			TextView tv_time;
			TextView tv_prize_level;
		}
	}
}
