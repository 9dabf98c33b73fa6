/*
 * Lets the user pick delivery methods for a goods item and returns the choice with result code 12.
 * Options come from the "storeSendWayList" extra, whose isSelect flags set the ticks. When that
 * extra is absent, they come from a takeaway send-way request for Home.storid, and the
 * "selectSendway" extra (JSON) or each option's default flag sets them. When ticks come from
 * isSelect flags or that JSON, selectSendway is rewritten to the comma-joined swayids ticked at
 * load, and isChanged compares against it. Leaving by the back key or the top-left icon asks for
 * confirmation when the ticks differ.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.goods.ReleaseSendWayAdapter;
import com.normelin.royal.adapter.goods.ReleaseTakeawaySendWayAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.areas.ShipJsonData;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.goods.SendWayBean;
import com.alrevex.bean.takeaway.AllShipListResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ReleaseGoodsSendwayActivity extends BaseActivity {

    private String tag = "ReleaseGoodsSendwayActivity";
    private ListView lv_send_way;
    /**
     * Typed as BaseAdapter because initView picks either the takeaway or the regular adapter, and
     * both wrap the same list.
     */
    private BaseAdapter adapter;
    private ArrayList<SendWayBean> list = new ArrayList<SendWayBean>();
    private TextView tvSave;
    //原始选择的配送方式
    private String selectSendway = "";
    private Dialog exitDialog;
    //配送方式接口返回的控制方式
    private ArrayList<AllShippingListResponse.WayList> wayLists;
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_good_send_way);
        if (getIntent() != null) {
            selectSendway = getIntent().getStringExtra("selectSendway");
            // A null result here sends initData to the network request instead of the local list.
            wayLists = getIntent().getParcelableArrayListExtra("storeSendWayList");
        }
        initView();
        initData();
    }


    private void initView() {
        setTitle("配送方式");
        loading = new LoadingDialog(ReleaseGoodsSendwayActivity.this, null);
        lv_send_way = (ListView) findViewById(R.id.lv_send_way);
        tvSave = (TextView) findViewById(com.alrevex.api.R.id.tv_save);
        if (RoyalApplication.getInstance().isTakeaway()) {
            // Both adapters wrap list before initData fills it, so list must be refilled in place
            // rather than replaced.
            adapter = new ReleaseTakeawaySendWayAdapter(ReleaseGoodsSendwayActivity.this, list);
        } else {
            adapter = new ReleaseSendWayAdapter(ReleaseGoodsSendwayActivity.this, list);
        }
        lv_send_way.setAdapter(adapter);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        // The top-left icon and the back key in onKeyDown both go through exit(), so both get the
        // unsaved-changes check.
        topBar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });

    }

    private void initData() {

        if (wayLists != null) {
            list.clear();
            // The incoming selectSendway is dropped and rebuilt from isSelect; for example,
            // options 2 (isSelect "1"), 4 ("0") and 6 ("1") give "2,6".
            selectSendway = "";
            for (AllShippingListResponse.WayList way : wayLists) {
                SendWayBean sb = new SendWayBean();
                sb.setFare(way.getFare());
                // getIsDef must hold an integer string, or parseInt throws NumberFormatException
                // and the screen fails to open.
                sb.setIsDef(Integer.parseInt(way.getIsDef()));
                sb.setShipping(way.getShipping());
                sb.setSmid(way.getSmid());
                sb.setStoreid(way.getStoreid());
                sb.setSwayid(way.getSwayid());
                if ("1".equals(way.getIsSelect())) {
                    sb.setSelected(true);
                    selectSendway += (selectSendway.isEmpty() ? "" : ",") + way.getSwayid();
                } else {
                    sb.setSelected(false);
                }

                list.add(sb);
            }
        } else {
            //外卖版本获取方式
            getSendWayApi();
        }

    }

    /**
     * Loads the store's send ways, showing the loading dialog until onAfter. Errors are toasted
     * and list stays empty.
     */
    private void getSendWayApi() {


        ApiManager.getTakeawayStoreSendway(Home.storid, new BaseMetaCallBack<AllShipListResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loading.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loading.dismiss();
            }

            @Override
            public void onSuccess(AllShipListResponse response, int id) {
                if (response.body != null && response.body != null) {
                    // 配送方式选择默认处理
                    // 1）如果原先未选配送方式。读取系统默认配送方式。如果未设置默认。结果为空
                    // 2）如果原先已选配送方式。编辑已选配送。如果都未选中。结果为空
                    if (!TextUtils.isEmpty(selectSendway)) {
                        // A value wrapped in brackets has them stripped and put back, so Gson
                        // reads a lone ShipJsonData object and an array of them alike, e.g.
                        // "[{...},{...}]". Every swayid in it is matched and ends up selected.
                        String str = selectSendway;
                        if (selectSendway.startsWith("[")) {
                            str = selectSendway.substring(1);
                        }
                        if (selectSendway.endsWith("]")) {
                            str = str.substring(0, str.length() - 1);
                        }

                        Gson gson = new Gson();
                        List<String> sdIds = new ArrayList<>();
                        // Gson throws JsonSyntaxException if the text is not one JSON object or a
                        // list of objects, and nothing here catches it.
                        for (ShipJsonData sd : gson.fromJson("[" + str + "]", ShipJsonData[].class)) {
                            sdIds.add(sd.getSwayid());
                        }

                        // Rebuilds the baseline from ids that are actually offered. For example,
                        // ids 3 and 5 tick those two options and leave selectSendway as "3,5"; an
                        // id missing from the response is dropped.
                        selectSendway = "";
                        for (SendWayBean sw : response.body) {
                            if (sdIds.contains(sw.getSwayid())) {
                                sw.setSelected(true);
                                selectSendway += (selectSendway.isEmpty() ? "" : ",") + sw.getSwayid();
                            } else {
                                sw.setSelected(false);
                            }

                        }

                    } else {
                        // selectSendway stays empty on this path, so options ticked by default
                        // count as a change in isChanged.
                        for (SendWayBean sw : response.body) {
                            if (1 == sw.getIsDef()) {
                                sw.setSelected(true);
                            } else {
                                sw.setSelected(false);
                            }

                        }

                    }

                    // Replaces the contents, not the list object, because both adapters hold this
                    // instance.
                    list.clear();
                    list.addAll(response.body);

                    if (list != null && list.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int code, String message, int id) {
                AppTools.showToast(getApplicationContext(), message);
            }
        }, this);

    }


    /**
     * Nothing is checked before returning, so with no option selected the result intent carries no
     * "sway_ids" extra.
     */
    private void save() {
        Intent intent = new Intent();
        for (SendWayBean sb : list) {
            if (sb.isSelected()) {
                intent.putExtra("sway_ids", sb);
            }
        }


        setResult(12, intent);
        finish();
    }

    private void exit() {
        if (isChanged()) {
            showExitDialog();
        } else {
            finish();
        }
    }


    /**
     * Compares the ticked swayids with the comma-separated baseline, ignoring order. Against
     * "3,5", ticks 5 and 3 are unchanged, while ticks 3 alone or 3 and 7 are changed. With an
     * empty baseline, any tick counts as a change.
     */
    private boolean isChanged() {
        boolean changed;
        if (!AppTools.isEmptyString(selectSendway)) {

            String[] originArray = selectSendway.split(",");
            List<String> modifyList = new ArrayList<>();
            for (SendWayBean sb : list) {
                if (sb.isSelected()) {
                    modifyList.add(sb.getSwayid());
                }
            }
            if (originArray.length != modifyList.size()) {
                changed = true;
            } else {
                for (int i = 0; i < originArray.length; i++) {
                    if (modifyList.contains(originArray[i])) {
                        continue;
                    } else {
                        changed = true;
                        return changed;
                    }
                }
                changed = false;
            }
        } else {
            changed = false;
            for (SendWayBean sb : list) {
                if (sb.isSelected()) {
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }


    private void showExitDialog() {
        // Built once and reused. The first listener finishes without saving and the second only
        // dismisses; setCancelable(false) stops the back key from closing it.
        if (exitDialog == null) {
            TextView tv = new TextView(this);
            tv.setText("您修改的配送方式未保存，确定要离开吗？");
            int pd = AppTools.dip2px(this, 10);
            tv.setPadding(pd, pd, pd, pd);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(getResources().getColor(R.color.textcolor));
            exitDialog = DialogUtil.createOkCancleNoTitleDialog(tv, this, "取消", "确定",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    });
            exitDialog.setCancelable(false);
        }
        exitDialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so unsaved ticks lead to the dialog instead of an immediate
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
