/*
 * Shows a paged list of red packet records for one chosen year from the red packet server, with a
 * total amount and a record count above the list. onCreateView inflates the view once; initView
 * wires the views and reads the "type" argument, and initData builds the year table and sends the
 * first request. getRedData posts the selected year and pageNo, and its callback appends the
 * records to the list that RedPagerAdapter reads. A footer pull asks for the next page; picking
 * another year in the dialog first resets pageNo and clears the list.
 */
package com.normelin.royal.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRedPagerFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Inflated once and kept across onCreateView calls, so rows already loaded survive view
	 * recreation.
	 */
	private View rootView;
	private LoadingDialog loading;
	private ListViewInScrollView lv_redpagers;
	private RedPagerAdapter adapter;
	private List<GetRedPager> getRedPagers;
	private PullToRefreshView mPullToRefreshView;
	private static final int pageSize = 20;
	/**
	 * Fragment argument "type". It is sent to the server as type+1 and picks which response array
	 * is read: 0 reads redpagelist and 1 reads outredpagelist.
	 */
	private int type =0 ;
	private ScrollView scrollView;
	/**
	 * Replaced by DateUtil.getCurrentYear() in initData before any use.
	 */
	private int currentYear = 2016;
	/**
	 * Oldest year offered, so years holds currentYear-MINYEAR+1 entries.
	 */
	private static final int MINYEAR = 2016;
	private RadioGroup radioGroup;
	private Dialog selectYear;
	/**
	 * Index into years, and also the id of the checked RadioButton, because the buttons get ids
	 * 0..n-1. Index 0 is the current year.
	 */
	private int selectedIndex = 0;
	private int[] years = null;
	/**
	 * 1-based page to request next. It moves forward only after a page returns at least one
	 * record.
	 */
	private int pageNo = 1;
	/**
	 * Total amount formatted to two decimals by the response handler; for example 12.5 becomes
	 * "12.50".
	 */
	private String allmoney="";
	/**
	 * Record count string from the server. "0" or an empty value shows the no-data view.
	 */
	private String total = "0";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view may still be attached to the previous container, and a View can have
		// only one parent, so it is detached before being returned again.
		if(rootView!=null){
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent!=null){
				parent.removeView(rootView);
			}
		}else{
			// Runs on first creation only, so views and data are set up once per fragment
			// instance.
			rootView = inflater.inflate(R.layout.fragment_myredpager, container, false);
			initView();
			initData();
		}
		return rootView;
	}
	private void initView(){
		if(getArguments()!=null){
			type = getArguments().getInt("type");
		}
		if(type == 1){
			((TextView) rootView.findViewById(R.id.tv_money_top)).setText("您共发出");
			((TextView) rootView.findViewById(R.id.tv_number_top)).setText("发出红包数量");
		}
		lv_redpagers = (ListViewInScrollView) rootView.findViewById(R.id.lv_redpagers);
		scrollView = (ScrollView) rootView.findViewById(com.alrevex.R.id.scrollView);
		rootView.findViewById(R.id.tv_year).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSelectYearDialog();
			}
		});
		mPullToRefreshView = (PullToRefreshView)rootView.findViewById(R.id.refersh);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Only the footer (load more) refresh is enabled.
		mPullToRefreshView.setWheatherTopRefresh(false);
		loading = new LoadingDialog(getActivity(),null);
	}
	
	private void initData(){
		adapter = new RedPagerAdapter();
		lv_redpagers.setAdapter(adapter);
		currentYear = DateUtil.getCurrentYear();
		// One slot per year from MINYEAR up to now, newest first. With currentYear 2018, years =
		// {2018, 2017, 2016}.
		years = new int[currentYear-MINYEAR+1];
		for (int i = years.length-1; i >= 0; i--) {
			years[i] =currentYear-i;
		}
		((TextView) rootView.findViewById(R.id.tv_year)).setText(currentYear+"年");
		if(RoyalApplication.getInstance().getUserInfoBean() != null){
			ImageView iv_head = (ImageView) rootView.findViewById(R.id.iv_head);
			String photo = RoyalApplication.getInstance().getUserInfoBean().getPhoto();
			ImageLoader.getInstance().displayImage(photo, iv_head, ImageLoaderConfig.initDisplayOptions(7));
		}
		// Both callbacks of getRedData dismiss this dialog.
		loading.show();
		getRedData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageNo already points past the last page that had rows. If the previous page was empty,
		// the same page is requested again.
		getRedData();
	}
	private void setDataToView(){
		((TextView) rootView.findViewById(R.id.tv_total)).setText(allmoney);
		((TextView) rootView.findViewById(R.id.tv_number)).setText(total);
		
	}
	/**
	 * Posts userid, the selected year, type+1, pageNo and pageSize. LinkedHashMap keeps them in
	 * that order.
	 */
	private void getRedData(){
		Map<String,String> map = new LinkedHashMap<String,String>();
		map.put("userid", AppTools.getLoginId());
		map.put("time", "" + years[selectedIndex]);
		map.put("type", "" + (type+1));
		map.put("pageNo", "" + pageNo);
		map.put("pageSize", pageSize+"");
		OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getRedPageServerUrl()+"search_redpacket.do",new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// The response can arrive after the fragment has detached. Without this check,
				// getString and the views would be used with no activity.
				if(getActivity()==null ||getActivity().isFinishing() || isDetached()){
					return;
				}
				// Both refresh indicators are closed, whichever one started the request.
				loading.dismiss();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				AppTools.showToast(getActivity().getApplicationContext(), getString(R.string.connect_to_the_network_error));
				
			}

			@Override
			public void onResponse(String response) {
				if(getActivity()==null ||getActivity().isFinishing() || isDetached()){
					return;
				}
				loading.dismiss();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				try {
					JSONObject out = new JSONObject(response);
					// Only code 0 counts as success. Any other code shows no-data on the first
					// page and leaves the list as it is on later pages.
					if(out.optInt("code")==0){
						double d_allmoney =0; //总金额
						JSONArray jsonArray = null;
						// A missing or null allmoney counts as 0 and is shown as "0.00".
						if(!out.isNull("allmoney")){ 
							d_allmoney =  out.getDouble("allmoney");
						}
						allmoney =  String.format("%1$.2f",d_allmoney); 
						if(out.has("total")){
							total = out.getString("total");
						}
						if(type==0){
							if(!out.isNull("redpagelist")){
								jsonArray = out.getJSONArray("redpagelist");
							}
						}else{
							if(type==1 && !out.isNull("outredpagelist")){
								jsonArray = out.getJSONArray("outredpagelist");
							}
						}
						// Visibility follows the server's total, not the number of rows in this
						// page.
						if(!"0".equals(total)&&!AppTools.isEmptyString(total) ){
							rootView.findViewById(R.id.tv_noData).setVisibility(View.GONE);
							lv_redpagers.setVisibility(View.VISIBLE);
						}else{
							rootView.findViewById(R.id.tv_noData).setVisibility(View.VISIBLE);
							lv_redpagers.setVisibility(View.GONE);
						}
						setDataToView();
						List<GetRedPager> tlist = new ArrayList<GetRedPager>();
						for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							GetRedPager getRedPager = new GetRedPager();
							// An entry without a name takes the logged-in user's name, when a user
							// bean exists.
							if (item.has("name")) {
								getRedPager.name = item.getString("name");
							} else {
								if (RoyalApplication.getInstance()
										.getUserInfoBean() != null) {
									getRedPager.name = RoyalApplication
											.getInstance().getUserInfoBean()
											.getName();
								}
							}
							// "money" is used before "countmoney" when both are present.
							if (item.has("money")) {
								getRedPager.money = item.getString("money");
							} else if (item.has("countmoney")) {
								getRedPager.money = item
										.getString("countmoney");
							}
							if (item.has("addtime")) {
								getRedPager.addtime = item.getString("addtime");
							}
							tlist.add(getRedPager);
						}
						
						// An empty page neither advances pageNo nor changes the list.
						if(tlist.size()>0){
							pageNo++;
							getGetRedPagers().addAll(tlist);
						}
						adapter.notifyDataSetChanged();
						// pageNo is 2 only right after the first page was appended, so the view
						// scrolls to the top on first load and after each year change.
						if(pageNo == 2){
							toTop();
						}
					}else{
						if(pageNo==1){
							rootView.findViewById(R.id.tv_noData).setVisibility(View.VISIBLE);
							lv_redpagers.setVisibility(View.GONE);
						}
					}
				} catch (Exception e2) {
					// Any parse or field-type failure ends here. The loading and refresh states
					// were already cleared above.
					e2.printStackTrace();
					AppTools.showToast(getActivity().getApplicationContext(), "网络异常");
				}
			}
		} , map);
	}
	
	/**
	 * The scroll is posted rather than run at once, so it happens after the list has been laid out
	 * with the new rows.
	 */
	private void toTop() {
		handler.post(new Runnable() {
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}
	/**
	 * Builds the dialog once and reuses it, so the radio group keeps the last checked year between
	 * openings.
	 */
	public void showSelectYearDialog(){
		if(selectYear == null ){
			View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_selectyear,null);
			radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
			initRadioGrouChilds();
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					selectYear.dismiss();
					// Keeps the old index so that picking the same year again only closes the
					// dialog and does not reload.
					int tl = selectedIndex;
					selectedIndex = checkedId;
					((TextView) rootView.findViewById(R.id.tv_year)).setText(years[selectedIndex]+"年");

					if(tl != selectedIndex){
						// A new year restarts paging: page 1, an empty list, the loading dialog,
						// then a fresh request.
						pageNo=1;
						getGetRedPagers().clear();
						adapter.notifyDataSetChanged();
						loading.show();
						getRedData();
					}
				}
			});
			selectYear = new Dialog(getActivity(), com.alrevex.api.R.style.custom_dialog);
			selectYear.setCancelable(true);
			// The dialog is four fifths of the screen width; for example 864 px on a 1080 px wide
			// screen.
			int width = getResources().getDisplayMetrics().widthPixels*4/5;
			selectYear.setContentView(view, new LinearLayout.LayoutParams(
					width, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		selectYear.show();
	}
	
	/**
	 * Closes the dialog on any button click, including the year already checked, which fires no
	 * checked-change event.
	 */
	private View.OnClickListener onRadioButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (selectYear != null) {
                selectYear.dismiss();
            }
        }
    };
	
	/**
	 * Needs both radioGroup and years set. Adds one RadioButton per year, with id equal to its
	 * index in years, followed by a 1 dp divider view.
	 */
	private void initRadioGrouChilds() {
		if(radioGroup == null || years ==null){
			return;
		}
		for (int i = 0; i < years.length; i++) {
			RadioButton rb = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.radiobutton, null);
			rb.setText(years[i]+"");
			rb.setId(i);
			rb.setOnClickListener(onRadioButtonClick);
			// Index 0, the current year, starts checked to match selectedIndex 0. The change
			// listener is attached only after this method returns.
			if(i==0){
				rb.setChecked(true);
			}
			radioGroup.addView(rb);
			RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) rb.getLayoutParams();
			params.width = RadioGroup.LayoutParams.MATCH_PARENT ;
			View line = new View(getActivity());
			line.setBackgroundColor(getResources().getColor(com.alrevex.api.R.color.grey_bg));
			radioGroup.addView(line);
			RadioGroup.LayoutParams params2 = (RadioGroup.LayoutParams) line.getLayoutParams();
			params.width = RadioGroup.LayoutParams.MATCH_PARENT;
			params2.height = AppTools.dip2px(getActivity(), 1);
		}
	}
	/**
	 * Created when the fragment is constructed, so it posts to that thread's looper. toTop uses it
	 * to delay the scroll.
	 */
	private Handler handler = new Handler();
	/**
	 * Creates the record list on first use. The adapter and the response handler share this list,
	 * and it is never returned as null.
	 */
	public List<GetRedPager> getGetRedPagers(){
		if(getRedPagers == null){
			getRedPagers = new ArrayList<MyRedPagerFragment.GetRedPager>();
		}
		return getRedPagers;
	}
	/**
	 * Reads straight from getGetRedPagers, so calling notifyDataSetChanged after changing that
	 * list refreshes the rows.
	 */
	class RedPagerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return getGetRedPagers().size();
		}

		@Override
		public GetRedPager getItem(int position) {
			return getGetRedPagers().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GetRedPager item  = getItem(position);
			MyHolder holder;
			// Rows are inflated once and then reused. The holder stored in the tag keeps the three
			// text views.
			if(convertView ==null){
				holder = new MyHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.lv_item_redpager,null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				
				convertView.setTag(holder);
			}else{
				holder = (MyHolder) convertView.getTag();
			}
			if(item!=null){
				holder.tv_name.setText(item.name);
				holder.tv_money.setText(item.money+"元");
				String time = "";
				// Shows characters 5 to 9 of addtime; for "2017-03-08 12:30:00" that is "03-08".
				// Values shorter than 10 characters show nothing.
				if(!AppTools.isEmptyString(item.addtime) && item.addtime.length()>=10){
					time =  item.addtime.substring(5,10);
				}
				holder.tv_time.setText(time);
			}
			return convertView;
		}
		
		class MyHolder{
			TextView tv_name;
			TextView tv_money;
			TextView tv_time;
		}
		
	}
	/**
	 * One record parsed from a JSON entry. Only name, money and addtime are filled here.
	 */
	class GetRedPager{
		public String senduserid;
		public String name;
		public String photo;
		public String addtime;
		public String money;
		public String pagetype;
	}
	
}
