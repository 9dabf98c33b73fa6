/*
 * Shows a centred, untitled dialog for a red packet message, with the sender's name, a thumbnail
 * of their head photo, a close button and a link to RedPaperDetailActivity. The caller builds it
 * with a theme, then calls setDisplay once. setDisplay stores the context and bean, inflates the
 * layout, binds the views, sizes the window from the screen size read in the constructor, and
 * shows the dialog. The order matters: requestWindowFeature must run before setContentView, and
 * initView reads the bean, so the bean has to be set first.
 */
package com.normelin.royal.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.activity.RedPaperDetailActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RedPaperOverdueDialog extends Dialog implements
		android.view.View.OnClickListener {

	private ImageView iv_close;
	private TextView tv_redPaperName;
	private TextView tv_grabDetail;
	private ImageView circle_head;
	private SendMsgBeanNew bean;
	private Context context;
	/**
	 * Screen size in pixels, read once in the constructor; it is not read again, so a later
	 * rotation does not change the window size.
	 */
	private int screeWith;
	private int screeHeight;
	
	public RedPaperOverdueDialog(Context context, int theme) {
		super(context, theme);
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(displaysMetrics);
		screeWith = displaysMetrics.widthPixels;
		screeHeight = displaysMetrics.heightPixels;
	}

	public void setDisplay(Context context, SendMsgBeanNew bean) {
		this.context = context;
		this.bean = bean;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog_red_pager_overdue);
		initView();
		setLocation();
		show();
	}

	public void setLocation() {
		Window mWindow = getWindow();
		WindowManager.LayoutParams mWindowLayoutParams = mWindow
				.getAttributes();
		// The window takes 80% of the screen's width and 60% of its height; a 1080x1920 screen
		// gives 864x1152, with the int cast dropping any fraction.
		mWindowLayoutParams.width = (int) (screeWith * 0.8);
		mWindowLayoutParams.height = (int) (screeHeight * 0.6);
		mWindowLayoutParams.alpha = 1.0f;
		mWindowLayoutParams.gravity = Gravity.CENTER;
		mWindow.setAttributes(mWindowLayoutParams);
		// Taps outside the window leave the dialog open.
		setCanceledOnTouchOutside(false);
	}

	public void initView() {
		iv_close = (ImageView) findViewById(R.id.iv_close);
		tv_redPaperName = (TextView) findViewById(R.id.tv_redPaperName);
		circle_head = (ImageView) findViewById(R.id.circle_head);
		tv_grabDetail = (TextView) findViewById(R.id.tv_grabDetail);

		iv_close.setOnClickListener(this);
		tv_grabDetail.setOnClickListener(this);

		// Needs the bean stored by setDisplay; a null bean throws here.
		tv_redPaperName.setText( bean.getChatname() + "发的红包");
		ImageLoader.getInstance()
				.displayImage(
						ChatUtil.getHeadPhotoThumb(bean.getPhoto()),
						circle_head,
						ImageLoaderConfig
								.initDisplayOptions(7));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			dismiss();
			break;
		case R.id.tv_grabDetail:
			Intent intent = new Intent(context, RedPaperDetailActivity.class);
			// The "tradeno" extra carries getPagetype(), not a trade-number getter.
			intent.putExtra("tradeno", bean.getPagetype());
			intent.putExtra("operation", bean.getOperation());
			// The group id extra is added only when it is non-empty, so otherwise the intent has
			// no "redPageGroupId" key at all.
			if (!AppTools.isEmpty(bean.getGroupid())) {
				intent.putExtra("redPageGroupId", bean.getGroupid());
			}
			context.startActivity(intent);
			// Dismisses after starting the activity, so the dialog does not remain when the user
			// comes back.
			dismiss();
			break;
		}
	}

}
