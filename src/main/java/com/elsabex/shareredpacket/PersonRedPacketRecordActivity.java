/*
 * Shows the claim records of a personal cover red packet: the store's name and logo above a list
 * of records. The activity id arrives through obtainIntent. onMBaseCreate reads the extra, binds
 * the views, then makes the adapter over the shared list mList and loads once. A successful
 * response refills mList in place and notifies the adapter. An error only closes the wait dialog
 * and leaves the list empty.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.PersonRedPacketRecordBean;
import com.alrevex.bean.shareredpacket.PersonRedPacketRecordResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 个人封面红包领取记录界面
 */

public class PersonRedPacketRecordActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by obtainIntent and getIntentData.
     */
    private static final String ACTIVITY_ID = "activityId";
    private ImageView iv_back;
    private ImageView iv_storeLogo;
    private TextView tv_storeName;
    private RecyclerView rv_redPacket;
    private PersonRedPacketRecordAdapter adapter;
    private String mActivitysId;
    private List<PersonRedPacketRecordBean> mList;

    /**
     * Builds the launch intent with the id under the key that getIntentData reads.
     */
    public static Intent obtainIntent(Context context, String activityId) {
        Intent intent = new Intent(context, PersonRedPacketRecordActivity.class);
        intent.putExtra(ACTIVITY_ID, activityId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_red_packet_detail);
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Without an intent the id stays null and is still sent to the request.
        if (intent != null) {
            mActivitysId = intent.getStringExtra(ACTIVITY_ID);
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_storeLogo = (ImageView) findViewById(R.id.iv_storeLogo);
        tv_storeName = (TextView) findViewById(R.id.tv_storeName);
        rv_redPacket = (RecyclerView) findViewById(R.id.rv_redPacket);
        rv_redPacket.setLayoutManager(new LinearLayoutManager(this));
        iv_back.setOnClickListener(this);
    }

    private void initData() {
        mList = new ArrayList<>();
        // The adapter keeps a reference to this same list, so loadData clears and refills it
        // rather than assigning a new list.
        adapter = new PersonRedPacketRecordAdapter(mList);
        rv_redPacket.setAdapter(adapter);
        showMBaseWaitDialog();
        loadData();
    }


    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.iv_back) {
            finish();
        }
    }

    private void loadData() {
        ConsumerRedPacketApi.getOpenedPackets(mActivitysId, AppTools.getLoginId(),
                new BaseMetaCallBack<PersonRedPacketRecordResponse>() {
                    @Override
                    public void onSuccess(PersonRedPacketRecordResponse dt, int arg1) {
                        closeMBaseWaitDialog();
                        // A response that is not a success shows nothing, and the screen stays
                        // empty.
                        if (dt.isSuccess()) {
                            mList.clear();
                            mList.addAll(dt.body.getList());
                            adapter.notifyDataSetChanged();
                            tv_storeName.setText(dt.body.getStoreName());
                            // The logo is loaded through the same head-photo thumbnail helper used
                            // for avatars.
                            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(dt.body.getStoreLogo()),
                                    iv_storeLogo,
                                    ImageLoaderConfig.initDisplayOptions(7));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, int arg2) {
                        // Errors are not reported to the user; only the wait dialog is closed.
                        closeMBaseWaitDialog();
                    }
                });
    }
}
