/*
 * A drop-down pop-up menu with three rows, each forwarding its tap to a Mine_Son_Pull_Down
 * callback and then closing. The constructor dims the host activity's window to 0.8 alpha straight
 * away, not when showPop is called, and the dismiss listener restores it to 1. The width is 40% of
 * the screen width, and the height wraps the content.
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

import com.normelin.royal.interfaces.Mine_Son_Pull_Down;
import com.normelin.royal_home.R;

public class MineSonPhotoPop extends PopupWindow implements View.OnClickListener{

	private Context context;
	private LinearLayout  ll_edj ,ll_upload , ll_manage;
	private ListView lv_list;
	private String cecheStr ;
	private View preView ;
	private  Mine_Son_Pull_Down  pullDwon;

	public MineSonPhotoPop(final Activity context, final  Mine_Son_Pull_Down  pullDwon) {
		super();
		this.context =context;
		this.pullDwon =pullDwon;
		context.getWindowManager().getDefaultDisplay().getHeight();
		int w =context.getWindowManager().getDefaultDisplay().getWidth();
		View view = LayoutInflater.from(context).inflate(R.layout.mine_son_photo_pull_down, null);
		ll_edj = (LinearLayout)view.findViewById(R.id.ll_a);
		ll_upload = (LinearLayout)view.findViewById(R.id.ll_b);
		ll_manage = (LinearLayout)view.findViewById(R.id.ll_c);
		ll_edj.setOnClickListener(this);
		ll_upload.setOnClickListener(this);
		ll_manage.setOnClickListener(this);
		WindowManager.LayoutParams attributes = context.getWindow().getAttributes();  
        attributes.alpha = 0.8f;  
        context.getWindow().setAttributes(attributes);
        setContentView(view);
        // For a screen 1080 pixels wide this gives 432 pixels.
        setWidth((int)(w*0.4));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with setOutsideTouchable and setFocusable, a background drawable lets touches
        // outside the pop-up close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams attributes = context.getWindow().getAttributes();  
		        attributes.alpha = 1f;  
		        context.getWindow().setAttributes(attributes);
			}
		});
	}
	



	public void showPop(View v){
		// Placed directly under the anchor view, 25 pixels lower, with no horizontal shift.
		showAsDropDown(v,0, 25);
	}
	
	
	
	
	
	
	

	@Override
	public void onClick(View v) {
		// Dismissing after each callback also fires the dismiss listener, which brings the host
		// window back to full opacity.
		switch (v.getId()) {
		case R.id.ll_a://编辑界面
			pullDwon.editPhoto();
			dismiss();
			break;
		case R.id.ll_b://选择上传
			pullDwon.uploading();
			dismiss();
			break;
		case R.id.ll_c://管理
			pullDwon.manage();
			dismiss();
			break;
		default:
			break;
		}
	}
	

}
