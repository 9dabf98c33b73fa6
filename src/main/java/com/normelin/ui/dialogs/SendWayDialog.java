/*
 * Lets the user pick one shipping method from a list shown over an order confirmation screen. The
 * constructor only measures the display and casts the context to OrderConfirmationActivity.
 * setDisplay then sets the layout, builds the adapter over the given list, binds the views, sizes
 * the window and shows it. A row tap marks that Shipping as the only selected one through its
 * weatherSelect flag, refreshes the list and reports it to the listener at once; cancel and
 * confirm both just close.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.activity.OrderConfirmationActivity;
import com.normelin.royal.adapter.SendWayOrderConfirmationAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.order.php.ConfirmOrderResponse.Shipping;

import java.util.List;

public class SendWayDialog extends Dialog implements View.OnClickListener{
	private Context mContext;
	private TextView canle, ok;
	private OnSelectSendWayListener mSendWayListener;
	private ListView lv_sendWay;
	private List<Shipping> list;
	private SendWayOrderConfirmationAdapter sendWayAdapter;
	OrderConfirmationActivity activity;

	private int screeWith = 400;

	/**
	 * The context must be an OrderConfirmationActivity, or the cast throws ClassCastException.
	 */
	public SendWayDialog(Context context) {
		super(context, R.style.info_dialog);
		this.mContext = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screeWith = windowManager.getDefaultDisplay().getWidth();
		activity = (OrderConfirmationActivity)context;
	}

	public void setDisplay(List<Shipping> mlist){
		
		list =mlist;
		// The window feature has to be requested before setContentView, so a second setDisplay
		// call on the same dialog would throw once content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog_send_way);
		sendWayAdapter = new SendWayOrderConfirmationAdapter(mContext,list);
		initView();
		setLocation();
		show();
	}

	/**
	 * 设置屏幕中间
	 */
	public void setLocation(){
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (0.8 * screeWith);
		lp.alpha = 1.0f;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		this.setCanceledOnTouchOutside(false);
	}

	public void initView(){
		canle = (TextView)this.findViewById(R.id.canle);
		ok = (TextView)this.findViewById(R.id.ok);
		lv_sendWay = (ListView)this.findViewById(R.id.lv_sendWay);
		canle.setOnClickListener(this);
		ok.setOnClickListener(this);
		lv_sendWay.setAdapter(sendWayAdapter);
		lv_sendWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing every flag before setting the tapped one leaves exactly one selected.
				// The Shipping objects are changed in place in the same list the adapter was built
				// over, so notifyDataSetChanged is enough to redraw them.
				int size = list.size();
				for (int i = 0; i < size; i++) {
					list.get(i).weatherSelect = 0;
				}
				final Shipping sp = list.get(position);
				list.get(position).weatherSelect = 1;
				sendWayAdapter.notifyDataSetChanged();
				if (mSendWayListener != null) {
					mSendWayListener.onSelectSendWay(sp);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.canle) {
			dismiss();
		} else if (id == R.id.ok) {
			dismiss();
		}
	}

	public void setOnSelectSendWayListener (OnSelectSendWayListener listener) {
		this.mSendWayListener = listener;
	}

	public interface OnSelectSendWayListener {

		public void onSelectSendWay(Shipping sp);

	}
}
