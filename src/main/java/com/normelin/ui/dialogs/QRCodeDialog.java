/*
 * Shows a QR code card for a person, a shop or a time-limited code described by an EwmHolder, with
 * a photo, a name, an optional address and a caption that depends on the type. The constructor
 * records the display size; initView then fills the views and hands the code string to an
 * EncoderTask bound to the code image, and setLocation sizes the window. Tapping the card or the
 * code closes the dialog. A long press on the code opens a bottom sheet whose item screenshots the
 * whole card and reports the saved path.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.bean.EwmHolder;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.Time;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.util.MBaseViewUtils;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.HtmlUtil;

public class QRCodeDialog extends Dialog implements View.OnLongClickListener,
		MBaseBottomDialog.OnMBaseBottomDialogItemOnClick {

	/**
	 * Fallback sizes, replaced in the constructor with the display width and height before
	 * setLocation uses them.
	 */
	private int screeWith = 400;
	private int screeHeight = 400;
	private String shopurl;

	private ImageView ImgLogo; // 头像
	private ImageView ImgQRView; // 二维码
	private ImageView iv_logo;
	private TextView tv_addr;
	private TextView tv_name;
	private TextView tv_bottom;
	private EwmHolder ewmHolder;

	private MBaseBottomDialog saveDilog;
	private RelativeLayout rlyt_all;

	public QRCodeDialog(Context context, int theme, EwmHolder ewmHolder) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_qr_code);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screeWith = windowManager.getDefaultDisplay().getWidth();
		screeHeight = windowManager.getDefaultDisplay().getHeight();
		this.ewmHolder = ewmHolder;
		// With no holder, only the bare layout is kept: no views are bound, no long-press sheet is
		// built and the window keeps its default size.
		if (ewmHolder == null) {
			return;
		}
		initView();
		setLocation();
	}

	public void initView() {
		// The bottom sheet is built first so that saveDilog exists before the long-press listener
		// can fire.
		initBottomDialig();
		rlyt_all = (RelativeLayout) this.findViewById(R.id.dlg_ewm_rlyt_all);
		rlyt_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		ImgLogo = (ImageView) this.findViewById(R.id.iv_head);
		iv_logo = (ImageView) this.findViewById(R.id.iv_logo);
		tv_name = (TextView) this.findViewById(R.id.dlg_ewm_name);
		tv_addr = (TextView) this.findViewById(R.id.dlg_ewm_addr);
		ImgQRView = (ImageView) this.findViewById(R.id.main_qr_image_view);
		tv_bottom = (TextView) this.findViewById(R.id.dlg_ewm_tv_bottom);

		ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, ImgLogo,
				ImageLoaderConfigFactory.getImageOptions( R.drawable.default_shop_logo_over) );

		String shop_name = ewmHolder.name;
		// A name that AppTools.isEmptyString treats as empty is replaced with an empty string
		// before HTML formatting.
		if (AppTools.isEmptyString(shop_name))
			shop_name = "";

		HtmlUtil.setTextWithHtml(tv_name, shop_name);

		ImgQRView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});// 图片点击

		ImgQRView.setOnLongClickListener(this);// 图片长按

		if (AppTools.isEmptyString(ewmHolder.addr)) {
			tv_addr.setVisibility(View.GONE);
		} else {
			tv_addr.setText(ewmHolder.addr);
		}

		// Types 0 and 1 show the small logo with different display options; type 2 shows an expiry
		// caption instead; any other type keeps the layout's own caption and logo visibility.
		if (ewmHolder.type == 0) {// 个人名片
			tv_bottom.setText("扫一扫上面的二维码图案，成为我信好友");
			iv_logo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, iv_logo,
					ImageLoaderConfig.initDisplayOptions(9));
		} else if (ewmHolder.type == 1) {// 店铺
			tv_bottom.setText("扫一扫上面的二维码，成为该店铺会员");
			iv_logo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, iv_logo,
					ImageLoaderConfig.initDisplayOptions(3));
		} else if (ewmHolder.type == 2) {
			// The caption shows the date seven days after the current time string, worked out by
			// getDayAfter2.
			String day = Time.getTime();
			String afterNdays1 = Time.getDayAfter2(day, 7);
			tv_bottom.setText("该二维码7天内(" + afterNdays1 + ")前有效,重新进入将更新");
		}

		EncoderTask et = new EncoderTask(ImgQRView);
		et.execute(ewmHolder.ewm);
	}

	/**
	 * 设置屏幕中间
	 */
	public void setLocation() {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Example: on a 1080 by 1920 display the window is 885 by 1152 pixels (0.82 × 1080 =
		// 885.6, truncated; 0.6 × 1920).
		lp.width = (int) (0.82 * screeWith);
		lp.height = (int) (screeHeight*0.6);
		lp.alpha = 1.0f;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		this.setCanceledOnTouchOutside(true);
	}


	@Override
	public boolean onLongClick(View v) {
		// Returns true only for the code image, which consumes the long press so that the click
		// listener does not also dismiss the dialog.
		if (v == ImgQRView) {
			saveDilog.show();
			return true;
		}
		return false;
	}

	private void initBottomDialig() {
		saveDilog = new MBaseBottomDialog(getContext());
		saveDilog.addItemView("保存二维码到手机");
		saveDilog.setOnMBaseBottomDialogItemOnClick(this);
	}

	@Override
	public void mbaseBottomDialogItemOnClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3, Dialog dialog) {
		// Screenshots the whole card layout, not only the code, so the saved image includes the
		// name, address and caption; an empty path gives no toast.
		String qrPath = MBaseViewUtils.viewScreenshot(rlyt_all);
		if (!TextUtils.isEmpty(qrPath))
			AppTools.showToast(getContext(), "已保存至" + qrPath);
	}

}
