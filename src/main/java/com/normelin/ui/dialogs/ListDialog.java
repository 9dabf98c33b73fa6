/*
 * Shows a list of strings in a full-width dialog and reports which row was tapped. The constructor
 * sets the layout, builds the inner adapter over the caller's list, wires the list and cancel
 * view, then sizes the window. The adapter reads the same list the dialog holds, so each row shows
 * the string at its position when it is drawn. Tapping a row calls the callback with that row's
 * position and then dismisses; the cancel view and a touch outside only dismiss.
 */
package com.normelin.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.List;

public class ListDialog extends Dialog{ 
	private Context context;
	private Callback mCallback;
	private MyAdapter mAdapter;
	private ListView mListView;
	private TextView tvCancel;
	private List<String> mDataList ;
	
	private int screenHeight;
	
	private int navigationBarHeight;
	
	private boolean isExistNavigationBar;
    
	
	/**
	 * Receives the zero-based index, into the list given to the constructor, of the row the user
	 * tapped.
	 */
	public interface Callback{
		public void onCustomChoose(int position);
	}
	
	 /**
	  * The context must be a FragmentActivity because initWindow casts it for screen measurements;
	  * any other context throws ClassCastException. setContentView runs before initView so that
	  * findViewById can find the list and cancel views.
	  */
	 public ListDialog(Context context,List<String> rankList,Callback callback) {		
        super(context,R.style.Translucent_NoTitle);
        this.mCallback = callback;
        this.context = context;
        mDataList = rankList;
		setContentView(R.layout.dlg_sel_wolian_customer);		
		mAdapter = new MyAdapter();
		initView();
		 
		initWindow(context);
	}

	public void initView() {
		this.mListView = (ListView) this.findViewById(R.id.customlist);
		this.tvCancel = (TextView) this.findViewById(R.id.cancel);
		mListView.setAdapter(mAdapter);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
			
		});
		
	}
	
	/**
	 * Measures the screen height, adding the navigation bar height when the device has one, then
	 * sets the animation style and the window attributes. The attributes are applied through
	 * onWindowAttributesChanged rather than setAttributes.
	 */
	public void initWindow(Context con) {
		this.isExistNavigationBar = AppTools.checkDeviceHasNavigationBar(con);
		this.screenHeight = AppTools.getScreenHeight((FragmentActivity) con);
		this.navigationBarHeight = AppTools.getNavigationBarHeight((FragmentActivity) con);
		if(isExistNavigationBar){
			this.screenHeight += navigationBarHeight;
		}
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);		
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = AppTools.getScreenWidth((Activity) con);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		this.onWindowAttributesChanged(lp);

		this.setCanceledOnTouchOutside(true);
	}
		
	class MyAdapter extends BaseAdapter{
		
	

		@Override
		public int getCount() {
			// A null list gives zero rows instead of failing.
			return mDataList==null?0:mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the string, so callers of getItem get an Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 优化listview
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.newcustomlist,
						null);
			}
			TextView mTextView = (TextView) convertView
					.findViewById(R.id.text_area);
			
			mTextView.setText(mDataList.get(position));
			
			// The listener is replaced on every bind so that a recycled row reports its current
			// position, not the one it was first drawn for.
			mTextView.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (mCallback!=null) {
						mCallback.onCustomChoose(position);
					}
					dismiss();
				}
			});
			 
			return convertView;
		}	
	}
}
