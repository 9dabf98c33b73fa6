/*
 * Reads everything from the CustomBean held by RoyalApplication. It fills in the account with a
 * role prefix and the store name, and shows the manager tool group only for permission "2". Clicks
 * are handled only when TimeUtils.isFastClick returns true, and are then routed by comparing the
 * tapped view with the stored fields. The chat service starts on create and again before messages
 * open. EventBus registration spans onCreate to onDestroy.
 */
package com.normelin.royal.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.elsabex.MBaseEvent;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 客服中心：店铺子账号（loginType "custom"）登录后的中心。
 * A clerk account works for its store: messages, the store's orders and the store page. A shop
 * manager account (permission "2") also gets the goods and store-data tools; a customer-service
 * account (permission "1") does not. Logging out from the settings posts "key_custom_logout",
 * which closes this screen.
 */
public class CustomCenterActivity extends BaseActivity implements View.OnClickListener {

    private TextView mAccountTv;
    private TextView mStoreNameTv;
    private View mMessageLL;
    private View mOrderLL;
    private View mStoreLL;
    private View mGoodsManageLL;
    private View mReleaseGoodsLL;
    private View mStoreDataLL;
    /**
     * Container of the goods and store-data entries; only its visibility is set, and it has no
     * click listener.
     */
    private View mManagerToolsLL;
    private View mSettingIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_center);
        EventBus.getDefault().register(this);
        initView();
        IntentUtil.startChatService(this);
    }

    private void initView() {
        mAccountTv = (TextView) findViewById(R.id.tv_custom_account);
        mStoreNameTv = (TextView) findViewById(R.id.tv_custom_store_name);
        mSettingIv = findViewById(R.id.iv_custom_setting);
        mMessageLL = findViewById(R.id.ll_custom_message);
        mOrderLL = findViewById(R.id.ll_custom_order);
        mStoreLL = findViewById(R.id.ll_custom_store);
        mManagerToolsLL = findViewById(R.id.ll_custom_manager_tools);
        mGoodsManageLL = findViewById(R.id.ll_custom_goods_manage);
        mReleaseGoodsLL = findViewById(R.id.ll_custom_release_goods);
        mStoreDataLL = findViewById(R.id.ll_custom_store_data);

        mSettingIv.setOnClickListener(this);
        mMessageLL.setOnClickListener(this);
        mOrderLL.setOnClickListener(this);
        mStoreLL.setOnClickListener(this);
        mGoodsManageLL.setOnClickListener(this);
        mReleaseGoodsLL.setOnClickListener(this);
        mStoreDataLL.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so changes to the CustomBean made while away
        // show on return.
        showCustomInfo();
    }

    private void showCustomInfo() {
        CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
        // Stays null when there is no CustomBean, which also hides the manager tools.
        String permission = null;
        if (customBean != null) {
            permission = customBean.getPermission();
            // Any permission other than "2", including null, gets the customer-service title.
            String title = "2".equals(permission) ? "【店长】" : "【客服】";
            // A null account shows the title alone, for example "【客服】".
            mAccountTv.setText(title + (customBean.getCustom_account() == null ? "" : customBean.getCustom_account()));
            UserStoreBean storeBean = customBean.getUserStoreBean();
            // An empty or missing store name leaves the previous text in place rather than
            // clearing it.
            if (storeBean != null && !AppTools.isEmptyString(storeBean.getStorename())) {
                mStoreNameTv.setText(storeBean.getStorename());
            }
        }
        // 店长才有商品与店铺数据的权限
        mManagerToolsLL.setVisibility("2".equals(permission) ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the store's user id for the store page. It returns null when there is no CustomBean
     * or store bean, and that null is passed on unchanged.
     */
    private String getStoreUserId() {
        CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
        if (customBean != null && customBean.getUserStoreBean() != null) {
            return customBean.getUserStoreBean().getUserid();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (!TimeUtils.isFastClick()) {
            return;
        }
        if (v == mSettingIv) {
            ActivityJumpManager.toMine_activity_SystemSetActivity(this);
        } else if (v == mMessageLL) {
            IntentUtil.startChatService(this);
            ActivityJumpManager.toMine_fragment_chat_main(this);
        } else if (v == mOrderLL) {
            ActivityJumpManager.toMyOrdersActivity(this, 2, 0);
        } else if (v == mStoreLL) {
            // The store page and store data both take the store id from the static Home.storid,
            // not from the CustomBean.
            ActivityJumpManager.toNewStoreInfoActivity(this, getStoreUserId(), Home.storid);
        } else if (v == mGoodsManageLL) {
            ActivityJumpManager.toGoodsManagementActivity(this);
        } else if (v == mReleaseGoodsLL) {
            ActivityJumpManager.toReleaseGoodsActivity(this);
        } else if (v == mStoreDataLL) {
            ActivityJumpManager.toStoreDataActiviy(this, Home.storid);
        }
    }

    /**
     * 子账号退出登录
     */
    @Subscriber(tag = "key_custom_logout")
    private void onCustomLogout(MBaseEvent event) {
        // Only closes this screen; the event's contents are not read.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks first; confirming goes to the launcher and this centre stays in the task,
        // as the personal centre's Home does for a logged-in user.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(this);
            dialog.setTitle("温馨提示");
            dialog.setMessage("确定退出我连网吗？");
            dialog.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            dialog.setLeftBtnText("取消");
            dialog.setRightBtnText("确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                }
            });
            dialog.show();
            // Consuming the key stops the default Back handling, which would finish this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the logout subscriber is not called on a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
