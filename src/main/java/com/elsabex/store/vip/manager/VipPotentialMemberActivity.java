/*
 * Shows the details of one potential member, identified by the "user_id" intent extra.
 * onMBaseCreate wires the views and an AMap geocoder, then initData fetches the detail through
 * VipManagerApi and setData fills in the photo, name, sex and username. setData then starts an
 * asynchronous reverse geocode of the member's coordinates, and onRegeocodeSearched later fills
 * the address line with city and district. Taps open the name editor, orders, browse history or
 * profile screen, each keyed by the same user_id. A matching event bus message reloads the detail
 * and posts the new name for other screens.
 */
package com.elsabex.store.vip.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseLoadingTitleActivity;
import com.elsabex.store.vip.EditVipNameActivity;
import com.elsabex.store.vip.VipBrowseHistoryActivity;
import com.elsabex.store.vip.VipOrderActivity;
import com.elsabex.view.TextRippleView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.PotentialUserDetailBean;
import com.alrevex.bean.vipmanager.VipUpdateEventBean;
import com.alrevex.utils.HtmlUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 潜在会员详情页面
 */
public class VipPotentialMemberActivity extends MBaseLoadingTitleActivity
		implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
	private ImageView userIcon;// 用户头像
	private TextView niceName;// 用户昵称
	private TextView sex;// 用户性别
	private TextRippleView tpNickName;// 用户用户名
	private TextView address;// 用户地址
	private TextRippleView tpOrder;// 用户订单
	private TextRippleView tpHistory;// 用户浏览记录
	/**
	 * Read once from the intent and stays null if the extra is absent; initData then closes the
	 * screen instead of requesting.
	 */
	private String user_id;//用户id
	private LinearLayout p_lay;
	/**
	 * Stays null if the constructor throws, and every use checks for null, so the address line is
	 * simply left unfilled then.
	 */
	private GeocodeSearch geocoderSearch;
	private DisplayImageOptions options;

	/**
	 * 初始化视图
	 */
	private void assignViews() {
		p_lay = (LinearLayout) findViewById(R.id.p_lay);
		userIcon = (ImageView) findViewById(R.id.user_icon);
		niceName = (TextView) findViewById(R.id.niceName);
		sex = (TextView) findViewById(R.id.sex);
		address = (TextView) findViewById(R.id.address);
		tpNickName = (TextRippleView) findViewById(R.id.tp_nickName);
		tpOrder = (TextRippleView) findViewById(R.id.tp_order);
		tpHistory = (TextRippleView) findViewById(R.id.tp_history);
		findViewById(R.id.toWxDetail).setOnClickListener(this);
		tpNickName.setOnClickListener(this);
		tpOrder.setOnClickListener(this);
		tpHistory.setOnClickListener(this);
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vip_potential_detail_activity);
		assignViews();
		setTitle("潜在会员详情");
		options = ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo);
		try {
			// The GeocodeSearch constructor declares AMapException; on failure it is only logged
			// and geocoding is skipped.
			geocoderSearch = new GeocodeSearch(this);
		} catch (AMapException e) {
			e.printStackTrace();
		}
		
		if (geocoderSearch != null) {
			geocoderSearch.setOnGeocodeSearchListener(this);
		}

		if (getIntent() != null) {
			user_id = getIntent().getStringExtra("user_id");
		}
		// The first load passes false, so no update event is posted when the screen is first
		// shown.
		initData(false);
		// Retrying from the error state reloads with the same false flag.
		setLoadAgainListener(new IloadingAgainListener() {
			
			@Override
			public void loadAgain() {
				initData(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Bundle b;
		String userName = "";
		switch (v.getId()) {
		case R.id.iv_left:// 返回
			finish();
			break;
		case R.id.tp_nickName: // 跳转昵称编辑界面
			// Passes the username shown in the row, which setData set from entity.body.username.
			userName = tpNickName.get_rightTv_text();
			b = new Bundle();
			b.putString("store_id", Home.storid);
			b.putString("user_id", user_id);
			b.putString("user_name", userName);
			intentInto(EditVipNameActivity.class, b);
			break;
		case R.id.tp_order:// 跳转订单界面
			b = new Bundle();
			b.putString("store_id", Home.storid);
			b.putString("user_id", user_id);
			intentInto(VipOrderActivity.class, b);
			break;
		case R.id.tp_history:// 跳转浏览记录
			b = new Bundle();
			b.putString("store_id", Home.storid);
			b.putString("user_id", user_id);
			intentInto(VipBrowseHistoryActivity.class, b);
			break;
		case R.id.toWxDetail:// 查看用户资料
			Intent intent = new Intent(this,PeopleInformationActivity.class);
			// The profile screen receives the id under "userid", not the "user_id" key the other
			// screens use.
			intent.putExtra("userid", user_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * @Description : 获取数据
	 */
	private void initData(final boolean isUpdateUser) {
		// A blank id shows a toast and finishes the activity without calling the API.
		if (StringUtil.isBlank(user_id)) {
			showToast("用户不存在");
			finish();
		} else {
			showLoaingState();
			VipManagerApi.getPotentiaMemberDetail(Home.storid, user_id, new BaseMetaCallBack<PotentialUserDetailBean>() {
				@Override
				public void onSuccess(PotentialUserDetailBean entity, int commitId) {
					// The callback can arrive after the activity is finishing, so UI updates are
					// skipped then.
					if (isFinishing()) {
						return;
					}
					showContentState();
					setData(entity,isUpdateUser);
				}

				@Override
				public void onError(int errorCode, String errorMsg, int commitId) {
					if (isFinishing()) {
						return;
					}
					showToast(errorMsg);
					showErrorState();
				}
			});

		}
	}

	/**
	 * 设置数据
	 * 
	 * @param entity
	 */
	@SuppressWarnings("deprecation")
	private void setData(PotentialUserDetailBean entity,boolean isUpdateUser) {
		// A null entity or body shows the error state, even though onSuccess already switched to
		// the content state.
		if (entity != null && entity.body != null) {
			ImageLoader.getInstance().displayImage(entity.body.photo, userIcon,options);
			HtmlUtil.setTextWithHtml(niceName, entity.body.name);
			// A value of 0 is shown as male; every other value shows female.
			if (entity.body.sex == 0) {
				sex.setText("男");
			} else {
				sex.setText("女");
			}
			
			// Only reloads triggered through onEventMainThread pass true, so only they post the
			// update event.
			if(isUpdateUser){
				try {
					// Integer.parseInt throws on a non-numeric user_id; the empty catch drops the
					// event and the rest of the fields are still filled.
					EventBus.getDefault().post(new VipUpdateEventBean(Integer.parseInt(user_id), entity.body.name, true), "Vip_update_PotentialUserData_tag");
				} catch (Exception e) {}
			}
			
			tpNickName.set_rightTv_text(entity.body.username);
			LatLonPoint latLonPoint = new LatLonPoint(entity.body.latitude, entity.body.longitude);
			// Queries a 200 metre radius around the point in the AMap coordinate system; the
			// answer comes back in onRegeocodeSearched.
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
			if (geocoderSearch != null) {
				geocoderSearch.getFromLocationAsyn(query);
			}
		}else {
			showErrorState();
		}
	}

	/**
	 * event bus
	 * @param event
	 */
	@Subscriber(tag = "tag_mbase_event")
	private void onEventMainThread(MBaseEvent event) {
		// Events with any other value are ignored; this one reloads the detail and asks for the
		// update event.
		if (event.getValue().equals("key_mbase_change_vip_info")) {
			initData(true);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Any code other than 1000 clears the address line.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// The formatted address must be non-null, but only city and district are shown,
				// joined by one space.
				address.setText(result.getRegeocodeAddress().getCity()+" "+result.getRegeocodeAddress().getDistrict());
			} else {
				address.setText("");
			}
		} else {
			address.setText("");
		}
	}

	/**
	 * Only reverse geocoding is requested, so this callback has nothing to do.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}
}
