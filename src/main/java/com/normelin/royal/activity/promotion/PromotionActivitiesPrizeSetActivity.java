/*
 * Lets the user edit up to six prize tiers, each with a winner count and a chosen product, and
 * returns them as comma-joined strings. initData splits the incoming "prizeName",
 * "prizePersonNum", "gids" and "images" extras into PrizeBean rows in list, which the inner
 * adapter renders. Typed counts live only in the row EditTexts until getEditTextValueSetToList
 * copies them back, so add, delete, product pick and save each call it first. Picking a product
 * starts another activity with request code 1 and records prizePosition so onActivityResult knows
 * which row to update; save returns result code 14.
 */
package com.normelin.royal.activity.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_AddProductActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 获奖人数设置 
 *
 */
public class PromotionActivitiesPrizeSetActivity extends BaseActivity {

	private String tag = "PromotionActivitiesPrizeSetActivity";
	private ListView lvPrize;
	PrizeListViewAdapter adapter;
	private List<PrizeBean> list = null;
	/**
	 * Maps tier index 0 to 5 to its label; it names new rows, relabels rows after a delete, and
	 * decides whether getView shows a label.
	 */
	private HashMap<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * Placeholder image for rows built with the two-argument constructor; it is not empty, so such
	 * a row fails the save check only on its missing gid.
	 */
	private String addImage = "drawable://2131231486";   //添加图片
	private TextView tvSave, tvAdd;
	/**
	 * Row index captured when a delete icon is tapped and consumed by the dialog's confirm button.
	 */
	private int deletePosition = 0;
	private Dialog myDialog;
	/**
	 * Set just before the product picker starts, so the result lands on the row that launched it.
	 */
	private int prizePosition;   //第几个奖项

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_activities_prize_set_activity);

		getIntent();

		initView();
		initData();
	}

	private void initData() {
		list = new ArrayList<PrizeBean>();

		map.put(0, "一等奖");
		map.put(1, "二等奖");
		map.put(2, "三等奖");
		map.put(3, "四等奖");
		map.put(4, "五等奖");
		map.put(5, "六等奖");

		adapter = new PrizeListViewAdapter(); 

		if (getIntent() != null) {
			String prizeName = getIntent().getStringExtra("prizeName");
			String prizePersonNum = getIntent().getStringExtra("prizePersonNum");
			String gids = getIntent().getStringExtra("gids");
			String images = getIntent().getStringExtra("images");
			// The four extras are split on commas and paired by index; if a later array is
			// shorter, the exception ends the loop and keeps the rows already added, e.g. names
			// "一等奖,二等奖" with counts "3" yields one row.
			if (!TextUtils.isEmpty(prizeName)) {
				String[] prizeNames = prizeName.split(",");
				String[] prizePersonNums  = prizePersonNum.split(",");
				String[] gidss = gids.split(",");
				String[] imagess = images.split(",");
				try {
					for (int i = 0; i < prizeNames.length; i++) {
						list.add(new PrizeBean(prizeNames[i], prizePersonNums[i], gidss[i], imagess[i]));
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// With no incoming rows, the screen starts with one first-tier row whose count is "1" and
		// whose image is the placeholder.
		if (list.size() == 0) {
			list.add(new PrizeBean("一等奖", "1"));
		}
		lvPrize.setAdapter(adapter);
	}

	private void initView() {
		setTitle("获奖人数设置");
		lvPrize = (ListView) findViewById(R.id.lv_prize);
		tvSave = (TextView) findViewById(com.alrevex.api.R.id.tv_save);
		tvAdd = (TextView) findViewById(com.alrevex.api.R.id.tv_add);

		tvAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cap of six matches the six labels in map, so every added row gets a label.
				if (adapter.getCount() + 1 > 6) {
					AppTools.showToast(PromotionActivitiesPrizeSetActivity.this, "最多可以添加6个奖项");
					return;
				}
				// Typed counts are saved before the list grows and the rows rebind.
				getEditTextValueSetToList();
				// The new row is labelled by the current row count, e.g. with two rows it gets
				// map.get(2), "三等奖".
				list.add(new PrizeBean(map.get(adapter.getCount()), "1"));
				adapter.notifyDataSetChanged();
			}
		});

		tvSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Counts are flushed first so the checks below see what the user typed.
				getEditTextValueSetToList();

				StringBuffer prizeName = new StringBuffer();
				StringBuffer prizePersonNum = new StringBuffer();
				StringBuffer filePaths = new StringBuffer();
				StringBuffer gids = new StringBuffer();
				for (PrizeBean bean : list) {
					// An empty count, a single space or "0" stops the save with a toast naming that
					// prize.
					if (TextUtils.isEmpty(bean.getPerson()) || " ".equals(bean.getPerson())) {
						AppTools.showToast(PromotionActivitiesPrizeSetActivity.this, bean.getPrize() + "还未设置中奖人数");
						return;
					}
					if ("0".equals(bean.getPerson())) {
						AppTools.showToast(PromotionActivitiesPrizeSetActivity.this, bean.getPrize() + "中奖人数不能为0");
						return;
					}
					if (TextUtils.isEmpty(bean.getFilePath()) || TextUtils.isEmpty(bean.getGid())) {
						AppTools.showToast(PromotionActivitiesPrizeSetActivity.this, bean.getPrize() + "奖品不能为空");
						return;
					}
					prizeName.append(bean.getPrize());
					prizeName.append(",");

					prizePersonNum.append(bean.getPerson());
					prizePersonNum.append(",");

					filePaths.append(bean.getFilePath());
					filePaths.append(",");

					gids.append(bean.getGid());
					gids.append(",");
				}

				// Each string drops its trailing comma, e.g. "一等奖,二等奖," becomes "一等奖,二等奖", giving
				// the same format initData parses, so the caller can pass the result back in.
				if (prizeName.length() > 0) {
					prizeName.deleteCharAt(prizeName.length() - 1);
				}
				if (prizePersonNum.length() > 0) {
					prizePersonNum.deleteCharAt(prizePersonNum.length() - 1);
				}
				if (gids.length() > 0) {
					gids.deleteCharAt(gids.length() - 1);
				}
				if (filePaths.length() > 0) {
					filePaths.deleteCharAt(filePaths.length() - 1);
				}

				Intent intent = new Intent();
				intent.putExtra("prizeName", prizeName.toString());
				intent.putExtra("prizePersonNum", prizePersonNum.toString());
				intent.putExtra("gids", gids.toString());
				intent.putExtra("images", filePaths.toString());
				setResult(14, intent);
				finish();
			}
		});
	}

	/**
	 * 
	 * 功能描述:把EditText中的值set到list里面
	 */
	private void getEditTextValueSetToList() {
		// Only rows currently laid out are read, and child i is paired with the list entry at the
		// first visible position plus i; rows without a view keep their stored count.
		for (int i = 0; i < lvPrize.getCount(); i++) {
			// getChildAt indexes only laid-out children and returns null past them.
			RelativeLayout view = (RelativeLayout) lvPrize.getChildAt(i);
			if (view != null) {
				EditText etPerson = (EditText) view.findViewById(R.id.et_person);
				list.get(lvPrize.getFirstVisiblePosition() + i).setPerson(etPerson.getText().toString());
			}
		}
	}

	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
		// RESULT_CANCELED leaves every prize unchanged.
		if(resultCode == RESULT_CANCELED){  
			return ;  
		}  
		switch (requestCode) {  
		// Request 1 is the product picker: its gid replaces the row's product, and its first image
		// URL, if any, replaces the row's picture.
		case 1:  
			if(data != null){  
				Bundle b=data.getExtras();  
				String gid = b.getString("gid");  
				List<String> tpurl = b.getStringArrayList("tpurl");  
				PrizeBean prizeBean = list.get(prizePosition);
				prizeBean.setGid(gid);
				if (tpurl != null && tpurl.size() > 0) {
					prizeBean.setFilePath(tpurl.get(0));
				}
				adapter.notifyDataSetChanged();
			}  
			break;  

		default:  
			break;  
		}  
	} 

	/**
	 * Row views cached in each inflated row's tag.
	 */
	class ViewHolder {
		ImageView ivPrize, ivDel;
		TextView tvPrizeLevel;
		EditText etPerson;
		int position;
	}

	/**
	 * One prize tier; all values are strings because they travel in the comma-joined extras.
	 */
	class PrizeBean {
		private String id;   //奖项id
		private String prize;   //奖项名称
		private String person;   //中奖人数
		private String filePath;   //图片路径
		private String gid;

		/**
		 * Leaves gid null and uses the placeholder image, so a row made this way cannot be saved
		 * until a product is picked.
		 */
		public PrizeBean(String prize, String person) {
			super();
			this.prize = prize;
			this.person = person;
			this.filePath = addImage;
		}

		public PrizeBean(String prize, String person, String gid, String filePath) {
			super();
			this.prize = prize;
			this.person = person;
			this.gid = gid;
			this.filePath = filePath;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPrize() {
			return prize;
		}

		public void setPrize(String prize) {
			this.prize = prize;
		}

		public String getPerson() {
			return person;
		}

		public void setPerson(String person) {
			this.person = person;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public String getGid() {
			return gid;
		}

		public void setGid(String gid) {
			this.gid = gid;
		}

	}

	class PrizeListViewAdapter extends BaseAdapter {
		/**
		 * One holder field is shared by all getView calls and reassigned on each.
		 */
		ViewHolder holder = null;

		/**
		 * Row position read from the touched EditText's tag on touch-up.
		 */
		private Integer index = -1;  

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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(PromotionActivitiesPrizeSetActivity.this).inflate(R.layout.promotion_activities_prize_set_listview_item, null);
				holder = new ViewHolder();
				holder.ivDel = (ImageView) v.findViewById(R.id.iv_del);
				holder.ivPrize = (ImageView) v.findViewById(R.id.iv_prize);
				holder.tvPrizeLevel = (TextView) v.findViewById(R.id.tv_prize_level);
				holder.etPerson = (EditText) v.findViewById(R.id.et_person);
				holder.etPerson.setTag(position);
				v.setTag(holder);
			}
			else {
				holder = (ViewHolder) v.getTag();
			}

			// Returning false lets the touch reach the EditText, so focus and the keyboard still
			// work.
			holder.etPerson.setOnTouchListener(new View.OnTouchListener() {     
				@Override     
				public boolean onTouch(View v, MotionEvent event) {      
					if (event.getAction() == MotionEvent.ACTION_UP) {       
						index = (Integer) v.getTag();     
					}     
					return false;     
				}    
			});	


			final PrizeBean prizeBean = list.get(position);
			holder.ivPrize.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is remembered and counts flushed before leaving, since
					// onActivityResult rebinds every row from list.
					prizePosition = position;
					getEditTextValueSetToList();
					Intent intent = new Intent(PromotionActivitiesPrizeSetActivity.this, Mine_activity_AddProductActivity.class);
					// An already chosen product id is sent as "selectGoodsId"; "type" is always
					// "1".
					if(!AppTools.isEmptyString(prizeBean.getGid())){
						intent.putExtra("selectGoodsId", prizeBean.getGid());
					}
					intent.putExtra("type", "1");
					startActivityForResult(intent, 1);
				}
			});
			if (!TextUtils.isEmpty(prizeBean.getFilePath())) {
				ImageLoader.getInstance().displayImage(prizeBean.getFilePath(), holder.ivPrize, ImageLoaderConfig.initDisplayOptions(2));
			}

			if (prizeBean != null) {

				if (!TextUtils.isEmpty(prizeBean.getPerson())) {
					holder.etPerson.setText(prizeBean.getPerson());
				}
				// The label is shown only for positions that have an entry in map, i.e. 0 to 5.
				if (!TextUtils.isEmpty(map.get(position))) {
					holder.tvPrizeLevel.setText(prizeBean.getPrize());
				}
				
				holder.ivDel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						deletePosition = position;
						showDeleteDailog("是否删除");
					}
				});
			}
			return v;
		}

	}

	private void showDeleteDailog(String content) {
		// Any earlier dialog is dismissed so only one is on screen.
		if (myDialog != null) {
			myDialog.dismiss();
		}
		View view = LayoutInflater.from(PromotionActivitiesPrizeSetActivity.this).inflate(R.layout.dialog_tv, null);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_tishi);
		tvContent.setText(content);
		myDialog = DialogUtil.createOkCancleDialog2(view, PromotionActivitiesPrizeSetActivity.this, "提示", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Counts are flushed before removal so the remaining rows keep their typed values
				// after rebinding.
				getEditTextValueSetToList();
				list.remove(deletePosition);
				// Labels are renumbered by position: deleting "二等奖" from three rows turns the old
				// "三等奖" into "二等奖".
				updatePrize();
				adapter.notifyDataSetChanged();
				myDialog.dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}
	
	/**
	 * 
	 * 功能描述:删除后更新奖品等级
	 */
	private void updatePrize() {
		int i = 0;
		for (PrizeBean bean : list) {
			bean.setPrize(map.get(i));
			i++;
		}
	}
}
