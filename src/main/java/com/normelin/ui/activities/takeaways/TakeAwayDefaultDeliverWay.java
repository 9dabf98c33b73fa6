/*
 * Lets a merchant edit the store's delivery methods and choose one default. It first loads the
 * store's own list, and if that is empty it falls back to the general list, marking a default when
 * none is set. Long-pressing a row makes it the only default. Saving joins smid, shipping name and
 * fare into three index-aligned comma-separated strings and sends them with the default smid and
 * the store id. On success it marks the cached store as having shipping and closes.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.goods.EditSendWayAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.cityexpress.SaveTakeoutStoreSendwayResponse;
import com.alrevex.bean.goods.SendWayBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.AllShipListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:设置配送方式
 */
public class TakeAwayDefaultDeliverWay extends MBaseActivity implements View.OnClickListener {

    private TopView topBar;
    private ListView listView;
    /**
     * The same list object goes to the adapter, and showData clears and refills it in place before
     * notifying.
     */
    private List<SendWayBean> allShipList;
    private EditSendWayAdapter adapter;
    private TextView tvSaveSendWay;
    /**
     * Set during saveTakeAway from the last entry marked default; if no entry is marked, it keeps
     * its earlier value.
     */
    private String def_smid;
    private boolean isAdd = false;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_deliver_way);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        initView();
        getTakeawayStoreSendway();
    }

    private void initView() {
        topBar = findViewById(R.id.topBar);
        tvSaveSendWay = findViewById(R.id.tv_save_send_way);
        tvSaveSendWay.setOnClickListener(this);
        topBar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeAwayDefaultDeliverWay.this.finish();
            }
        });
        topBar.setTitle("配送方式");
        allShipList = new ArrayList<SendWayBean>();
        listView = findViewById(com.alrevex.api.R.id.listView);
        adapter = new EditSendWayAdapter(this, allShipList, new EditSendWayAdapter.OnLongClickCallback() {
            @Override
            public void onLongClick(int positon) {
                // The bounds check ignores stale positions. For example, long-pressing row 2 of 4
                // sets row 2 to isDef 1 and rows 0, 1 and 3 to 0, so there is one default.
                if (adapter.getAllShipList().size() > positon) {
                    for (int i = 0; i < adapter.getAllShipList().size(); i++) {
                        if (positon == i) {
                            adapter.getAllShipList().get(positon).setIsDef(1);
                        } else {
                            adapter.getAllShipList().get(i).setIsDef(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * 获取默认物流
     */
    private void getTakeawaySendway(){
        showMBaseWaitDialog();
        // ApiManager returns -1 when the request was sent; any other value is a parameter-check
        // code, shown as a message after the wait dialog closes.
        int send = ApiManager.getTakeawaySendway(new BaseMetaCallBack<AllShipListResponse>() {
            @Override
            public void onSuccess(AllShipListResponse response, int flag) {
                closeMBaseWaitDialog();
                // True asks showData to pick a default when the general list has none.
                showData(response.body,true);
            }

            @Override
            public void onError(int code, String message, int flag) {
                closeMBaseWaitDialog();
                AppTools.showToast(TakeAwayDefaultDeliverWay.this,message);
            }
        },"getTakeawaySendway");
        if (send != -1){
            closeMBaseWaitDialog();
            AppTools.showToast(TakeAwayDefaultDeliverWay.this, ParamVerifyCodeContainer.getErrorMsg(send));
            return;
        }
    }

    /**
     * isCheckDef is true only for the general list. If any entry there is already default, nothing
     * changes; otherwise every entry whose name contains "同城" is set as default. A null or empty
     * store-list body requests the general list.
     */
    private void showData(List<SendWayBean> body,boolean isCheckDef) {
        allShipList.clear();
        if (body != null && body.size() > 0) {
            if (isCheckDef) {//校验默认的方式
                boolean flag = true;
                for (SendWayBean bean : body) {
                    if (bean.getIsDef() == 1) {
                        flag = false;
                        break;
                    }
                }
                isCheckDef = flag;
            }
            // Tips are picked by the first substring that matches, in the order 同城, 商家, 到店; names
            // matching none of these, or empty names, get no tip.
            for (SendWayBean bean : body) {
                if (!AppTools.isEmpty(bean.getShipping())){
                    if (bean.getShipping().contains("同城")) {
                        bean.setTip("由加盟我连快递员上门取件并配送，每单建议3-8元");
                        if (isCheckDef) {//设置默认的方式
                            bean.setIsDef(1);
                        }
                        continue;
                    } else if (bean.getShipping().contains("商家")) {
                        bean.setTip("自主配送，可设置是否免费");
                        continue;
                    } else if (bean.getShipping().contains("到店")) {
                        bean.setTip("让客户到店自提，或在店享受服务");
                        continue;
                    }
                }
            }
            allShipList.addAll(body);
            adapter.notifyDataSetChanged();
        } else if (!isCheckDef) {
            getTakeawaySendway();
        }
    }

    private void getTakeawayStoreSendway() {
        showMBaseWaitDialog();
        int send = ApiManager.getTakeawayStoreSendway(Home.storid, new BaseMetaCallBack<AllShipListResponse>() {
            @Override
            public void onSuccess(AllShipListResponse response, int flag) {
                closeMBaseWaitDialog();
                // False keeps the store's own default markings as they are.
                showData(response.body,false);
            }

            @Override
            public void onError(int code, String message, int flag) {
                closeMBaseWaitDialog();
                AppTools.showToast(TakeAwayDefaultDeliverWay.this,message);
            }
        },"getTakeawayStoreSendway");
        if (send != -1){
            closeMBaseWaitDialog();
            AppTools.showToast(TakeAwayDefaultDeliverWay.this, ParamVerifyCodeContainer.getErrorMsg(send));
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_send_way:
                saveTakeAway();
                break;
        }
    }

    /**
     * 保存配送方式
     */
    private void saveTakeAway() {
        StringBuilder smidsSB = new StringBuilder();
        StringBuilder lawstr = new StringBuilder();
        StringBuilder faresSB = new StringBuilder();
        if (adapter == null || adapter.getAllShipList() == null) {
            return;
        }
        for (int i = 0; i < adapter.getAllShipList().size(); i++) {
            SendWayBean lawpack = adapter.getAllShipList().get(i);
            // The first fare that fails the money check aborts the whole save before anything is
            // sent.
            if (!AppTools.isMoney(String.valueOf(lawpack.getFare()))) {
                showToast("请填写正确的费用");
                return;
            }
            // The three builders stay aligned by index, with no separator after the last entry.
            // For example, smids 3 and 7 give "3,7".
            smidsSB.append(lawpack.getSmid());
            if (!(i == adapter.getAllShipList().size() - 1)) {
                smidsSB.append(",");
            }
            lawstr.append(lawpack.getShipping());
            if (!(i == adapter.getAllShipList().size() - 1)) {
                lawstr.append(",");
            }
            faresSB.append(String.valueOf(lawpack.getFare()));
            if (!(i == adapter.getAllShipList().size() - 1)) {
                faresSB.append(",");
            }
            if (lawpack.getIsDef() == 1) {
                def_smid = lawpack.getSmid();
            }
        }
        // An empty list builds empty strings, so nothing is sent.
        if (smidsSB.length() > 0 && faresSB.length() > 0) {
            saveSendWayApi(smidsSB.toString(), faresSB.toString(), lawstr.toString());
        }
    }

    private void saveSendWayApi(String smids, String fares, String lawstr) {
        showMBaseWaitDialog();
        // def_smid is passed as it stands, which can be null when no entry has been marked
        // default.
        int savesendway = ApiManager.saveTakeAwaySendway(def_smid, fares, lawstr, smids, Home.storid, new BaseMetaCallBack<SaveTakeoutStoreSendwayResponse>() {
            @Override
            public void onSuccess(SaveTakeoutStoreSendwayResponse response, int flag) {
                closeMBaseWaitDialog();
                RoyalApplication localApplication = RoyalApplication.getInstance();
                UserStoreBean user = localApplication.getUserStoreBean();
                // The cached store bean is updated with is_shipping set to "1" so other screens
                // see that shipping is configured, then this screen closes.
                if (user != null) {
                    user.setIs_shipping("1");
                    localApplication.setUserStoreBean(user);
                }
                showToast("保存成功");
                finish();
            }

            @Override
            public void onError(int code, String message, int flag) {
                closeMBaseWaitDialog();
                showToast(message);
            }
        }, "saveTakeAwaySendway");
        if(savesendway!=-1){
            closeMBaseWaitDialog();
            AppTools.showToast(TakeAwayDefaultDeliverWay.this, ParamVerifyCodeContainer.getErrorMsg(savesendway));
            return;
        }
    }
}
