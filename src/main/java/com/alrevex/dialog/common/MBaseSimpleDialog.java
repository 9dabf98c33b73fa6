package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alrevex.bean.R;

/**
 * Dialog with an optional title, message and up to two buttons. Texts set here or through setters
 * are only pushed into the views by show(), so a change made while showing takes effect on the
 * next show().
 */
public class MBaseSimpleDialog extends Dialog implements android.view.View.OnClickListener{
	/**
	 * 暗色
	 */
	public static final int THEME_DARK = 0;
	
	/**
	 * 亮色
	 */
	public static final int THEME_LIGHT = 1;
	
	private Context context;
	
	private CharSequence title;
	
	private CharSequence message;
	
	private CharSequence leftBtnText;
	
	private CharSequence rightBtnText;
	
	private boolean canceledOnTouchOutside = true;
	
	private float scaleHeight = 0.5f;
	
	private OnMBaseSimpleDialogClickListener onMBaseSimpleDialogClickListener;
	
	private View dialogView;
	
	private TextView titleTv;
	
	private TextView messageTv;
	
	private TextView leftBtn;
	
	private TextView rightBtn;
	
	private View title_line;
	
	private TextView btn_center_line;
	
	private View btn_top_line;
	
	private int theme;

	public MBaseSimpleDialog(Context context
			, CharSequence title
			, CharSequence message
			, CharSequence leftBtnText
			, CharSequence rightBtnText) {
		this(context, title, message, leftBtnText, rightBtnText, THEME_LIGHT);
	}
	
	/**
	 * With the alignment of the message, a Gravity value.
	 */
	public MBaseSimpleDialog(Context context
			, CharSequence title
			, CharSequence message
			, int messageGravity
			, CharSequence leftBtnText
			, CharSequence rightBtnText) {
		this(context, title, message, leftBtnText, rightBtnText, THEME_LIGHT);
		setMessageGravity(messageGravity);
	}
	
	public MBaseSimpleDialog(Context context) {
		this(context, THEME_LIGHT);
	}
	
	public MBaseSimpleDialog(Context context, int theme) {
		this(context, null, null, null, null, theme);
	}
	
	public MBaseSimpleDialog(Context context
			, CharSequence title
			, CharSequence message
			, CharSequence leftBtnText
			, CharSequence rightBtnText, int theme) {
		// Every constructor ends here, so the style and the single inflated layout are shared by
		// all of them.
		super(context, R.style.mbasewaitdialog_style);
		this.context = context;
		this.title = title;
		this.message = message;
		this.leftBtnText = leftBtnText;
		this.rightBtnText = rightBtnText;
		this.theme = theme;
		
		init();
	}
	
	/**
	 * Runs once from the constructor, so the theme is fixed for the dialog's lifetime; only the
	 * colour setters can change colours later.
	 */
	private void init() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.mbasesimpledialog_layout, null);
		titleTv = (TextView)dialogView.findViewById(R.id.title);
		messageTv = (TextView)dialogView.findViewById(R.id.message);
		// Lets the message scroll once getViewHeight() caps its height.
		messageTv.setMovementMethod(new ScrollingMovementMethod());
		leftBtn = (TextView)dialogView.findViewById(R.id.leftBtn);
		rightBtn = (TextView)dialogView.findViewById(R.id.rightBtn);
		title_line = (View)dialogView.findViewById(R.id.title_line);
		btn_center_line = (TextView)dialogView.findViewById(R.id.btn_center_line);
		btn_top_line = (View)dialogView.findViewById(R.id.btn_top_line);
		messageTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//内容默认左对齐
		//两个按钮点击事件
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		
		// Any theme value other than THEME_DARK, including unknown ones, gets the light styling.
		if(theme == THEME_DARK){
			//暗色主题
			dialogView.setBackgroundResource(R.drawable.mbasecenterdialog_bg_dark_shape);
			setMBaseTitleLineColor(R.color.mbasedialog_bg_titleline_dark);
			titleTv.setTextColor(context.getResources().getColor(R.color.mbasedialog_title_textColor_dark));
			messageTv.setTextColor(context.getResources().getColor(R.color.mbasedialog_content_textColor_dark));
			btn_center_line.setBackgroundResource(R.color.mbasedialog_bg_line_dark);
			btn_top_line.setBackgroundResource(R.color.mbasedialog_bg_line_dark);
		}else {
			//亮色主题
			dialogView.setBackgroundResource(R.drawable.mbasecenterdialog_bg_light_shape);
			setMBaseTitleLineColor(R.color.mbasedialog_bg_line_light);
			titleTv.setTextColor(context.getResources().getColor(R.color.mbasedialog_title_textColor_light));
			messageTv.setTextColor(Color.parseColor("#666666"));
			btn_center_line.setBackgroundResource(R.color.mbasedialog_bg_line_light);
			btn_top_line.setBackgroundResource(R.color.mbasedialog_bg_line_light);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the listener runs, for either button and even when no
		// listener is set.
		dismiss();
		if(v.getId() == R.id.leftBtn){
			if(onMBaseSimpleDialogClickListener != null){
				onMBaseSimpleDialogClickListener.mbaseSimpleDialogLeftBtnClick(v, this);
			}
		}else if(v.getId() == R.id.rightBtn){
			if(onMBaseSimpleDialogClickListener != null){
				onMBaseSimpleDialogClickListener.mbaseSimpleDialogRightBtnClick(v, this);
			}
		}
	}
	
	public OnMBaseSimpleDialogClickListener getOnMBaseSimpleDialogClickListener() {
		return onMBaseSimpleDialogClickListener;
	}

	/** Returns this dialog, so a call can be chained with show(). */
	public MBaseSimpleDialog setOnMBaseSimpleDialogClickListener(
			OnMBaseSimpleDialogClickListener onMBaseSimpleDialogClickListener) {
		this.onMBaseSimpleDialogClickListener = onMBaseSimpleDialogClickListener;
		return this;
	}
	
	public CharSequence getTitle() {
		return title;
	}

	/**
	 * Only stores the title; show() hides or fills the title view from it.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	/**
	 * @param color R.color.color
	 */
	public void setTitleTextColor(int color){
		titleTv.setTextColor(context.getResources().getColor(color)) ;
	}
	
	public CharSequence getMessage() {
		return message;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	/**
	 * @param color R.color.color
	 */
	public void setMessageTextColor(int color){
		messageTv.setTextColor(context.getResources().getColor(color)) ;
	}
	
	public CharSequence getLeftBtnText() {
		return leftBtnText;
	}

	public void setLeftBtnText(CharSequence leftBtnText) {
		this.leftBtnText = leftBtnText;
	}

	/**
	 * @param color R.color.color
	 */
	public void setLeftBtnTextColor(int color){
		leftBtn.setTextColor(context.getResources().getColor(color)) ;
	}

	
	public CharSequence getRightBtnText() {
		return rightBtnText;
	}

	public void setRightBtnText(CharSequence rightBtnText) {
		this.rightBtnText = rightBtnText;
	}

	/**
	 * @param color R.color.color
	 */
	public void setRightBtnTextColor(int color){
		rightBtn.setTextColor(context.getResources().getColor(color)) ;
	}
	
	/**
	 * 设置标题对齐方式
	 * @param titleGravity Gravity 值
	 */
	public void setTitleGravity(int titleGravity){
		if(titleTv == null){
			return;
		}
		titleTv.setGravity(titleGravity);
	}
	
	/**
	 * 设置消息对齐方式
	 * @param messageGravity Gravity 值
	 */
	public void setMessageGravity(int messageGravity){
		if(messageTv == null){
			return;
		}
		messageTv.setGravity(messageGravity);
	}
	
	@Override
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		// Stored rather than applied at once; show() uses this one flag for both outside-touch and
		// back-key cancelling.
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}
	
	/**
	 * Same as setCanceledOnTouchOutside: the one flag also decides whether Back cancels.
	 */
	public void setCanceledOnTouchOutsides(boolean canceledOnTouchOutside) {
		setCanceledOnTouchOutside(canceledOnTouchOutside);
	}
	
	public TextView getTitleTextView() {
		return titleTv;
	}
	
	public TextView getMessageTextView() {
		return messageTv;
	}
	
	public TextView getLeftBtn() {
		return leftBtn;
	}
	
	public TextView getRightBtn() {
		return rightBtn;
	}
	
	/**
	 * Takes a colour resource id, not a colour value, because it is passed to
	 * setBackgroundResource.
	 */
	public void setMBaseTitleLineColor(int color){
		title_line.setBackgroundResource(color);
	}
	
	/**
	 * 内容设置超链接
	 * @param autoLink
	 */
	public void setMessageTvAutoLink(boolean autoLink){
		messageTv.setAutoLinkMask(autoLink ? Linkify.ALL : 0);
		setMessageTvLinksClickable(false);
		// The link colour comes from a resource in another package's R class.
		setMessageTvTextColorLink(context.getResources().getColor(com.normelin.royal_home.R.color.app_color_red));
	}
	
	/**
	 * 设置超链接是否可点击
	 * @param linksClickable
	 */
	public void setMessageTvLinksClickable(boolean linksClickable){
		messageTv.setLinksClickable(linksClickable);
	}
	
	/**
	 * 设置超链接颜色
	 * @param linkTextColor
	 */
	public void setMessageTvTextColorLink(ColorStateList linkTextColor){
		messageTv.setLinkTextColor(linkTextColor);
	}
	
	/**
	 * 设置超链接颜色
	 * @param color R.color.color | Color.parseColor("...")
	 */
	public void setMessageTvTextColorLink(int color){
		messageTv.setLinkTextColor(color);
	}
	
	@Override
	public void show() {
		// A null or empty title hides both the title and the line under it.
		if(TextUtils.isEmpty(title)){
			titleTv.setVisibility(View.GONE);
			title_line.setVisibility(View.GONE);
		}else {
			titleTv.setVisibility(View.VISIBLE);
			title_line.setVisibility(View.VISIBLE);
			titleTv.setText(title);
		}
		
		if(TextUtils.isEmpty(message)){
			messageTv.setVisibility(View.GONE);
		}else {
			messageTv.setVisibility(View.VISIBLE);
			messageTv.setText(message);
		}
		
		// A missing left or right button also hides the centre divider, so that divider only shows
		// when both buttons have text.
		btn_center_line.setVisibility(View.VISIBLE);
		if(TextUtils.isEmpty(leftBtnText)){
			leftBtn.setVisibility(View.GONE);
			btn_center_line.setVisibility(View.GONE);
		}else {
			leftBtn.setVisibility(View.VISIBLE);			
			leftBtn.setText(leftBtnText);
		}
		
		if(TextUtils.isEmpty(rightBtnText)){
			rightBtn.setVisibility(View.GONE);
			btn_center_line.setVisibility(View.GONE);
		}else {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(rightBtnText);
		}
		
		// The line above the buttons is hidden only when neither button has text.
		if(TextUtils.isEmpty(rightBtnText) && TextUtils.isEmpty(leftBtnText)){
			//左右两边的按钮都隐藏
			btn_top_line.setVisibility(View.GONE);
		}else {
			btn_top_line.setVisibility(View.VISIBLE);
		}
		
		//填充对话框的内容
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);//默认居中显示
		// 去除背景边框留白
		dialogWindow.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
		// Full-width, wrap-content height. getViewHeight() also caps the message height as a side
		// effect, so it must run before the view is laid out.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getViewHeight());
		// 调节高度和宽度
		setContentView(dialogView,layoutParams);
		super.setCanceledOnTouchOutside(canceledOnTouchOutside);
		super.setCancelable(canceledOnTouchOutside);
		super.show();
	}
	
	private int getViewHeight() {
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 内容最大高度为屏幕高度的一半
		int maxHeight = (int) (getScreenHeight(context) * scaleHeight);
		messageTv.setMaxHeight(maxHeight);
		return height;
	}
	
	/**
	 * Full display height in pixels from the default display.
	 */
	private int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
	}

	/**
	 * 
	 * 描述：底部按钮点击监听事件
	 */
	public static interface OnMBaseSimpleDialogClickListener{
		/**
		 * 左边按钮点击事件
		 * @param view
		 * @param dialog
		 */
		public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog);
		
		/**
		 * 右边按钮点击事件
		 * @param view
		 * @param dialog
		 */
		public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog);
	}
}
