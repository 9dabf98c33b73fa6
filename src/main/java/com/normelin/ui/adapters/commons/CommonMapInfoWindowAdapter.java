/*
 * Builds a custom AMap marker info window from the AbstractMapBean attached to a marker.
 * getInfoWindow returns a full window view only when the marker's object is an AbstractMapBean,
 * and returns null otherwise; getInfoContents always returns null. The window shows the bean's
 * title and content, and its content area is sized to 70% of the screen width. Tapping the pic
 * text passes the bean's longitude and latitude to ActivityJumpManager.toBNInitActivity. Tapping
 * the content area hands the bean to the Callback.
 */
package com.normelin.ui.adapters.commons;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.alrevex.bean.maps.AbstractMapBean;

public class CommonMapInfoWindowAdapter implements AMap.InfoWindowAdapter{
	
	/**
	 * The Activity is used for inflation, for reading display metrics and as the context for the
	 * jump.
	 */
	private Activity mContext;
	private LayoutInflater mLayoutInflater;
	private Callback mCallback;
	
	public CommonMapInfoWindowAdapter(Activity context,Callback callback){
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mCallback = callback;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = null;
		// Markers carrying any other object, or none, get null from this adapter.
		if(marker.getObject()!=null && marker.getObject() instanceof AbstractMapBean){
			view = getWindowView( (AbstractMapBean)marker.getObject() );
		}
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
	
	private View getWindowView(final AbstractMapBean mapBean){
		// A fresh view is inflated for every call, so each opened window carries listeners bound
		// to its own bean.
		View view = mLayoutInflater.inflate(R.layout.item_map_window, null);
		TextView popName = (TextView) view.findViewById(R.id.pop_name);//窗口名
		TextView popAdress = (TextView) view.findViewById(R.id.pop_adress);//描述
		TextView popPic = (TextView) view.findViewById(R.id.pop_pic);
		RelativeLayout rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
		// The cast requires rl_content's parent in item_map_window to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlContent.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Worked example: on a 1080 px wide screen the content area becomes (int)(1080*0.7) = 756
		// px wide, and its height follows the text.
		layoutParams.width=(int)(dm.widthPixels*.7);
		layoutParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
		rlContent.setLayoutParams(layoutParams);
		popName.setText(mapBean.getMapTitle());
		popAdress.setText(mapBean.getMapContent());
		// mapBean is final so both anonymous listeners can capture the bean this window was built
		// for.
		popPic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityJumpManager.toBNInitActivity(mContext, mapBean.getMapLongitude(),
						mapBean.getMapLatitude());
			}
		});
		rlContent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mCallback.onMapInfoWindowClick(mapBean);
			}
		});
		
		return view;
	}
	
	/**
	 * Implemented by the host to react to a tap on the window's content area.
	 */
	public interface Callback {
		public abstract void onMapInfoWindowClick(AbstractMapBean bean);
	}

}
