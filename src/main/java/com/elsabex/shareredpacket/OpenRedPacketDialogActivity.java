/*
 * Dialog-styled screen that claims one red packet, named by the receive-info id and trdneo intent
 * extras. If the opening extra is set it calls openRedPacket at once; otherwise it shows
 * OpenRedPacketFragment as step one. A successful claim swaps in RedPacketMoneyFragment with the
 * amount, share link and activity id, and posts OpenRedPacketSuccessEvent under the
 * "open_red_packet_receive_id" tag. Any failure closes the activity.
 */
package com.elsabex.shareredpacket;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.OpenRedPacketResponse;
import com.alrevex.core.utils.StringUtil;

import org.simple.eventbus.EventBus;

/**
 * @Description 拆领红包对话框
 */

public class OpenRedPacketDialogActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Step values accepted by changeStepTo.
     */
    public static final int STEP_ONE = 1;
    public static final int STEP_TWO = 2;

    private FragmentManager mFragmentManager;
    private RedPacketMoneyFragment mRedPacketMoneyFragment;
    private OpenRedPacketFragment mOpenRedPacketFragment;
    private ImageView mIvClose;

    private boolean isOpening;
    private boolean isMulti;
    private String mHbReceiveInfoId;
    private String mTrdneo;
    private String mStoreName;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of super
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_open_red_packet_dialog);

        mHbReceiveInfoId = getIntent().getStringExtra("open_red_packet_id");
        mStoreName = getIntent().getStringExtra("open_red_packet_store_name");
        mTrdneo = getIntent().getStringExtra("open_red_packet_trdneo");
        isOpening = getIntent().getBooleanExtra("open_red_packet_opening", false);
        isMulti = getIntent().getBooleanExtra("open_red_packet_multi", false);
        // Both ids are required by the claim request. Without them the activity finishes before
        // any view is bound.
        if (StringUtil.isEmpty(mHbReceiveInfoId) || StringUtil.isEmpty(mTrdneo)) {
            finish();
            return;
        }

        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);

        mFragmentManager = getSupportFragmentManager();

        // The close button stays hidden until changeStepTo shows a fragment, so it cannot be
        // tapped while a direct claim is in progress.
        mIvClose.setVisibility(View.GONE);
        if (isOpening) {
            openRedPacket();
        } else {
            changeStepTo(STEP_ONE, "", "", "");
        }
    }

    /**
     * 切换步骤
     *
     * @param step
     */
    public void changeStepTo(int step, String money, String shareUrl, String activityId) {
        mIvClose.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Any other step value commits an empty transaction but still shows the close button.
        switch (step) {
            case STEP_ONE:
                mOpenRedPacketFragment = OpenRedPacketFragment.getInstance(isMulti);
                transaction.replace(R.id.fl_red_packet_fragment, mOpenRedPacketFragment);
                break;
            case STEP_TWO:
                mRedPacketMoneyFragment = RedPacketMoneyFragment.getInstance(money, shareUrl, activityId,mStoreName);
                transaction.replace(R.id.fl_red_packet_fragment, mRedPacketMoneyFragment);
                break;
        }
        // The claim callback may arrive after the state has been saved, and a plain commit would
        // throw then.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 拆领红包
     */
    public void openRedPacket() {
        showMBaseWaitDialog();
        int resultCode = ConsumerRedPacketApi.openRedPacket(mHbReceiveInfoId, mTrdneo,
                AppTools.getLoginId(), new BaseMetaCallBack<OpenRedPacketResponse>() {
                    @Override
                    public void onSuccess(OpenRedPacketResponse dt, int stateCode) {
                        // Results that arrive after the activity started finishing are dropped.
                        if (isFinishing()) return;
                        closeMBaseWaitDialog();
                        // Only recivedstatus "1" counts as claimed; a missing body or any other
                        // status toasts and closes.
                        if (dt.body != null && "1".equalsIgnoreCase(dt.body.getRecivedstatus())) {
                            changeStepTo(STEP_TWO, dt.body.getMoney(), dt.body.getShareURL(), dt.body.getActivityid());
                            // The event carries both ids so listeners can tell which packet was
                            // opened.
                            EventBus.getDefault().post(
                                    new OpenRedPacketSuccessEvent(mHbReceiveInfoId, mTrdneo),
                                    "open_red_packet_receive_id");
                        } else {
                            showToast("数据返回异常");
                            finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message, int stateCode) {
                        if (isFinishing()) return;
                        closeMBaseWaitDialog();
                        showToast(message);
                        finish();
                    }
                });
        // -1 means the parameters were accepted. Any other code is only logged before closing.
        if (resultCode != -1) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(resultCode));
            closeMBaseWaitDialog();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, so any click ends the activity.
        finish();
    }
}
