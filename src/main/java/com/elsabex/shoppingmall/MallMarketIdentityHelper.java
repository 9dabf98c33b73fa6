/*
 * Decides where a store goes when it enters the mall feature, based on a market type fetched from
 * the server. requestStoreType calls StoreMarketApi; for a non-null body, distributeResult either
 * shows an opening dialog, shows a frozen-market dialog or starts one of two activities with the
 * bean. Both dialogs can lead to MerchantUpgradeActivity through inToWolianCustom, and the frozen
 * dialog can instead open a chat through inToMarketWoxin. Every callback checks the shared
 * mContext, which destroy clears, so responses arriving after destroy do nothing.
 */
package com.elsabex.shoppingmall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.AppLoadHtmlActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreMarketTypeBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import org.simple.eventbus.EventBus;

/**
 * 商场商家身份判断工具类
 */
public class MallMarketIdentityHelper {
    /**
     * Set to null by destroy; each network callback checks it before acting.
     */
    private Context mContext;

    public MallMarketIdentityHelper(Context context) {
        this.mContext = context;
    }

    /**
     * 获取商家的商场类型
     */
    public void requestStoreType(String storeId) {
        StoreMarketApi.getStoreMarketType(storeId, new BaseMetaCallBack<StoreMarketTypeBean>() {

            @Override
            public void onSuccess(StoreMarketTypeBean result, int id) {
                // A null result or body is dropped without any message to the user.
                if (mContext != null && result != null && result.body != null) {
                    distributeResult(result.body);
                }
            }

            @Override
            public void onError(int code, String errorMessage, int id) {
                if (mContext != null) {
                    AppTools.showToast(mContext, errorMessage);
                }
            }

            // Posts the finish tag under the same mContext guard as the other callbacks, so
            // listeners can tell the request has ended.
            @Override
            public void onAfter(int id) {
                if (mContext != null) {
                    EventBus.getDefault().post(new MBaseEvent(""), "tag_mall_iddentity_finish");
                }
            }
        });
    }


    //处理结果
    private void distributeResult(StoreMarketTypeBean.BodyBean bean) {
        // The check order matters. Type 0 comes first, so a non-mall store always gets the opening
        // dialog even when marketStatus is 2. The frozen check runs before types 1 and 2, so a
        // frozen mall store never enters; for example, type 2 with status 2 shows the frozen
        // dialog. Any other type with status other than 2 does nothing.
        if (bean.marketType == 0) {//非商场
            //判断是否需要开通
            showDialog();

        } else if (bean.marketStatus == 2) { //商场已经被冻结
            showMarketClosedDialog(bean);

        } else if (bean.marketType == 1) {
            //入驻商场的商家
            Intent intent = new Intent(mContext, MyStationedMallActivity.class);
            // The whole bean is passed under mall_store_info.
            intent.putExtra("mall_store_info", bean);
            mContext.startActivity(intent);

        } else if (bean.marketType == 2) {//自营商场的商家
            Intent intent = new Intent(mContext, MyShopMallActivity.class);
            intent.putExtra("mall_store_info", bean);
            mContext.startActivity(intent);
        }
    }

    /**
     * 显示开通商场信息
     */
    private void showDialog() {
        // Inflated without a parent; the AlertDialog uses it as its whole content view.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.open_mall_dialog, null, false);

        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();

        final CheckBox readCheckBox = view.findViewById(R.id.rb_read);
        TextView agreementText = view.findViewById(R.id.tv_xieyi);
        final TextView refuseText = view.findViewById(R.id.tv_refuse);
        final TextView tv_agree_hui = view.findViewById(R.id.tv_agree_hui);
        final TextView tv_agree = view.findViewById(R.id.tv_agree);


        // Starts unchecked with tv_agree disabled; until the box is checked, tv_agree_hui only
        // toasts a reminder.
        readCheckBox.setChecked(false);
        tv_agree.setEnabled(false);

        readCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking swaps tv_agree in for tv_agree_hui; unchecking swaps them back through
                // visibility only.
                if (readCheckBox.isChecked()) {
                    tv_agree.setEnabled(true);
                    tv_agree.setVisibility(View.VISIBLE);
                    tv_agree_hui.setVisibility(View.GONE);
                } else {
                    tv_agree.setVisibility(View.GONE);
                    tv_agree_hui.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_agree_hui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("请你阅读大商场开通服务协议，并同意！");
            }
        });

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing opens the upgrade page and then dismisses the dialog.
                inToWolianCustom();
                dialog.dismiss();
            }
        });
        refuseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Opens the agreement page in AppLoadHtmlActivity while the dialog stays open behind it.
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AppLoadHtmlActivity.class);
                intent.putExtra("web_url", "http://assets.mall.example/docs/market_agreement.html");
                intent.putExtra("title", "《示例网大商场开通服务协议》");
                mContext.startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * 显示商场被冻结
     */
    private void showMarketClosedDialog(StoreMarketTypeBean.BodyBean bean) {
        // This branch is only reached when marketType is not 0. Type 2 gets the operations-center
        // text and button, and any other type gets the contact-the-mall wording.
        String content = bean.marketType == 2 ? "您的商场存在违规操作，当前已被冻结，请尽快联系县区运营中心处理。" : "您入驻的商场处于冻结状态，当前无法进入商场模式，请联系你所在的商场确认详情。";
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(mContext, "", content, "下次再说", bean.marketType == 2 ? "联系运营中心" : "联系商场");
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // Type 2 goes to the upgrade page; other types open a chat with bean.userid.
                if (bean.marketType == 2) {
                    inToWolianCustom();
                } else {
                    inToMarketWoxin(bean.userid);
                }
            }

            // The left button adds no action of its own.
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }
        });
        dialog.show();
    }

    //进入商家升级页面，带上当前店铺信息
    private void inToWolianCustom() {
        Intent intent = new Intent(mContext, MerchantUpgradeActivity.class);

        // These store and user fields come from the application's cached beans, not from the
        // server response.
        String provid = RoyalApplication.getInstance().getUserStoreBean().getProvid();
        String cityid = RoyalApplication.getInstance().getUserStoreBean().getCityid();
        String areaid = RoyalApplication.getInstance().getUserStoreBean().getAreaid();
        String storename = RoyalApplication.getInstance().getUserStoreBean().getStorename();
        String address = RoyalApplication.getInstance().getUserStoreBean().getAddress();
        String phone = RoyalApplication.getInstance().getUserStoreBean().getPhone();
        String storeid = RoyalApplication.getInstance().getUserStoreBean().getStoreid();
        String userid = RoyalApplication.getInstance().getUserInfoBean().getUserid();

        intent.putExtra("province_id", provid);
        intent.putExtra("city_id", cityid);
        intent.putExtra("area_id", areaid);
        intent.putExtra("store_name", storename);
        intent.putExtra("address", address);
        intent.putExtra("phone", phone);
        intent.putExtra("storeid", storeid);
        intent.putExtra("userid", userid);
        mContext.startActivity(intent);
    }

    //进入聊天界面
    private void inToMarketWoxin(String userId) {
        // An empty user id opens nothing and gives no feedback.
        if (!StringUtil.isEmpty(userId)) {
            ChatToolsNew.toWoXin(mContext, userId, 1);
        }
    }

    /**
     * Clearing the context makes any pending callbacks skip their work, including the finish
     * event.
     */
    public void destroy() {
        mContext = null;
    }
}
