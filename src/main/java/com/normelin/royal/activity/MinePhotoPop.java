/*
 * A drop-down menu that forwards each of its four entries to a MinePhotoPullDwon callback and then
 * closes itself. The constructor inflates the menu and sizes it. It also dims the host activity's
 * window while the menu is open and restores full opacity when the menu is dismissed.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.normelin.royal.interfaces.MinePhotoPullDwon;
import com.normelin.royal_home.R;

public class MinePhotoPop extends PopupWindow implements View.OnClickListener{
	
	private ListView lv_list;
	private String cecheStr;
	
	private Context context;
	private View preView;
	private LinearLayout ll_newphoto;
	private LinearLayout ll_upload;
	private LinearLayout ll_photograph;
	private LinearLayout ll_smallphoto;
	
	private MinePhotoPullDwon pullDwon;
	
	/**
	 * The Activity is needed for its window manager (screen width) and its window (dimming).
	 */
	public MinePhotoPop(Activity context,MinePhotoPullDwon minePhotoPullDwon) {
		this.pullDwon = minePhotoPullDwon;
		this.context = context;
		context.getWindowManager().getDefaultDisplay().getHeight();
		int width = context.getWindowManager().getDefaultDisplay().getWidth();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.mephoto_pull_down, null);
		ll_newphoto = (LinearLayout) view.findViewById(R.id.ll_newphoto);
		ll_upload = (LinearLayout) view.findViewById(R.id.ll_uploading);
		ll_photograph = (LinearLayout) view.findViewById(R.id.ll_photograph);
		ll_smallphoto = (LinearLayout) view.findViewById(R.id.ll_smallphoto);
		ll_newphoto.setOnClickListener(this);
		ll_upload.setOnClickListener(this);
		ll_smallphoto.setOnClickListener(this);
		ll_photograph.setOnClickListener(this);
		// The host window's alpha drops to 0.8 while the menu is open.
		WindowManager.LayoutParams params = context.getWindow().getAttributes();
		params.alpha=0.8f;
		context.getWindow().setAttributes(params);
		setContentView(view);
		// Width is 40% of the screen width, e.g. 1080 px gives 432 px.
		setWidth((int)(width*0.4));
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background drawable is set so that outside touches can dismiss the popup on older
		// platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		// Restores full opacity on every dismissal, whether by an outside touch, the back key or
		// an entry tap.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				 WindowManager.LayoutParams params = context.getWindow().getAttributes();
	                params.alpha=1f;
	                context.getWindow().setAttributes(params);
		
			}
		});
	}

	public void showPop(View v){
		// Anchored below the given view, shifted 25 px down.
		showAsDropDown(v,0, 25);
	}

	@Override
	public void onClick(View v) {
		// Each entry calls its callback before dismissing, so the dimming is undone after the
		// callback runs.
		switch (v.getId()) {
		case R.id.ll_newphoto:
			pullDwon.newPhoto();
			dismiss();
			break;
		case R.id.ll_uploading:
			pullDwon.upLoading();
			dismiss();
			break;
		case R.id.ll_photograph:
			pullDwon.photoGraph();
			dismiss();
			break;
		case R.id.ll_smallphoto:
			pullDwon.viewChange();
			dismiss();
			break;
		default:
			break;
		}
	}

}
