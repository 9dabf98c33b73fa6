/*
 * Lets the user pick an area and then narrow distributor categories through four chained levels,
 * each chosen in a separate picker activity whose result comes back through onActivityResult. The
 * chosen area lives in the static areaInfo: it is seeded once from Home's current location,
 * replaced by the event-bus subscriber when the area picker answers, and every change clears all
 * four levels. Picking a level clears the deeper ones, and each deeper level requires the one
 * above it. Customer-service details are fetched on first use, cached in serviceMsg and shared by
 * the phone and online-chat buttons.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.storages.dbs.AreaDBUtil;
import com.normelin.royal.bean.DistributeStore;
import com.normelin.royal.bean.mine.DistributorServerBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.AreaChooseActivty;
import com.normelin.utils.ToastUtil;
import com.elsabex.ApiManager;
import com.elsabex.MBaseFragment;
import com.zalvalin.activity.Home;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.core.storages.caches.BusinessDistributeCache;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.core.storages.sharedprefer.constants.SharedPreferConstants;
import com.alrevex.core.utils.StringUtil;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class MineAcitvitySearchAssortMent extends MBaseFragment implements View.OnClickListener
{

	RelativeLayout rlTelServer;
	RelativeLayout rlWoxinServer;
	RelativeLayout selDistributOne;
	RelativeLayout selAddress;
	TextView tvArea;

	private DistributeStore store1;
	private DistributeStore store2;
	private DistributeStore store3;
	private DistributeStore store4;

	private TextView text_level_1;
	private TextView text_level_2;
	private TextView text_level_3;
	private TextView text_level_4;

	private DistributorServerBean serviceMsg;
	/**
	 * Static, so it outlives this fragment instance: initView only derives it from the location
	 * when it is still null, so a previously chosen area is kept when the screen is reopened.
	 */
	private static SelectCityInfo areaInfo;

	/**
	 * Each level's picker is started with its own request code so onActivityResult knows which
	 * store field the returned value belongs to.
	 */
	private final static int REQUEST_CODE_LEVEL_ONE = 111;
	private final static int REQUEST_CODE_LEVEL_TWO = 222;
	private final static int REQUEST_CODE_LEVEL_THREE = 333;
	private final static int REQUEST_CODE_LEVEL_FOUR = 444;

	@Override
	protected void onMBaseCreateView(Bundle paramBundle)
	{
		super.onMBaseCreateView(paramBundle);
		setContentView(R.layout.activity_mine_search_assortment);
		initView();
		showFirstTip();
	}

	private void initView()
	{
		rlTelServer = (RelativeLayout) findViewById(R.id.rl_tel_server);
		rlWoxinServer = (RelativeLayout) findViewById(R.id.rl_woxin_server);
		selDistributOne = (RelativeLayout) findViewById(R.id.rl_sel_distribute_one);
		selAddress = (RelativeLayout) findViewById(R.id.rl_sel_address);
		tvArea = (TextView) findViewById(R.id.tv_assortment_area);
		selDistributOne.setOnClickListener(this);
		selAddress.setOnClickListener(this);
		rlTelServer.setOnClickListener(this);
		rlWoxinServer.setOnClickListener(this);
		findViewById(R.id.rl_sel_distribute_two).setOnClickListener(this);
		findViewById(R.id.rl_sel_distribute_three).setOnClickListener(this);
		findViewById(R.id.rl_sel_distribute_four).setOnClickListener(this);

		text_level_1 = (TextView) findViewById(R.id.text_level_1);
		text_level_2 = (TextView) findViewById(R.id.text_level_2);
		text_level_3 = (TextView) findViewById(R.id.text_level_3);
		text_level_4 = (TextView) findViewById(R.id.text_level_4);

		// 初始化地址
		if (areaInfo == null && !TextUtils.isEmpty(Home.nowLocationName))
		{
			// When Home.cityId is empty or "0" the city id is looked up from the city name
			// instead.
			String cityID = StringUtil.isEmpty(Home.cityId) || "0".equals(Home.cityId) ? AreaDBUtil.getCityId(Home.city)
					: Home.cityId;
			String name = Home.nowLocationName;
			// A non-empty whiteAreaMap entry replaces the location name before the database
			// lookup; otherwise the raw location name is used.
			if (!TextUtils.isEmpty(Home.whiteAreaMap.get(Home.nowLocationName)))
			{
				name = Home.whiteAreaMap.get(Home.nowLocationName);
			}

			AreaItem item = AreaDBUtil.getAreaByNameAndCityId(name, cityID);
			SelectCityInfo selectCityInfo = transfer(item);
			// A failed lookup or an unusable area leaves areaInfo null, so setLocationInfo shows
			// the not-selected text.
			if (selectCityInfo != null)
			{
				areaInfo = selectCityInfo;
			}

		}
		setLocationInfo();
	}

	/**
	 * Copies an AreaItem into a SelectCityInfo, using the area name as the display name; returns
	 * null for a null item or an unusable area, so callers only ever store usable info.
	 */
	private SelectCityInfo transfer(AreaItem item)
	{
		if (item != null)
		{
			SelectCityInfo selectCityInfo = new SelectCityInfo();
			selectCityInfo.provid = item.provinceId;
			selectCityInfo.provName = item.provinceName;
			selectCityInfo.cityid = item.cityId;
			selectCityInfo.cityName = item.cityName;
			selectCityInfo.areaid = item.areaId;
			selectCityInfo.areaName = item.areaName;
			selectCityInfo.selectName = item.areaName;
			if (selectCityInfo.isAreaUsable())
			{
				return selectCityInfo;
			}
		}
		return null;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.rl_sel_distribute_one:
				// Every level needs a usable area first; checkAreaInfo shows the toast and the
				// click is ignored otherwise.
				if (checkAreaInfo())
				{
					Intent intent = new Intent();
					intent.setClass(getActivity(), MineActivityDistributeSelOne.class);
					intent.putExtra("provid", areaInfo.provid);
					intent.putExtra("cityid", areaInfo.cityid);
					intent.putExtra("areaid", areaInfo.areaid);
					// The current selection, or an empty string, is passed so the picker can mark
					// it.
					intent.putExtra("currentName", store1 == null ? "" : store1.getName());
					startActivityForResult(intent, REQUEST_CODE_LEVEL_ONE);
				}
				break;
			case R.id.rl_sel_distribute_two:
				if (checkAreaInfo())
				{
					// Levels two to four share one picker, told apart by the level extra and fed
					// the parent level's id as store_id, so the parent must already be chosen.
					if (store1 == null)
					{
						AppTools.showToast(getApplicationContext(), "请先选择一级分类");
						return;
					}

					Intent intent = new Intent();
					intent.setClass(getActivity(), MineActivityDistributeSelTwo.class);
					intent.putExtra("provid", areaInfo.provid);
					intent.putExtra("cityid", areaInfo.cityid);
					intent.putExtra("areaid", areaInfo.areaid);
					intent.putExtra("level", 2);
					intent.putExtra("store_id", store1.getId());
					intent.putExtra("currentName", store2 == null ? "" : store2.getName());
					startActivityForResult(intent, REQUEST_CODE_LEVEL_TWO);
				}
				break;
			case R.id.rl_sel_distribute_three:
				if (checkAreaInfo())
				{
					if (store2 == null)
					{
						AppTools.showToast(getApplicationContext(), "请先选择二级分类");
						return;
					}
					Intent intent = new Intent();
					intent.setClass(getActivity(), MineActivityDistributeSelTwo.class);
					intent.putExtra("provid", areaInfo.provid);
					intent.putExtra("cityid", areaInfo.cityid);
					intent.putExtra("areaid", areaInfo.areaid);
					intent.putExtra("level", 3);
					intent.putExtra("store_id", store2.getId());
					intent.putExtra("currentName", store3 == null ? "" : store3.getName());
					startActivityForResult(intent, REQUEST_CODE_LEVEL_THREE);
				}
				break;
			case R.id.rl_sel_distribute_four:
				if (checkAreaInfo())
				{
					if (store3 == null)
					{
						AppTools.showToast(getApplicationContext(), "请先选择三级分类");
						return;
					}
					Intent intent = new Intent();
					intent.setClass(getActivity(), MineActivityDistributeSelTwo.class);
					intent.putExtra("provid", areaInfo.provid);
					intent.putExtra("cityid", areaInfo.cityid);
					intent.putExtra("areaid", areaInfo.areaid);
					intent.putExtra("level", 4);
					intent.putExtra("store_id", store3.getId());
					intent.putExtra("currentName", store4 == null ? "" : store4.getName());
					startActivityForResult(intent, REQUEST_CODE_LEVEL_FOUR);
				}
				break;

			case R.id.rl_tel_server:
				initPhoneServer();
				break;
			case R.id.rl_woxin_server:
				initWoXinServer();
				break;
			case R.id.rl_sel_address:
				// Started without a result: the chosen area arrives over the event bus under
				// event_tag, which must stay equal to the tag on acceptData or the choice is lost.
				Intent intent = new Intent(getActivity(), AreaChooseActivty.class);
				intent.putExtra("all_country", false);
				intent.putExtra("select_type", 3);
				intent.putExtra("current_area", areaInfo != null ? areaInfo.areaName : "");
				intent.putExtra("event_tag", "tags_area_distribute_area_select");
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true only for a non-null, usable area; otherwise it tells the user and returns
	 * false.
	 */
	private boolean checkAreaInfo()
	{
		if (areaInfo == null || !areaInfo.isAreaUsable())
		{
			AppTools.showToast(getApplicationContext(), "您还没有选择地理位置哦");
			return false;
		}
		return true;
	}

	@Override
	public void onDetach()
	{
		// Drops the shared distribution cache when the fragment leaves its activity.
		BusinessDistributeCache.clearCache();
		super.onDetach();
	}

	/**
	 * Receives the area picker's event; the stores were chosen for the old area, so all four are
	 * cleared and the labels redrawn.
	 */
	@Subscriber(tag = "tags_area_distribute_area_select")
	private void acceptData(SelectCityInfo info)
	{
		MineAcitvitySearchAssortMent.areaInfo = info;
		setLocationInfo();
		store1 = null;
		store2 = null;
		store3 = null;
		store4 = null;
		refreshStore();
	}

	private void refreshStore()
	{
		// An unchosen level shows empty text; this is called after every change so labels match
		// the four fields.
		text_level_1.setText(store1 == null ? "" : "" + store1.getName());
		text_level_2.setText(store2 == null ? "" : "" + store2.getName());
		text_level_3.setText(store3 == null ? "" : "" + store3.getName());
		text_level_4.setText(store4 == null ? "" : "" + store4.getName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// A cancelled picker leaves every selection as it was.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_CODE_LEVEL_ONE:
					// Choosing a level resets all deeper ones because they hung off the old
					// parent; for example, re-picking level two keeps store1 and clears store3 and
					// store4.
					store1 = (DistributeStore) intent.getSerializableExtra("store");
					store2 = null;
					store3 = null;
					store4 = null;
					refreshStore();
					break;
				case REQUEST_CODE_LEVEL_TWO:
					store2 = (DistributeStore) intent.getSerializableExtra("store");
					store3 = null;
					store4 = null;
					refreshStore();
					break;
				case REQUEST_CODE_LEVEL_THREE:
					store3 = (DistributeStore) intent.getSerializableExtra("store");
					store4 = null;
					refreshStore();
					break;
				case REQUEST_CODE_LEVEL_FOUR:
					store4 = (DistributeStore) intent.getSerializableExtra("store");
					refreshStore();
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Opens online chat, fetching the service details only when none are cached yet; a network
	 * error just shows a toast.
	 */
	private void initWoXinServer()
	{
		if (serviceMsg != null)
		{
			contactToOnlineService();
			return;
		}
		ApiManager.getDistributeAssortServer(Constants_Register.DISTRIBUTORSERVER, new OkHttpClientManager.ResultCallback<String>()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				ToastUtil.show("网络错误");
			}

			@Override
			public void onResponse(String response)
			{
				try
				{
					JSONObject json = new JSONObject(response);
					JSONObject body = json.optJSONObject("body");
					JSONObject customerObj = body.optJSONObject("customer");
					// A missing body or customer object throws inside the try, so serviceMsg stays
					// null.
					serviceMsg = new Gson().fromJson(customerObj.toString(), DistributorServerBean.class);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Runs even after a parse failure, so the user still gets the failure toast from
				// contactToOnlineService.
				contactToOnlineService();
			}

		});
	}

	/**
	 * Same fetch-and-cache path as initWoXinServer, but ends in a phone call.
	 */
	private void initPhoneServer()
	{
		if (serviceMsg != null)
		{
			callToCustomerService();
			return;
		}
		ApiManager.getDistributeAssortServer(Constants_Register.DISTRIBUTORSERVER, new OkHttpClientManager.ResultCallback<String>()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				ToastUtil.show("网络错误");
			}

			@Override
			public void onResponse(String response)
			{
				try
				{
					JSONObject json = new JSONObject(response);
					JSONObject body = json.optJSONObject("body");
					JSONObject customerObj = body.optJSONObject("customer");
					serviceMsg = new Gson().fromJson(customerObj.toString(), DistributorServerBean.class);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				callToCustomerService();
			}

		});

	}

	/**
	 * Posts to the UI thread because it can be reached from the network callback; does nothing if
	 * the fragment is no longer attached.
	 */
	private void callToCustomerService()
	{
		final Activity activity = getActivity();
		if (activity == null)
		{
			return;
		}
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (serviceMsg == null || AppTools.isEmptyString(serviceMsg.getPhone()))
				{
					AppTools.showToast(activity.getApplicationContext(), "该店铺没有设置电话");
				}
				else
				{
					AppTools.toPhone(activity, serviceMsg.getPhone());
				}
			}
		});
	}

	/**
	 * Also posted to the UI thread and skipped when detached; chat opens only with parsed service
	 * details.
	 */
	private void contactToOnlineService()
	{
		final Activity activity = getActivity();
		if (activity == null)
		{
			return;
		}
		activity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				// 客服信息解析失败时不跳转
				if (serviceMsg == null)
				{
					AppTools.showToast(activity.getApplicationContext(), "获取客服信息失败");
					return;
				}
				ChatToolsNew.toWoXin(activity, serviceMsg.getUserid(), 1);
			}
		});
	}

	/**
	 * 显示第一次提示信息
	 */
	private void showFirstTip()
	{

		// 判断店铺有没有申请过行业代理
		Boolean hasApply = CommonSharedPrefer.getInstance().getBoolean(SharedPreferConstants.Distributor.getDistributorKey(Home.storid), false);
		// 没有申请过行业代理
		if (!hasApply && !CommonSharedPrefer.getInstance().getBoolean("distributor_has_show_tip", false))
		{
			// The shared flag is set before the dialog is shown, so the tip appears at most once,
			// however the dialog is closed.
			CommonSharedPrefer.getInstance().setBoolean("distributor_has_show_tip", true);
			DialogUtil.createTipDialog(getActivity(), "您还没有申请成为行业代理，您可以在此处查询所有行业代理分类，并使用电话客服或者在线客服来联系我们").show();

		}

	}

	/**
	 * Province, city and area names are joined with no separator.
	 */
	private void setLocationInfo()
	{
		if (areaInfo == null || !areaInfo.isAreaUsable())
		{
			tvArea.setText("未选择");
		}
		else
		{
			tvArea.setText(areaInfo.provName + areaInfo.cityName + areaInfo.areaName);
		}
	}
}
