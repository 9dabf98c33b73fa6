/*
 * Lets the user register a cloud printer by name, serial number and key. It also shows the
 * printers already bound to the current user and lets the user unbind them. The add button
 * validates the three trimmed fields and sends them with the user id; on success it empties the
 * shared printerList and reloads it from the server. The list adapter draws from that same list,
 * so each change to it is followed by a notify call. Delete taps on a row come back through
 * onDeleteClick, which unbinds the printer by id and removes the row only after the server
 * confirms.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.neworder.PrinterListBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

public class AddCloudBluetoothActivity extends BaseActivity implements View.OnClickListener,CloudBluetoothListAdapter.OnDeleteClickListener{
    private TopView topbar;

    private EditText etPrinterName;

    private EditText etPrinterSn;

    private EditText etPrinterKey;

    private TextView tvAdd;

    private RecyclerView rv_cloud_bluetooth;

    /**
     * Passed to the adapter and changed only in place here (clear, addAll, remove); each change is
     * followed by a notify call on the adapter.
     */
    private List<PrinterListBean.PrinterItem> printerList = new ArrayList<>();

    private CloudBluetoothListAdapter cloudBluetoothAdapter;

    /**
     * Last values read from the form in onClick; addCloudBluetooth sends these fields, so they
     * must be set before it runs.
     */
    private String printerName;
    private String printerSn;
    private String printerKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cloud_bluetooth);
        initView();
    }

    /**
     * Binds the views, wires the add button and back arrow to onClick, attaches the adapter over
     * printerList and starts the first list load. The adapter must be set before
     * getStorePrinterList, because the load callback notifies it.
     */
    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("添加云打印机");

        etPrinterName = (EditText) findViewById(R.id.edt_printer_name);
        etPrinterSn = findViewById(R.id.edt_printer_sn);
        etPrinterKey = findViewById(R.id.edt_printer_key);
        tvAdd = findViewById(com.alrevex.api.R.id.tv_add);

        rv_cloud_bluetooth = findViewById(R.id.rv_cloud_bluetooth);
        rv_cloud_bluetooth.setOnClickListener(this);

        tvAdd.setOnClickListener(this);

        topbar.setLeftImgVListener(this);

        rv_cloud_bluetooth.setLayoutManager(new LinearLayoutManager(this));
        cloudBluetoothAdapter = new CloudBluetoothListAdapter(printerList,this);
        rv_cloud_bluetooth.setAdapter(cloudBluetoothAdapter);

        getStorePrinterList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow closes the screen. The add button checks the three fields in order and
        // stops at the first empty one, so each tap shows at most one prompt.
        if (id == topbar.getIv_left().getId()) {
            finish();
        } else if (id == com.alrevex.api.R.id.tv_add) {
            printerName = etPrinterName.getText().toString().trim();
            printerSn = etPrinterSn.getText().toString().trim();
            printerKey = etPrinterKey.getText().toString().trim();

            if (AppTools.isEmpty(printerName)) {
                ToastUtil.show("请输入打印机名称");
                return;
            }

            if (AppTools.isEmpty(printerSn)) {
                ToastUtil.show("请输入打印机编号");
                return;
            }

            if (AppTools.isEmpty(printerKey)) {
                ToastUtil.show("请输入打印机KEY");
                return;
            }

            addCloudBluetooth();

        }
    }

    private void addCloudBluetooth(){
        TakeawayOrderApi.getStorePrinterAdd(
                printerSn,
                printerName,
                AppTools.getUserId(),
                printerKey,
                "StorePrinterAdd",
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse baseResponse, int statusCode) {
                        ToastUtil.show(baseResponse.meta.msg);
                        // The list loader appends rather than replaces, so clearing here first
                        // keeps the reloaded list from holding every printer twice.
                        printerList.clear();
                        cloudBluetoothAdapter.notifyDataSetChanged();
                        getStorePrinterList();
                    }

                    @Override
                    public void onError(int code, String errorMsg, int statusCode) {
                        ToastUtil.show(errorMsg);
                    }
                });
    }

    /**
     * Appends the server's printers to printerList without clearing it, so callers that reload
     * must clear it first. A response that is not a success, or has no body, leaves the list
     * unchanged and shows nothing; only onError shows a message.
     */
    private void getStorePrinterList(){
        TakeawayOrderApi.getStorePrinterList(
                AppTools.getUserId(),
                "AddCloudBluetoothActivity",
                new BaseMetaCallBack<PrinterListBean>() {
                    @Override
                    public void onSuccess(PrinterListBean baseResponse, int statusCode) {
                        if(baseResponse.isSuccess()){
                            if(baseResponse.getBody() != null){
                                List<PrinterListBean.PrinterItem> list = baseResponse.getBody();
                                printerList.addAll(list);
                                cloudBluetoothAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg, int statusCode) {
                        ToastUtil.show(errorMsg);
                    }
                });
    }


    @Override
    public void onDeleteClick(int position) {
        // The position is the row's adapter position at tap time; the printer id is looked up now,
        // and the position is kept for the removal in the callback.
        getDeletePoints(printerList.get(position).getId(),position);
    }

    private void getDeletePoints(String printerId,int position){
        TakeawayOrderApi.getStorePrinterUnbind(
                printerId,
                "DeletePoints",
                new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseResponse, int statusCode) {
                // The row is removed only when the response is a success and carries a meta block.
                // Otherwise the server message, or a fallback text, is shown and the list stays as
                // it is.
                if (baseResponse.isSuccess() && baseResponse.meta != null) {
                    ToastUtil.show(baseResponse.meta.msg);
                    printerList.remove(position);
                    cloudBluetoothAdapter.notifyItemRemoved(position);
                    // Rebinds the rows after the removed one. For example, with five printers and
                    // position 1 removed, four remain and rows 1 to 3 are refreshed.
                    cloudBluetoothAdapter.notifyItemRangeChanged(position,printerList.size()-position);
                } else {
                    ToastUtil.show("删除失败：" + (baseResponse != null && baseResponse.meta != null ? baseResponse.meta.msg : "未知错误"));
                }
            }

                    @Override
                    public void onError(int code, String errorMsg, int statusCode) {
                ToastUtil.show(errorMsg);
            }
        });
    }
}
