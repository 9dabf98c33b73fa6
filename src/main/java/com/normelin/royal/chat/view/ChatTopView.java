/*
 * Title bar with a centred title and a left and a right area, each holding an image and a text.
 * The title and side texts can come from XML attributes, read before the layout is inflated into
 * the view itself, or from setters later. By default the left area finishes the host Activity
 * until another listener replaces it; the right area has no listener until one is set. Getters
 * hand out the inner views so callers can style them directly.
 */
package com.normelin.royal.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class ChatTopView extends RelativeLayout{
	private TextView tvTitle;
	private LinearLayout llLeft,llRight;
	private ImageView ivLeft,ivRight;
	private TextView tvLeft,tvRight;
	
	private String mTitle;
	private String mLeftText;
	private String mRightText;
	
	public ChatTopView(Context context) {
		super(context);
		initView(context,null);
	}

	public ChatTopView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}

	public ChatTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context,attrs);
	}

	private void initView(final Context context, AttributeSet attrs) {
		if (attrs != null) {
			// The attributes are read by index, so 0 for left text, 1 for right text and 2 for the
			// title must match the attribute order of the ChatTopView styleable.
			TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.ChatTopView);
			mTitle = a.getString(2);
			mLeftText = a.getString(0);
			mRightText = a.getString(1);
			// Returns the typed array to the pool; the strings already read stay valid.
			a.recycle();
		}
		// Attaches the layout's views to this layout, so the findViewById calls below search them.
		LayoutInflater.from(context).inflate(R.layout.chat_topview, this,true);
		// The title id comes from another library's R class, so chat_topview has to use that id.
		tvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		tvRight = (TextView) findViewById(R.id.tv_right);
		tvLeft = (TextView) findViewById(R.id.tv_left);
		
		llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llRight = (LinearLayout) findViewById(R.id.ll_right);
		
		// Unset or empty attributes leave the layout's own text and visibility in place.
		if (!AppTools.isEmptyString(mTitle)) {
			tvTitle.setText(mTitle);
		}
		if (!AppTools.isEmptyString(mLeftText)) {
			tvLeft.setText(mLeftText);
			tvLeft.setVisibility(VISIBLE);
		}
		if (!AppTools.isEmptyString(mRightText)) {
			tvRight.setText(mRightText);
			tvRight.setVisibility(VISIBLE);
		}
		llLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an Activity context can be finished; with any other context the default
				// click does nothing.
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					activity.finish();
				}
			}
		});
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	
	public void setTitleColor(int resId){
		tvTitle.setTextColor(resId);
	}
	
	public void setLeftLayoutOnClickListener(OnClickListener onClickListener) {
		llLeft.setOnClickListener(onClickListener);
	}
	
	public void setRightLayoutOnClickListener(OnClickListener onClickListener) {
		llRight.setOnClickListener(onClickListener);
	}
	


	public TextView getTitle() {
		return tvTitle;
	}



	/**
	 * Changes only which view later calls target; the inflated title stays in the layout.
	 */
	public void setTitle(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}



	public LinearLayout getLeftLayout() {
		return llLeft;
	}



	public LinearLayout getRightLayout() {
		return llRight;
	}



	public ImageView getLeftImgView() {
		return ivLeft;
	}



	public ImageView getRightImgView() {
		return ivRight;
	}



	public TextView getLeftTextView() {
		return tvLeft;
	}



	public TextView getRightTextView() {
		return tvRight;
	}

	

	public void setLeftImgView(ImageView ivLeft) {
		this.ivLeft = ivLeft;
	}

	public void setRightImgView(ImageView ivRight) {
		this.ivRight = ivRight;
	}

	public void setLeftImageResource(int resId) {
		ivLeft.setImageResource(resId);
	}
	
	public void setRightImageResource(int resId) {
		ivRight.setImageResource(resId);
	}
	/**
	 * Null or empty text is ignored, so this cannot hide the text; use setLeftTextVisibility for
	 * that.
	 */
	public void setLeftText(String lload) {
		
		if (!AppTools.isEmptyString(lload)) {
			tvLeft.setText(lload);
			tvLeft.setVisibility(VISIBLE);
		}
		
	}
	
	public void setRightText(String oad) {
		if (!AppTools.isEmptyString(oad)) {
			tvRight.setText(oad);
			tvRight.setVisibility(VISIBLE);
		}
		
	}
	
	/**
	 * The parameter's name hides the VISIBLE constant, so whatever value is passed is applied. The
	 * null check matters after setLeftImgView(null).
	 */
	public void setLeftImgVisibility(int VISIBLE) {
		if (ivLeft == null) {
			return;
		}
		ivLeft.setVisibility(VISIBLE);
	}
	
	public void setRightImgVisibility(int visable) {
		if (ivRight == null) {
			return;
		}
		ivRight.setVisibility(visable);
	}
	
	public void setLeftTextVisibility(int visable) {
		if (tvLeft == null) {
			return;
		}
		tvLeft.setVisibility(visable);
	}
	
	public void setRightTextVisibility(int visable) {
		if (tvRight == null) {
			return;
		}
		tvRight.setVisibility(visable);
	}
	/**
	 * The argument is unboxed on the call, so a null value throws.
	 */
	public void setRightTextEnable(Boolean enabled) {
		tvRight.setEnabled(enabled);
	}
	public void setRightTextColor(int color) {
		tvRight.setTextColor(color);
	}
	
	public void setRightTextColor(ColorStateList color) {
		tvRight.setTextColor(color);
	}
}
