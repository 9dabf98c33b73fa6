/*
 * Shows a centered modal dialog that asks for a graphic verification code. init() inflates and
 * wires the layout once, while the title, button texts and cancel behaviour stay in fields and
 * reach the views only when show() runs. Clicks on the two buttons and on the image or refresh
 * icon go through onClick to an OnVerifiactionDialogClickListener, and the right button first
 * checks that the input is not empty. getImageCode asks the server for a code image. Depending on
 * the reply it loads the image into the image view and tells an OpenImageVerificationListener
 * whether the check is on or off.
 */
package com.elsabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.R;
import com.alrevex.bean.verifiactioncode.ImageCodeResponse;
import com.alrevex.core.utils.StringUtil;

/**
 * 图形验证码对话框
 */
public class GraphicVerificationCodeDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * 获取上下文
	 */
	private Context context;
	/**
	 * 显示的布局
	 */
	private View dialogView;
	/**
	 * 按钮、提示和分隔线
	 */
	private TextView leftBtn, rightBtn, tv_tips, btn_center_line;
	/** 上横线 */
	private View btn_top_line;
	/**
	 * 标题的TextView
	 */
	private TextView title_tv;

	/**
	 * 自定义的事件
	 */
	private OnVerifiactionDialogClickListener onMBaseSimpleDialogClickListener;
	/**
	 * 是否可以点外边关闭
	 */
	private boolean canceledOnTouchOutside = true;
	/**
	 * 视图高度比例
	 */
	private float scaleHeight = 0.5f;
	/**
	 * 主题,dark-黑色,light-白色
	 */
	private int theme;
	/**
	 * 主题-黑色
	 */
	public static final int THEME_DARK = 0;
	/**
	 * 主题-白色
	 */
	public static final int THEME_LIGHT = 1;
	/**
	 * 标题显示的内容
	 */
	private CharSequence title;
	/**
	 * 左按钮显示的内容
	 */
	private CharSequence leftBtnText;
	/**
	 * 右按钮显示的内容
	 */
	private CharSequence rightBtnText;

	/**
	 * Input for the code. A watcher added in init() keeps it to at most four characters, and
	 * onClick clears it whenever the image is refreshed.
	 */
	private EditText et_code;

	/**
	 * Both views lead to the same refresh branch in onClick, and iv_codeImg is also where
	 * getImageCode loads the code image.
	 */
	private ImageView iv_codeImg, iv_refresh;

	/**
	 * Every other constructor ends here, so init() runs once per instance and all view fields are
	 * set before any other method uses them.
	 */
	public GraphicVerificationCodeDialog(Context context,
			CharSequence title, CharSequence leftBtnText,
			CharSequence rightBtnText, int theme) {
		super(context, R.style.mbasewaitdialog_style);
		this.context = context;
		this.title = title;
		this.leftBtnText = leftBtnText;
		this.rightBtnText = rightBtnText;
		this.theme = theme;
		init();
	}

	/**
	 * Passes null for the title and both button texts, so show() hides the title and both buttons
	 * unless setters fill them first. The theme becomes THEME_LIGHT through the four-argument
	 * constructor.
	 */
	public GraphicVerificationCodeDialog(Context context) {
		this(context, null, null, null);
	}

	public GraphicVerificationCodeDialog(Context context, int theme) {
		this(context, null, null, null, theme);
	}

	public GraphicVerificationCodeDialog(Context context,
			CharSequence title, CharSequence leftBtnText,
			CharSequence rightBtnText) {
		this(context, title, leftBtnText, rightBtnText, THEME_LIGHT);
	}

	/**
	 * The layout is inflated with a null parent, so its size comes from the layout params that
	 * show() passes to setContentView.
	 */
	private void init() {
		dialogView = LayoutInflater.from(context).inflate(
				com.normelin.royal_home.R.layout.graphic_verification_codedialog_layout, null);
		title_tv = (TextView) dialogView.findViewById(butterknife.R.id.title);
		leftBtn = (TextView) dialogView.findViewById(R.id.leftBtn);
		rightBtn = (TextView) dialogView.findViewById(R.id.rightBtn);
		btn_center_line = (TextView) dialogView.findViewById(R.id.btn_center_line);
		btn_top_line = dialogView.findViewById(R.id.btn_top_line);
		et_code = (EditText) dialogView.findViewById(com.normelin.royal_home.R.id.et_code);
		iv_codeImg = (ImageView) dialogView.findViewById(com.normelin.royal_home.R.id.iv_codeImg);
		iv_refresh = (ImageView) dialogView.findViewById(com.normelin.royal_home.R.id.iv_refresh);
		tv_tips = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.tv_tips);

		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		iv_codeImg.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);

		et_code.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;
			private final int charMaxNum = 4;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// When a change leaves more than four characters, the character just before the
				// cursor is removed. Typing a fifth character at the end of "abcd" puts the
				// selection at 5, so delete(4, 5) drops it. setText then runs this watcher again,
				// but the text now has four characters and nothing more is deleted.
				editStart = et_code.getSelectionStart();
				editEnd = et_code.getSelectionEnd();
				if (s.length() > charMaxNum) {
					s.delete(editStart - 1, editEnd);
					et_code.setText(s);
					et_code.setSelection(editStart);
				}
			}
		});
	}

	public TextView getTitleTextView() {
		return title_tv;
	}

	public EditText getCodeEditText() {
		return et_code;
	}

	public TextView getLeftBtn() {
		return leftBtn;
	}

	public TextView getRightBtn() {
		return rightBtn;
	}

	/**
	 * 设置点击对话框外部，对话框是否消失，false-不消失，true-消失。 默认为true。
	 *
	 * @param canceledOnTouchOutside
	 */
	public void setCanceledOnTouchOutsides(boolean canceledOnTouchOutside) {
		// The value is only stored here. show() applies it to both setCanceledOnTouchOutside and
		// setCancelable, so a change takes effect at the next show().
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}

	/**
	 * Routes the click by view id. The left button dismisses the dialog first and then notifies,
	 * so the listener sees a dialog that is already dismissed.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.leftBtn) {
			dismiss();
			if (onMBaseSimpleDialogClickListener != null) {
				onMBaseSimpleDialogClickListener
						.mbaseSimpleDialogLeftBtnClick(et_code, v, GraphicVerificationCodeDialog.this);
			}
		} else if (v.getId() == R.id.rightBtn) {
			// Empty input stops here: the tip is shown and no callback runs. This branch never
			// dismisses the dialog, so closing it after a valid entry is up to the listener, which
			// receives the dialog.
			if (StringUtil.isEmpty(et_code.getText().toString())) {
				tv_tips.setVisibility(View.VISIBLE);
				return;
			} else {
				tv_tips.setVisibility(View.GONE);
			}
			if (onMBaseSimpleDialogClickListener != null) {
				onMBaseSimpleDialogClickListener
						.mbaseSimpleDialogRightBtnClick(et_code, v, GraphicVerificationCodeDialog.this);
			}
		} else if (v.getId() == com.normelin.royal_home.R.id.iv_codeImg
				|| v.getId() == com.normelin.royal_home.R.id.iv_refresh) {
			// Clears the old answer before the refresh callback. The dialog requests no new image
			// here; a new one appears only through getImageCode.
			et_code.setText("");
			if (onMBaseSimpleDialogClickListener != null) {
				onMBaseSimpleDialogClickListener
						.mbaseSimpleDialogRefreshClick();
			}
		}
	}

	public OnVerifiactionDialogClickListener getOnMBaseSimpleDialogClickListener() {
		return onMBaseSimpleDialogClickListener;
	}

	public void setOnMBaseSimpleDialogClickListener(
			OnVerifiactionDialogClickListener onMBaseSimpleDialogClickListener) {
		this.onMBaseSimpleDialogClickListener = onMBaseSimpleDialogClickListener;
	}

	public CharSequence getTitle() {
		return title;
	}

	/**
	 * Overrides Dialog.setTitle so that it only stores the value. The title reaches title_tv at
	 * the next show().
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	/**
	 * Returns the EditText's own Editable, so it reflects later edits.
	 */
	public CharSequence getInputCodeMessage() {
		return et_code.getText();
	}

	public CharSequence getLeftBtnText() {
		return leftBtnText;
	}

	/**
	 * Like setTitle, the button text setters only store text that show() reads.
	 */
	public void setLeftBtnText(CharSequence leftBtnText) {
		this.leftBtnText = leftBtnText;
	}

	public CharSequence getRightBtnText() {
		return rightBtnText;
	}

	public void setRightBtnText(CharSequence rightBtnText) {
		this.rightBtnText = rightBtnText;
	}

	/**
	 * 设置标题显示的位置
	 */
	public void setTitleGravity(int gravity) {
		if (title_tv == null)
			return;
		title_tv.setGravity(gravity);
	}

	/**
	 * Copies the fields into the views on every call, then sets up the window and content before
	 * super.show().
	 */
	@SuppressWarnings("deprecation")
	public void show() {
		if (title == null || title.equals("")) {
			title_tv.setVisibility(View.GONE);
		} else {
			title_tv.setVisibility(View.VISIBLE);
			title_tv.setText(title);
		}
		// The center line starts visible and is hidden as soon as either button text is null or
		// empty, so it shows only when both buttons show. The top line shows when at least one
		// button has text. With left null and right "OK", the left button and center line are
		// hidden and the top line stays; with both null, all three are hidden.
		btn_center_line.setVisibility(View.VISIBLE);
		if (leftBtnText == null || leftBtnText.equals("")){
			leftBtn.setVisibility(View.GONE);
			btn_center_line.setVisibility(View.GONE);
		}else{
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setText(leftBtnText);
		}
		if (rightBtnText == null || rightBtnText.equals("")){
			rightBtn.setVisibility(View.GONE);
			btn_center_line.setVisibility(View.GONE);
		}else{
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(rightBtnText);
		}
		if (rightBtnText != null && !rightBtnText.equals("")){
			btn_top_line.setVisibility(View.VISIBLE);
		}else {
			if (leftBtnText == null || leftBtnText.equals("")){
				btn_top_line.setVisibility(View.GONE);
			}else {
				btn_top_line.setVisibility(View.VISIBLE);
			}
		}

		// The window settings and setContentView run on each show(). The content uses the same
		// dialogView with full width and the height from getViewHeight.
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getViewHeight());
		this.setContentView(dialogView, params);
		// The canceledOnTouchOutside field decides whether touching outside or the Back key can
		// cancel the dialog.
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		setCancelable(canceledOnTouchOutside);
		super.show();
	}

	/**
	 * 获取试图高度
	 *
	 * @return
	 */
	private int getViewHeight() {
		// The result is always WRAP_CONTENT, so the dialog is as tall as its content.
		int viewHeight = getScreenHeight(context);
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * 获取屏幕高度 px
	 *
	 * @param context
	 * @return
	 */
	private int getScreenHeight(Context context) {
		// Reads the pixel height of the default display through the window service.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		return height;
	}

	/**
	 * 获取图形验证码数据
	 */
	public void getImageCode(String mobile, int method, final OpenImageVerificationListener openImageVerificationListener) {
		// A reply is handled only when it is non-null, reports success and the image view exists.
		// If start_code is 1, the image at imagescode is loaded and isOpen is called. Any other
		// value calls isClose and leaves the image as it was.
		ApiManager.getImageCode(mobile, method, new BaseMetaCallBack<ImageCodeResponse>() {
			@Override
			public void onSuccess(ImageCodeResponse obj, int actionId) {
				if (obj != null && obj.isSuccess()) {
					if (iv_codeImg != null) {
						if (obj.body.start_code == 1) {
							ImageLoader.getInstance().displayImage(obj.body.imagescode, iv_codeImg, getDisplayOptions());
							if (openImageVerificationListener != null) {
								openImageVerificationListener.isOpen();
							}
						} else {
							if (openImageVerificationListener != null) {
								openImageVerificationListener.isClose();
							}
						}
					}
				}
			}

			// Errors call neither listener method, so the caller hears nothing on failure.
			@Override
			public void onError(int code, String msg, int actionId) {

			}
		});
	}

	/**
	 * ImageLoader选项
	 *
	 * @return
	 */
	private DisplayImageOptions getDisplayOptions() {
		// EXACTLY scales the bitmap to the target size. no_image is shown while loading, for an
		// empty URI and on failure. RGB_565 uses two bytes per pixel and has no alpha.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.showStubImage(com.normelin.royal_home.R.drawable.no_image);
		builder.showImageForEmptyUri(com.normelin.royal_home.R.drawable.no_image);
		builder.showImageOnFail(com.normelin.royal_home.R.drawable.no_image);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	/**
	 * Called from onClick. The two button methods receive the input, the clicked view and this
	 * dialog; the refresh method receives nothing.
	 */
	public interface OnVerifiactionDialogClickListener {

		void mbaseSimpleDialogLeftBtnClick(EditText editText, View v, Dialog dialog);

		void mbaseSimpleDialogRightBtnClick(EditText editText, View v, Dialog dialog);

		void mbaseSimpleDialogRefreshClick();

	}

	/**
	 * 判断图形验证码显示不显示的回调
	 */
	public interface OpenImageVerificationListener {
		/**
		 * Called from getImageCode after a successful reply: isOpen when start_code is 1 and the
		 * image was loaded, isClose for any other start_code.
		 */
		void isOpen();

		void isClose();
	}
}
