/*
 * Lets the user find Bluetooth printers and connect to or disconnect from one. On creation it asks
 * for Bluetooth or location permissions; once all are granted, initBluetoothSevice starts the work
 * service if needed, takes the BluetoothService singleton, registers state callbacks and starts a
 * search if Bluetooth is on. Those callbacks call showView, which switches among the not-open,
 * searching, and finished panels and refills bluetoothDevices, the list behind the QuickAdapter.
 * Tapping a row connects or disconnects through WorkService.workThread and BluetoothService, and
 * EventBus subscriber methods close the loading dialog, update selection flags, post the device
 * list and finish the screen. CONNECT_TAG set to 0 marks connections started from this screen, and
 * the subscribers act only while it holds that value.
 */
package com.normelin.ui.activities.takeaways;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.WorkService;
import com.normelin.utils.WorkThread;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.takeaway.beans.BluetoothDeviceInfo;
import com.alrevex.views.dialogs.OkCancelTipDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 搜索蓝牙打印机
 */
public class SearchBluetoothActivity extends BaseActivity {

    /**
     * The adapter keeps this same list object, so showView clears and refills it in place rather
     * than replacing it.
     */
    private ArrayList<BluetoothDeviceInfo> bluetoothDevices;
    private TopView mTopbar;
    private ListView mLvBluetoothList;
    private TextView mTvBluetoothTips;
    private TextView mTvBluetoothState;
    private BluetoothService blueService;
    private QuickAdapter<BluetoothDeviceInfo> adapter;
    private LinearLayout mLlBluetoothUnOpen;
    private LinearLayout mLlBluetoothNoDevice;
    private RelativeLayout mLlBluetoothSearching;
    private LoadingDialog loadingDialog;
    private TextView mTitle;
    private TextView mTvSearchFinish;
    private OkCancelTipDialog tipDialog;
    /**
     * Index of the row last drawn with isSelect set, recorded in convert; it starts at 0 and is
     * used on a new connection to clear the old selection.
     */
    private int currentPosition;
    private TextView mSearchLoading;
    // 需要申请的权限列表
    private List<String> mPermissionList = new ArrayList<>();
    /* 声明自定义全局常量值 */
    // 蓝牙未打开时view显示的位置
    private final String BLUETOOTH_NOT_OPEN = "bluetooth_not_open";
    // 蓝牙处于搜索的状态时显示的内容
    private final String BLUETOOTH_IS_SEARCHING = "bluetooth_is_searching";
    // 蓝牙处于搜索完成没有搜到打印的状态时显示的内容
    private final String BLUETOOTH_SEARCH_FINISH_NO_DEVICE = "bluetooth_search_finish_no_device";
    // 蓝牙处于搜索完成搜到打印的状态时显示的内容
    private final String BLUETOOTH_SEARCH_FINISH_HAS_DEVICE = "bluetooth_search_finish_has_device";

    /**
     * True while a tap is waiting for the current printer to disconnect; updateData then connects
     * to selectPosition once the state update arrives.
     */
    private boolean needToConnect;

    /**
     * Index of the row tapped for connection; it stays -1 until a tap, and connectState skips the
     * selection update while it is -1.
     */
    private int selectPosition = -1;
    private static final int REQUEST_CODE_PERMISSIONS = 1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bluetooth);
        // 检查权限
        initPermission();
        // Permission requests return asynchronously, so the views are found here before
        // onRequestPermissionsResult, which uses them, can run.
        initView();
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        mTopbar = (TopView) findViewById(R.id.topbar);
        mTvBluetoothState = (TextView) findViewById(R.id.tv_bluetooth_state);
        mTvSearchFinish = (TextView) findViewById(R.id.tv_search_finish);
        mTvBluetoothTips = (TextView) findViewById(R.id.tv_bluetooth_tips);
        mLlBluetoothUnOpen = (LinearLayout) findViewById(R.id.ll_bluetooth_unOpen);
        mLlBluetoothNoDevice = (LinearLayout) findViewById(R.id.ll_bluetooth_finish);
        mLlBluetoothSearching = (RelativeLayout) findViewById(R.id.ll_bluetooth_searching);
        mTitle = (TextView) findViewById(butterknife.R.id.title);
        mLvBluetoothList = (ListView) findViewById(R.id.lv_bluetooth_list);
        mSearchLoading = (TextView) findViewById(R.id.search_loading);
        bluetoothDevices = new ArrayList<>();
        loadingDialog = new LoadingDialog(this, "连接中...");
        // Rows update by changing bluetoothDevices and then calling notifyDataSetChanged, since
        // the adapter reads that list directly.
        adapter = new QuickAdapter<BluetoothDeviceInfo>(this, R.layout.item_bluetooth_item_view, bluetoothDevices) {
            @Override
            protected void convert(BaseAdapterHelper helper, BluetoothDeviceInfo item, int position) {
                // currentPosition changes as selected rows are drawn, so its value depends on
                // which rows have been bound so far.
                if (item.isSelect) {
                    currentPosition = position;
                }
                helper.setText(R.id.device_name, item.deviceName);
                // The check mark appears only while Bluetooth is on; with it off no row shows as
                // selected, even if isSelect is true.
                if (BluetoothService.isOpen()) {
                    helper.setVisible(R.id.iv_selected, item.isSelect);
                } else {
                    helper.setVisible(R.id.iv_selected, false);
                }
            }

        };
        //给LISTVIEW绑定数据
        mLvBluetoothList.setAdapter(adapter);
        mLvBluetoothList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                if (bluetoothDevices != null && bluetoothDevices.size() > 0) {
                    // An unselected row with an address starts a connection; CONNECT_TAG 0 lets
                    // connectState and updateData know the request came from this screen.
                    if (!AppTools.isEmptyString(bluetoothDevices.get(position).deviceAddress) && !bluetoothDevices.get(position).isSelect) {//连接打印机
                        selectPosition = position;
                        loadingDialog.setLoadtext("连接中...");
                        loadingDialog.show();
                        BluetoothService.CONNECT_TAG = 0;
                        Logger.d("连接的打印机：" + bluetoothDevices.get(position).deviceName);
                        //需要先断开已连接的打印机
                        if (WorkThread.isConnected()) {
                            // With a printer already connected, the connection is deferred: the
                            // disconnect's state event reaches updateData, which then connects to
                            // selectPosition.
                            needToConnect = true;// 需要连接
                            WorkService.workThread.disconnectBt();
                        } else {
                            BluetoothService.connectBluetooth(bluetoothDevices.get(position).deviceAddress);
                        }
                    } else if (!TextUtils.isEmpty(bluetoothDevices.get(position).deviceAddress) && bluetoothDevices.get(position).isSelect && WorkThread.isConnected()) {//断开连接
                        // Tapping the selected row while connected disconnects it; needToConnect
                        // false stops updateData from connecting again afterwards.
                        loadingDialog.setLoadtext("断开中...");
                        loadingDialog.show();
                        needToConnect = false;// 不需要连接
                        WorkService.workThread.disconnectBt();
                    }
                }
            }
        });

        // The top bar's back image goes through the same exit dialog as the back key.
        mTopbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        exitDialog();
    }

    /**
     * 退出对话框
     */
    private void exitDialog() {
        // With no devices found there is nothing to choose, so the screen closes without asking.
        if (bluetoothDevices.size() == 0) {
            finish();
            return;
        }
        // The dialog is built on the first back press and reused after that.
        if (tipDialog == null) {
            tipDialog = new OkCancelTipDialog.Builder(this)
                    .setCancelable(true)
                    .setOkString("去连接")
                    .setCancelString("确认返回")
                    .setTip("您还未选择需要连接的打印机，确定返回么？")
                    .setTitle("温馨提示").setBtnColor(getResources().getColor(com.alrevex.api.R.color.color_666666))
                    .setOkClickListener(new View.OnClickListener() {
                        // The "go connect" button only closes the dialog, leaving the user on this
                        // screen to pick a printer.
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    })
                    .setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Leaving still posts the current device list under the connected tag,
                            // so subscribers get the selection state before the screen closes.
                            EventBus.getDefault().post(bluetoothDevices, "tag_takeaway_bluetooth_connected");
                            tipDialog.dismiss();
                            finish();
                        }
                    })
                    .create();
        }
        tipDialog.show();
    }

    /**
     * 显示View的位置
     * <p/>
     * {BLUETOOTH_NOT_OPEN}蓝牙未打开时view显示的位置
     * {BLUETOOTH_IS_SEARCHING}蓝牙处于搜索的状态时显示的内容
     * {BLUETOOTH_SEARCH_FINISH_NO_DEVICE}蓝牙处于搜索完成没有搜到打印的状态时显示的内容
     * {BLUETOOTH_SEARCH_FINISH_HAS_DEVICE}蓝牙处于搜索完成搜到打印的状态时显示的内容
     *
     * @param state
     */
    private void showView(String state) {
        // Each state sets the visibility of the three panels and the finish label; only the
        // searching and finished-with-devices states reload the device list.
        if (BLUETOOTH_NOT_OPEN.equals(state)) {
            mLlBluetoothUnOpen.setVisibility(View.VISIBLE);
            mLlBluetoothSearching.setVisibility(View.GONE);
            mLlBluetoothNoDevice.setVisibility(View.GONE);
            mTvSearchFinish.setVisibility(View.GONE);
            mTvBluetoothState.setText("蓝牙功能未打开");
            mTvBluetoothTips.setText("要连接打印机，请先打开手机的蓝牙功能");
        } else if (BLUETOOTH_IS_SEARCHING.equals(state) || BLUETOOTH_SEARCH_FINISH_HAS_DEVICE.equals(state)) {
            // The shown list is a full copy of the service's found devices, replaced on every
            // searching or finished update.
            bluetoothDevices.clear();
            bluetoothDevices.addAll(blueService.getSearchDevices());
            mLlBluetoothUnOpen.setVisibility(View.GONE);
            mLlBluetoothSearching.setVisibility(View.VISIBLE);
            mLlBluetoothNoDevice.setVisibility(View.GONE);
            if (bluetoothDevices.size() > 0) {
                mSearchLoading.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
                mLvBluetoothList.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                // The tip includes the count; with 3 devices it reads 发现3台蓝牙打印机.
                mTvBluetoothTips.setText("发现" + bluetoothDevices.size() + "台蓝牙打印机");
            } else {
                mSearchLoading.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.GONE);
                mLvBluetoothList.setVisibility(View.GONE);
                mTvBluetoothTips.setText("搜索到的打印机会显示在下方");
            }

            // The finished-with-devices state keeps the list layout and only swaps the status
            // texts for the finish label.
            if (BLUETOOTH_SEARCH_FINISH_HAS_DEVICE.equals(state)) {
                mTvSearchFinish.setVisibility(View.VISIBLE);
                mTvBluetoothState.setVisibility(View.GONE);
                mTvBluetoothTips.setVisibility(View.GONE);
            } else {
                mTvSearchFinish.setVisibility(View.GONE);
                mTvBluetoothState.setVisibility(View.VISIBLE);
                mTvBluetoothTips.setVisibility(View.VISIBLE);
                mTvBluetoothState.setText("正在搜索打印机");
            }

        } else if (BLUETOOTH_SEARCH_FINISH_NO_DEVICE.equals(state)) {
            // The no-device state leaves bluetoothDevices as it was and shows only the empty panel
            // and the finish label.
            mLlBluetoothUnOpen.setVisibility(View.GONE);
            mLlBluetoothSearching.setVisibility(View.GONE);
            mLlBluetoothNoDevice.setVisibility(View.VISIBLE);
            mTvSearchFinish.setVisibility(View.VISIBLE);
            mTvBluetoothState.setVisibility(View.GONE);
            mTvBluetoothTips.setVisibility(View.GONE);
        }
    }


    /**
     * 让蓝牙自动打开，并自动搜索蓝牙
     *
     * @param view
     */
    public void openBluetooth(View view) {
        // Permissions are requested again before opening, and the result of opening arrives
        // through openBluetoothAction.
        initPermission(); // 初始化权限
        blueService.openBluetooth(this);
    }

    /**
     * 初始化蓝牙服务
     */
    private void initBluetoothSevice() {
        mTopbar.setTitle("添加打印机");
        // The work service is started only while its worker thread is absent; the connect and
        // disconnect calls use WorkService.workThread.
        if (WorkService.workThread == null) {
            Intent serviceIntent = new Intent(this, WorkService.class);
            startService(serviceIntent);
        }
        blueService = BluetoothService.getInstance();
        // The service is given the application context rather than this activity.
        blueService.setContext(RoyalApplication.getInstance());
        // A search starts here only if Bluetooth is already on; otherwise it starts in
        // openBluetoothAction after opening succeeds.
        if (BluetoothService.isOpen()) {
            blueService.searchDevices();
        }
        // These callbacks, passed to a static setter, are how search progress and open results
        // reach showView.
        BluetoothService.setBluetoothStateCallBack(new BluetoothService.BluetoothStateCallBack() {

            @Override
            public void searchingAction(ArrayList<BluetoothDeviceInfo> bluetoothDevices) {
                // Both counts lead to the searching view; showView itself chooses between the list
                // and the loading text, based on the service's devices.
                if (bluetoothDevices.size() > 0) {
                    showView(BLUETOOTH_IS_SEARCHING);
                } else {
                    showView(BLUETOOTH_IS_SEARCHING);
                }

            }

            @Override
            public void searchFinishAction(ArrayList<BluetoothDeviceInfo> bluetoothDevices) {
                // The choice uses the service's current device list, not the callback argument.
                if (blueService.getSearchDevices().size() > 0) {
                    showView(BLUETOOTH_SEARCH_FINISH_HAS_DEVICE);
                } else {
                    showView(BLUETOOTH_SEARCH_FINISH_NO_DEVICE);
                }
            }

            @Override
            public void openBluetoothAction(boolean isSuccess) {
                // The searching view appears only if opening succeeded. A search starts only on
                // success.
                showView(isSuccess ? BLUETOOTH_IS_SEARCHING : BLUETOOTH_NOT_OPEN);
                if (isSuccess) {
                    blueService.searchDevices();
                }
            }
        });
    }

    @Subscriber(tag = "bluetooth_connect_state_success")
    private void connectState(boolean success) {
        loadingDialog.dismiss();
        if (BluetoothService.CONNECT_TAG == 0 && WorkThread.isConnected()) {//是否在当前页面是监听
            if (selectPosition >= 0) {
                bluetoothDevices.get(selectPosition).isSelect = true;
                TakeawayBluetoothSettingActivity.connectedDevice = bluetoothDevices.get(selectPosition);
                // The old selection is cleared only when it is a different row from the one just
                // connected.
                if (currentPosition >= 0 && currentPosition != selectPosition) {
                    bluetoothDevices.get(currentPosition).isSelect = false;
                }
                BluetoothService.Encoding = bluetoothDevices.get(selectPosition).Encoding;
            }
            EventBus.getDefault().post(bluetoothDevices, "tag_takeaway_bluetooth_connected");
            finish();
        }
    }

    @Subscriber(tag = "tag_update_bluetooth_state")
    public void updateData(int isOn) {
        loadingDialog.dismiss();
        if (BluetoothService.CONNECT_TAG == 0 && needToConnect && isOn == 1) { // 是否在当前页面是被监听的
            BluetoothService.connectBluetooth(bluetoothDevices.get(selectPosition).deviceAddress);
        }
        adapter.notifyDataSetChanged();
    }

    private void initPermission() {
        // 根据蓝牙版本初始化的权限判断不同申请不同蓝牙权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 判断版本是否为Android12
            mPermissionList.add(android.Manifest.permission.BLUETOOTH_SCAN);
            mPermissionList.add(android.Manifest.permission.BLUETOOTH_ADVERTISE);
            mPermissionList.add(android.Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // 权限请求
        if (mPermissionList.size() > 0) {
            // Both branches add entries, so a request is always made; the answer comes back in
            // onRequestPermissionsResult under REQUEST_CODE_PERMISSIONS.
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            boolean allPermissionsGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    // When a permission is denied and the system would not show a rationale for
                    // it, the settings dialog is shown and the remaining results are not checked.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[i])) {
                        showCustomExplanationDialog();
                        return;
                    }
                }
            }
            // Bluetooth setup waits until every permission is granted, and the first view shown
            // depends on whether Bluetooth is already on.
            if (allPermissionsGranted) {
                // 权限已被授予，执行操作
                initBluetoothSevice();
                showView((BluetoothService.isOpen()) ? BLUETOOTH_IS_SEARCHING : BLUETOOTH_NOT_OPEN);
            } else {
                // 权限被拒绝，提示用户或处理相关逻辑
                showToast("请授予蓝牙权限以使用此功能！");
            }
        }
    }

    /**
     * Explains why the permissions are needed and offers to open this app's system settings;
     * cancelling only closes the dialog.
     */
    private void showCustomExplanationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        builder.setMessage("我们需要蓝牙权限来执行某些操作，请在应用设置中授予权限。");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void openAppSettings() {
        // Opens this app's details page in system settings, and FLAG_ACTIVITY_NEW_TASK starts it
        // as a separate task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
