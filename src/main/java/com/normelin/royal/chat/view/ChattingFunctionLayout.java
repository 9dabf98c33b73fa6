/*
 * Builds the paged grid of extra actions under a chat input. It picks a set of actions by the
 * chat's operation and cuts it into pages of up to eight. Each page gets a four-column grid in the
 * ViewPager and a dot in the indicator row. The page change listener keeps the current page index
 * and the highlighted dot in step. The grid click handler uses that index to map a tapped cell
 * back to its action and passes it to the listener set with setFunctionItemOnClickListener.
 */
package com.normelin.royal.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.normelin.royal.adapter.ViewPagerAdapter;
import com.normelin.royal.chat.adapter.ChattingFunctionAdapter;
import com.normelin.royal.chat.bean.ChattingFunctionBean;
import com.normelin.royal.chat.bean.ChattingFunctionBean.Function;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class ChattingFunctionLayout {
	private List<View> viewList;
	/**
	 * One list per page, in the same order as viewList and pointViewList, so a page index picks
	 * the matching grid, items and dot.
	 */
	private List<List<ChattingFunctionBean>> pageList;
	private List<ChattingFunctionBean> functionList;
	private List<ImageView> pointViewList;
	private ViewPager vpFunction;
	
	private Context context;
	private LinearLayout layoutPoint;
	/**
	 * Index of the selected page, updated by onPageSelected and read by the grid click handler.
	 */
	private int current = 0;
	private FunctionItemOnClickListener functionItemOnClickListener;
	public ChattingFunctionLayout(Context context,ViewPager vpFunction,LinearLayout layoutPoint,String operation) {
		super();
		this.context = context;
		this.vpFunction = vpFunction;
		this.layoutPoint = layoutPoint;
		initData(operation);
		// initData has to run first, since the pager adapter is built from the grids it creates.
		initAadpter();
	}

	private void initData(String operation) {
		viewList = new ArrayList<View>();
		pageList = new ArrayList<List<ChattingFunctionBean>>();
		functionList = new ArrayList<ChattingFunctionBean>();
		pointViewList = new ArrayList<ImageView>();
		// Group chats, user or custom-service chats, and everything else (null included) each get
		// their own set. Those sets hold 7, 6 and 9 items; the 9 take two pages.
		if ("sendgroup".equals(operation)) {
			intitGroupFunction();
		} else if ("sendUser".equals(operation) || "sendCustom".equals(operation)) {
			initCustonFunction();
		} else {
			initPersionFunctin();
		}
		
		
		
		
		// 每页最多8个功能
		List<ChattingFunctionBean> list = new ArrayList<ChattingFunctionBean>();
		// Closes a page each time eight items have been added. With nine items, the first page
		// takes indices 0 to 7 when i is 7, and index 8 is left in list.
		for (int i = 0; i < functionList.size(); i++) {
			list.add(functionList.get(i));
			if (i>0&&(i+1)%8==0) {
				pageList.add(list);
				list = new ArrayList<ChattingFunctionBean>();
			}
		}
		
		// Adds the last, partly filled page. Under eight items this is the only page, and an empty
		// set still yields one empty page. With nine items, 9 % 8 is 1, so the ninth item gets a
		// second page. With exactly 8 or 16, the loop has already closed every page and the empty
		// remainder is dropped.
		if (functionList.size()<8) {
			pageList.add(list);
		} else  if (functionList.size() > 8 && functionList.size() % 8 != 0) {
			pageList.add(list);
		}
		
		for (int i = 0; i < pageList.size(); i++) {
			GridView gvFunction = new GridView(context);
			gvFunction.setAdapter(new ChattingFunctionAdapter(context, R.layout.chat_more_function_adapter, pageList.get(i)));
			gvFunction.setOnItemClickListener(new GvOnItemClickListener());
			// Four columns, so a full page of eight shows as two rows.
			gvFunction.setNumColumns(4);
			 gvFunction.setBackgroundColor(Color.TRANSPARENT);
	         gvFunction.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	         gvFunction.setCacheColorHint(0);
	         gvFunction.setPadding(5, 5, 5, 5);
	         gvFunction.setSelector(new ColorDrawable(Color.TRANSPARENT));
	         gvFunction.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	         gvFunction.setGravity(Gravity.CENTER);
			viewList.add(gvFunction);
			
			ImageView view = new ImageView(context);
			view.setBackgroundResource(R.drawable.dpcs_nosel);
			// Dots are 18 by 18 pixels with 10-pixel side margins. They are appended to
			// layoutPoint without clearing it first.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.bottomMargin = 8;
			params.width = 18;
			params.height = 18;
			layoutPoint.addView(view, params);
			// The pager starts on page 0, so its dot begins selected.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.dpcs_sel);
			}
			pointViewList.add(view);
		}
	}
	
	private void initAadpter(){
		vpFunction.setAdapter(new ViewPagerAdapter(viewList));
		vpFunction.setCurrentItem(0);
		vpFunction.addOnPageChangeListener(new OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				current = arg0;
				drawPoint(arg0);
			}
			
		});
	}
	
	private class GvOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The grid position counts from the start of its own page, so the page index is
			// needed: position 0 on page 1 of the nine-item set is the ninth action, the card.
			ChattingFunctionBean chattingFunctionBean = pageList.get(current).get(position);
			
			// With no listener set, taps are ignored.
			if (functionItemOnClickListener != null) {
				functionItemOnClickListener.functionClick(chattingFunctionBean);
			}
		}
		
	}
	
	/**
	 * Only the dot at index gets the selected drawable; every other dot is reset.
	 */
	private void drawPoint(int index){
		for (int i = 0; i < pointViewList.size(); i++) {
			if (index == i) {
				pointViewList.get(i).setBackgroundResource(R.drawable.dpcs_sel);
			} else {
				pointViewList.get(i).setBackgroundResource(R.drawable.dpcs_nosel);
			}
		}
	}
	
	public interface FunctionItemOnClickListener{
		public void functionClick(ChattingFunctionBean chattingFunctionBean);
	}

	public FunctionItemOnClickListener getFunctionItemOnClickListener() {
		return functionItemOnClickListener;
	}

	public void setFunctionItemOnClickListener(FunctionItemOnClickListener functionItemOnClickListener) {
		this.functionItemOnClickListener = functionItemOnClickListener;
	}
	
	/**
	 * 群聊功能：
	 * 照片，拍照，视频，收藏，红包，位置，名片
	 */
	private void intitGroupFunction() {
		// The order of the adds sets the order of the cells and the page each one lands on.
		functionList.add(new ChattingFunctionBean("照片", R.drawable.woxin_photo, Function.PHOTO));
		functionList.add(new ChattingFunctionBean("拍照", R.drawable.woxin_photograph, Function.TAKEPHOTO));
		functionList.add(new ChattingFunctionBean("视频", R.drawable.woxin_recording, Function.VIDEO));
		
		
		functionList.add(new ChattingFunctionBean("收藏", R.drawable.woxin_collect, Function.COLLECT));
		functionList.add(new ChattingFunctionBean("红包", R.drawable.woxin_red_packet, Function.REDPAGE));
		functionList.add(new ChattingFunctionBean("位置", R.drawable.woxin_position, Function.POSITION));
		
		functionList.add(new ChattingFunctionBean("名片", R.drawable.woxin_btn_card, Function.CARD));
		
	}
	
	/**
	 * 发送用户，发送客服：
	 * 1.照片 2.拍照 3.视频 4.位置 5.抖一抖 6.名片
	 */
	private void initCustonFunction() {
		functionList.add(new ChattingFunctionBean("照片", R.drawable.woxin_photo, Function.PHOTO));
		functionList.add(new ChattingFunctionBean("拍照", R.drawable.woxin_photograph, Function.TAKEPHOTO));
		functionList.add(new ChattingFunctionBean("视频", R.drawable.woxin_recording, Function.VIDEO));
		functionList.add(new ChattingFunctionBean("位置", R.drawable.woxin_position, Function.POSITION));
		
		
		functionList.add(new ChattingFunctionBean("抖一抖", R.drawable.woxin_shock, Function.SHAKE));
		functionList.add(new ChattingFunctionBean("名片", R.drawable.woxin_btn_card, Function.CARD));
		
	}
	
	/**
	 * 照片，拍照，视频，收藏，红包，位置，抖一抖，转账，名片
	 */
	private void initPersionFunctin() {
		functionList.add(new ChattingFunctionBean("照片", R.drawable.woxin_photo, Function.PHOTO));
		functionList.add(new ChattingFunctionBean("拍照", R.drawable.woxin_photograph, Function.TAKEPHOTO));
		functionList.add(new ChattingFunctionBean("视频", R.drawable.woxin_recording, Function.VIDEO));
		
		functionList.add(new ChattingFunctionBean("收藏", R.drawable.woxin_collect, Function.COLLECT));
		functionList.add(new ChattingFunctionBean("红包", R.drawable.woxin_red_packet, Function.REDPAGE));
		functionList.add(new ChattingFunctionBean("位置", R.drawable.woxin_position, Function.POSITION));
		functionList.add(new ChattingFunctionBean("抖一抖", R.drawable.woxin_shock, Function.SHAKE));
		functionList.add(new ChattingFunctionBean("转账", R.drawable.woxin_transfer, Function.TRANSFER));
		// As the ninth item, the card action sits alone on the second page.
		functionList.add(new ChattingFunctionBean("名片", R.drawable.woxin_btn_card, Function.CARD));
	}

}
