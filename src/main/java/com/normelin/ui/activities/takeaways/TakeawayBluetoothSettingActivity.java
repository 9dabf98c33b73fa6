/*
 * Runs the takeaway printer settings screen: it lists Bluetooth printers from static fields,
 * connects or disconnects one per tap, and saves an auto-print switch and a receipt copy count to
 * the server. Tapping a free device while another is connected first disconnects and sets
 * needToConnect. The pending connect is then issued when a "tag_update_bluetooth_state" event with
 * state 1 arrives. A successful connect event marks the chosen row and posts state 2 on that same
 * tag. Devices found on other screens are merged in through the "tag_takeaway_bluetooth_connected"
 * event, and the static list and connected device persist after this screen closes.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.ToastUtil;
import com.normelin.utils.WorkService;
import com.normelin.utils.WorkThread;
import com.tencent.wcdb.support.Log;
import com.alrevex.bean.goods.PrintAmountBena;
import com.alrevex.bean.takeaway.beans.BluetoothDeviceInfo;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TakeawayBluetoothSettingActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout mAddNewBluetooth;
	private TopView mTopbar;
	private TextView mNoDeviceText;
	private ListViewInScrollView mSearchBluetoothList;
	private SwitchButton mButprint;
	private EditText mEThint;
	private TextView mTVchanges;
	private LinearLayout mLlOtherQuestion;
	/**
	 * Shared by every instance and used as the adapter's backing list, so merges change it in
	 * place instead of replacing it.
	 */
	public static ArrayList<BluetoothDeviceInfo> bluetoothDevices;
	/**
	 * Last device marked connected; initData matches rows against its address to restore the tick,
	 * and a user disconnect sets it to null.
	 */
	public static BluetoothDeviceInfo connectedDevice;
	private QuickAdapter<BluetoothDeviceInfo> adapter;
	/**
	 * Index of the row last drawn as selected, set inside convert; connectState clears that row's
	 * mark when another device connects, and -1 means none drawn yet.
	 */
	private int currentPosition;
	/**
	 * Row the user asked to connect to; the event handlers read it later, so it must still point
	 * at the same device when the connect result arrives.
	 */
	private int selectPosition;
	/**
	 * Set when a tap must first drop the current connection; updateData issues the real connect on
	 * state 1 and clears it.
	 */
	private boolean needToConnect;
	private LinearLayout add_cloud_bluetooth;
	private LoadingDialog loadingDialog;
	private static final String PREF_KEY_AUTO_PRINT = "auto_print_enabled";
	/**
	 * Inverted from the switch: 0 when auto-print is on, 1 when off, and sent as the "state"
	 * parameter.
	 */
	private int isAutoPrint;
	private String receipt_amount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_away_bluetooth_setting);
		initView();
		initData();
		// The copy count loads asynchronously, so the edit field stays empty until the response
		// arrives.
		PrintAmount();
		boolean isopen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_KEY_AUTO_PRINT, false);
		mButprint.setChecked(isopen);
		// Uses the same mapping as the switch listener, so a stored true gives 0 and false or no
		// value gives 1.
		isAutoPrint =isopen?0:1;
		
	}

	private void initView() {
		mTopbar = (TopView) findViewById(R.id.topbar);
		mSearchBluetoothList = (ListViewInScrollView) findViewById(R.id.search_bluetooth_list);
		mAddNewBluetooth = (LinearLayout)findViewById(R.id.add_new_bluetooth);
		mButprint = (SwitchButton)findViewById(R.id.but_print);
		mEThint	= (EditText)findViewById(R.id.ethint);
		mTVchanges = (TextView)findViewById(R.id.tv_changes); 
		mLlOtherQuestion = (LinearLayout)findViewById(R.id.ll_other_question);
		mNoDeviceText = (TextView) findViewById(R.id.tv_no_device);
		add_cloud_bluetooth = (LinearLayout) findViewById(R.id.add_cloud_bluetooth);
		loadingDialog = new LoadingDialog(this,"连接中...");
		mAddNewBluetooth.setOnClickListener(this);
		mLlOtherQuestion.setOnClickListener(this);
		mEThint.setOnClickListener(this);
		mTVchanges.setOnClickListener(this);
		add_cloud_bluetooth.setOnClickListener(this);
		mButprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isAutoPrint =0;
					Log.d("=====isopen====", "isopen"+isAutoPrint);
				}else {
					isAutoPrint =1 ;
					Log.d("=====isopen22====", "isopen"+isAutoPrint);
				}
				// The local preference is saved on every toggle, but the server only learns the
				// new state when the user submits with mTVchanges.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TakeawayBluetoothSettingActivity.this).edit();
				editor.putBoolean(PREF_KEY_AUTO_PRINT, isChecked);
				editor.apply();
			}
		});
	}

	private void initData() {
		setTitle("打印机设置");
		// 绑定适配器
		if (bluetoothDevices == null) {
			bluetoothDevices = new ArrayList<BluetoothDeviceInfo>();
		} else if (bluetoothDevices.size() > 0) {
			for (BluetoothDeviceInfo info : bluetoothDevices) {
				if (connectedDevice != null) {
					if (info.deviceAddress.equals(connectedDevice.deviceAddress)) {
						info.isSelect = true;
					}
				} else {
					info.isSelect = false;
				}
			}
		}

		if (bluetoothDevices.size() == 0) {
			mNoDeviceText.setVisibility(View.VISIBLE);
			mSearchBluetoothList.setVisibility(View.GONE);
		} else {
			mNoDeviceText.setVisibility(View.GONE);
			mSearchBluetoothList.setVisibility(View.VISIBLE);
		}
		// Reset before the adapter draws; convert sets currentPosition again when it reaches a
		// ticked row.
		currentPosition = -1;
		selectPosition = -1;
		adapter = new QuickAdapter<BluetoothDeviceInfo>(this, R.layout.item_bluetooth_item_view, bluetoothDevices) {
			@Override
			protected void convert(BaseAdapterHelper helper, BluetoothDeviceInfo item, int position) {
				if (item.isSelect) {
					currentPosition = position;
				}
				helper.setText(R.id.device_name, item.deviceName);
				// The tick is hidden on every row while Bluetooth is off, even if isSelect is
				// true.
				if (BluetoothService.isOpen()) {
					helper.setVisible(R.id.iv_selected, item.isSelect);
				} else {
					helper.setVisible(R.id.iv_selected, false);
				}
			}
		};
		mSearchBluetoothList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows with an empty address do nothing. An unticked row starts a connect, and a
				// ticked row starts a disconnect.
				if (!TextUtils.isEmpty(bluetoothDevices.get(position).deviceAddress)
						&& !bluetoothDevices.get(position).isSelect) {
					selectPosition = position;
					if (BluetoothService.isOpen()) {
						loadingDialog.setLoadtext("连接中...");
						loadingDialog.show();
						// Marks the connect as started here; connectState and updateData act only
						// while this is 1.
						BluetoothService.CONNECT_TAG = 1;
						// An existing link is dropped first, and the new address is connected
						// later from updateData once state 1 arrives.
						if (WorkThread.isConnected()) {
							needToConnect = true;
							WorkService.workThread.disconnectBt();
						} else {
							BluetoothService.connectBluetooth(bluetoothDevices.get(selectPosition).deviceAddress);
						}
					} else {
						showToast("请先打开蓝牙再连接");
					}
				} else if (!TextUtils.isEmpty(bluetoothDevices.get(position).deviceAddress)
						&& bluetoothDevices.get(position).isSelect) {
					// The tick and connectedDevice are cleared before the disconnect result.
					// needToConnect false stops updateData from reconnecting.
					if (WorkThread.isConnected()) {
						needToConnect = false;
						bluetoothDevices.get(position).isSelect = false;
						connectedDevice = null;
						loadingDialog.setLoadtext("断开中...");
						loadingDialog.show();
						WorkService.workThread.disconnectBt();
					}
				}
			}
			});
			mSearchBluetoothList.setAdapter(adapter);
		}
		//获取打印联数
	public void PrintAmount(){
		// Fills the edit field only on meta code 200 with a body. Other codes are ignored
		// silently, and transport errors show the exception text.
		String url = UrlContainer.getIsPrintAndPrintAmount();
		HashMap<String,String>params = new HashMap<>();
		params.put("storeId",AppTools.getStoreid());
		OkHttpClientManager.postAsyn(url,new OkHttpClientManager.ResultCallback<PrintAmountBena>() {
			@Override
			public void onError(Request request, Exception e) {
				showToast(e.toString());
			}
			@Override
			public void onResponse(PrintAmountBena response) {
				if (response.getMeta().getCode() == 200) {
					if(response.getBody() != null){
						receipt_amount = String.valueOf(response.getBody().getReceipt_amount());
						mEThint.setText(receipt_amount);
					}
				}
			}
		},params);
	}
		//设置打印联数
	public void PrintAndPrintAmount(){
			String url = UrlContainer.setIsPrintAndPrintAmount();
		// For example, "abc" or " 2" fails parsing and becomes 0, and "0" is rejected; "02" parses
		// to 2 and is sent as the raw text "02".
		receipt_amount = mEThint.getText().toString();
		int amount;
		try {
			amount = Integer.parseInt(receipt_amount);
		} catch (NumberFormatException e) {
			// 非数字输入按无效联数处理
			amount = 0;
		}
		if(amount < 1){
			ToastUtil.show("打印联数不能小于1!");
			return;
		}
			HashMap<String,String>params = new HashMap<>();
			params.put("storeId",AppTools.getStoreid());
			// Sends the server the inverted value, 0 for auto-print on.
			params.put("state",String.valueOf(isAutoPrint));
			params.put("amount",receipt_amount);
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseMetaResponse>() {
				@Override
				public void onError(Request request, Exception e) {
					showToast(e.toString());
				}
				@Override
				public void onResponse(BaseMetaResponse response) {
					if (response.isSuccess()) {
						showToast("修改成功");
						// The screen closes only on success. Errors are shown as a toast.
						finish();
					} else {
						showToast("修改失败");
					}
				}
			},params);
	}


	@Override
	public void onClick(View v) {
		if (mAddNewBluetooth == v) {
			startActivity(new Intent(this, SearchBluetoothActivity.class));
		} else if (mLlOtherQuestion == v) {
			startActivity(new Intent(this, LoadHtmlActivity.class)
					.putExtra("url", UrlContainer.getBluetoothHelperUrl())
					.putExtra("isFinish", true));
		}else if(mTVchanges == v){
			PrintAndPrintAmount();
		}else if(add_cloud_bluetooth == v){
			startActivity(new Intent(this,AddCloudBluetoothActivity.class));
		}
	}
	@Subscriber(tag = "tag_takeaway_bluetooth_connected")
	public void updateBluetoothData(ArrayList<BluetoothDeviceInfo> datas){
		ArrayList<BluetoothDeviceInfo> newAddDevices = new ArrayList<BluetoothDeviceInfo>();
		if(bluetoothDevices.size() == 0){
			bluetoothDevices.addAll(datas);
		}else{
			for(BluetoothDeviceInfo device : datas){
				boolean isExist = false;
				for(BluetoothDeviceInfo info : bluetoothDevices){
					if(device.deviceAddress.equalsIgnoreCase(info.deviceAddress)){
						isExist = true;
						if (device.isSelect) {
							info.isSelect = device.isSelect;
						}
					}
				}
				if (!isExist) {
					newAddDevices.add(device);
				}
			}
			bluetoothDevices.addAll(newAddDevices);
		}
		if(bluetoothDevices.size() == 0){
			mNoDeviceText.setVisibility(View.VISIBLE);
			mSearchBluetoothList.setVisibility(View.GONE);
		}else{
			mNoDeviceText.setVisibility(View.GONE);
			mSearchBluetoothList.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	@Subscriber(tag = "bluetooth_connect_state_success")
	public void connectState(boolean isSuccess) {
		loadingDialog.dismiss();
		if (BluetoothService.CONNECT_TAG == 1) {
			if (WorkThread.isConnected()) {
				if(selectPosition >= 0){
					bluetoothDevices.get(selectPosition).isSelect =true;
					connectedDevice = bluetoothDevices.get(selectPosition);
					if(currentPosition >= 0 && currentPosition != selectPosition){
						bluetoothDevices.get(currentPosition).isSelect =false;
					}
					BluetoothService.Encoding = bluetoothDevices.get(selectPosition).Encoding;
					EventBus.getDefault().post(Integer.valueOf(2),"tag_update_bluetooth_state");
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Subscriber(tag = "tag_update_bluetooth_state")
	public void updateData(int state) {
		loadingDialog.dismiss();
		if (BluetoothService.CONNECT_TAG == 1) {
			if (needToConnect && state == 1) {
				needToConnect = false;
				BluetoothService.connectBluetooth(bluetoothDevices.get(selectPosition).deviceAddress);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
