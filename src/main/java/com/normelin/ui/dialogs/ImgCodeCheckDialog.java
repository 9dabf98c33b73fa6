/*
 * Shows an image code loaded from a URL with a field for typing it. The left button dismisses. The
 * right button passes the trimmed input to the Callback and dismisses, but only when the input is
 * non-empty. Views are built once in the constructor, so the URL cannot change after construction.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.R;
import com.alrevex.core.utils.StringUtil;

public class ImgCodeCheckDialog extends Dialog implements View.OnClickListener{
	
	private String mImgCodeUrl;
	private ImageView mImgCodeImageView;
	private EditText mInputEditText;
	private Callback mCallback;

	public ImgCodeCheckDialog(Context context, String imgCodeUrl,  Callback callback) {
		super(context, R.style.mbasewaitdialog_style);
		mImgCodeUrl = imgCodeUrl;
		this.mCallback = callback;
		initViews();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.leftBtn){
			dismiss();
		}else  if(id == R.id.rightBtn){
			String trim = mInputEditText.getText().toString().trim();
			// Blank input is ignored, and the dialog stays open.
			if(!StringUtil.isEmpty(trim)){
				if(mCallback != null){
					mCallback.onResult(trim);
				}
				dismiss();
			}
		}
	}
	
	private void initViews() {
		// The layout and its image and text views come from the app's R, while the two buttons and
		// the theme come from the other R class.
		View rootView = View.inflate(getContext(), com.normelin.royal_home.R.layout.dialog_check_img_code,null);
		setContentView(rootView);
		mImgCodeImageView = (ImageView) rootView.findViewById(com.normelin.royal_home.R.id.iv_codeImg);
		mInputEditText = (EditText) rootView.findViewById(com.normelin.royal_home.R.id.et_code);
		rootView.findViewById(R.id.leftBtn).setOnClickListener(this);
		rootView.findViewById(R.id.rightBtn).setOnClickListener(this);
		// The image loads asynchronously, using display options built from the given drawable.
		ImageLoader.getInstance().displayImage(mImgCodeUrl, mImgCodeImageView, ImageLoaderConfigFactory.getImageOptions(com.normelin.royal_home.R.drawable.no_image));
	}
	
	public interface Callback{
		public void onResult(String code);
	}
	
}
