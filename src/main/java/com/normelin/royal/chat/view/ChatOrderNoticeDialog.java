/*
 * Long-press menu for one row of an order notice list, built from the same layout as the chat list
 * menu. The read and top buttons only close the dialog. The delete button hands the row to the
 * fragment's deleteItem and then closes.
 */
package com.normelin.royal.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.chat.fragment.OrderNoticeFragment;
import com.normelin.royal_home.R;

public class ChatOrderNoticeDialog extends Dialog implements OnClickListener {
	private int screeWith=400;//初始化设置
	private OrderNoticeFragment orderInforFrame;
	private int position = 0;
	
	private TextView tv_dialog_read;
	private TextView tv_dialog_top_chat;
	private TextView tv_dialog_delete_chat;
	
	public ChatOrderNoticeDialog(OrderNoticeFragment orderInforFrame,
			int theme) {
		super(orderInforFrame.getActivity(), theme);
		WindowManager wm = (WindowManager) orderInforFrame.getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		screeWith = wm.getDefaultDisplay().getWidth();
		this.orderInforFrame = orderInforFrame;
	}
	
	/**
	 * Call once per instance, before showing. The window feature is requested before
	 * setContentView, the views are found after it, and then the window is sized and shown.
	 */
	public void setDisplay(Context context,int position){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog_chat_operation);
		this.position = position;
		initView();
		setLocation();
		show();
	}
	
	public void setLocation() {
		Window win = getWindow();
		LayoutParams params = win.getAttributes();
		// 80% of the display width read in the constructor; for example, 720 pixels gives 576.
		params.width = (int)(screeWith * 0.8);
		params.alpha = 1.0f;
		params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
		win.setAttributes(params);
		setCanceledOnTouchOutside(true);
	}

	public void initView() {
		tv_dialog_read = (TextView) findViewById(R.id.dialog_read);
		tv_dialog_top_chat = (TextView) findViewById(R.id.dialog_top_chat);
		tv_dialog_delete_chat = (TextView) findViewById(R.id.dialog_delete_chat);

		tv_dialog_read.setOnClickListener(this);
		tv_dialog_top_chat.setOnClickListener(this);
		tv_dialog_delete_chat.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Looked up on every click, even for the buttons that only dismiss, so position has to be
		// a valid index into orderNoticeList at that moment.
		OrderNoticeBean bean = orderInforFrame.orderNoticeList.get(position);
		int id = v.getId();
		if (id == R.id.dialog_read) {
			dismiss();
		} else if (id == R.id.dialog_top_chat) {
			
			dismiss();
		} else if (id == R.id.dialog_delete_chat) {
			// Removing the row from the list and from any storage is left to the fragment.
			orderInforFrame.deleteItem(bean);
			dismiss();
		}
	}

}
