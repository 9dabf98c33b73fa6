/*
 * Shows a mall owner the detail screen for one store in the mall. The screen has a header with the
 * store's logo, rating, floor, settlement type and monthly figures, and below it a paged list of
 * the store's goods categories. onMBaseCreate reads the mall and store ids and the settlement
 * fields from the launching Intent, builds the header and adapter, then calls initData. initData
 * fetches page pageNum, fills the header from page 1 and appends categories. Refresh and retry
 * reset pageNum to 1 and load-more raises it; each first cancels requests tagged
 * getStoreMarketsEditTag. Deletion picks one of two paths by shopType and on success posts the
 * removed store id through EventBus before closing, while EventBus subscribers keep the floor
 * label in sync or close the screen after settlement.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.util.StringUtil;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseLoadingTitleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.R;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FloorsBean;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketDetailBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.SelectorFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能：商场店铺详情
 */

public class StoreMarketDetailActivity extends MBaseLoadingTitleActivity implements View.OnClickListener {
    /**
     * OkHttp tag that the refresh, load-more and retry listeners pass to cancelTag before starting
     * another initData call.
     */
    public static final String getStoreMarketsEditTag = "getStoreMarketsEditTag";
    /**
     * Renders storeMakerLists, the same list instance it was built with, so clearing or appending
     * to that list followed by notifyDataSetChanged is how rows change.
     */
    private QuickAdapter<StoreMarketDetailBean.BodyBean.StoreClassIndexsBean> adapter;
    private View layoutSettlementType;
    private View layoutShopOrder;
    private TextView tvSettlementType;
    private TextView tvShopOrder;

    /**
     * 商场id
     */
    private String storeid;
    /**
     * 店铺id
     */
    private String other_storeid;
    /**
     * Body of the latest page-1 response. It stays null until the first successful load, and
     * delete, floor, contact and store-info actions check it before acting. The floor subscribers
     * edit it in place.
     */
    private StoreMarketDetailBean.BodyBean bodyBean;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView refresh_ListView;
    /**
     * Categories shown in the list. Page 1 replaces the contents and later pages append to them.
     */
    private List<StoreMarketDetailBean.BodyBean.StoreClassIndexsBean> storeMakerLists = new ArrayList<>();
    /**
     * 当前请求的网络数据页数
     */
    private int pageNum = 1;
    private TextView tv_floor;

    private TextView tvPhone;

    private TextView tvSendMsg;

    private ImageView iv_storeImg;

    private RatingBar seekbar;

    private TextView tv_store_name;

    private TextView tv_hprate;

    /**
     * 其他人的用户id
     */
    private int other_userid;
    /**
     * 店铺名称
     */
    private String storeName;

    /**
     * 店铺分类 0租赁，其他为联营
     */
    private int shopType = 0;

    /**
     * Package-private header labels for this month's sales and the member count, filled by
     * updateHeaderData.
     */
    TextView tvSaleLianyingNum;
    TextView tvVipLianyingNum;

    /**
     * shopType 0 means a lease store and any other value a joint-operation store. The result
     * decides the header rows, whether the settlement row reacts to clicks, and which delete path
     * runs.
     */
    private boolean isZuling() {
        return shopType == 0;
    }

    /**
     * Binds the bottom bar and inflates the header that scrolls with the list. It reads isZuling
     * once, so it must run after setContentView and after shopType is read from the Intent.
     */
    private void assignViews() {
        tvPhone = findViewById(R.id.tv_phone);
        tvSendMsg = findViewById(com.normelin.royal_home.R.id.tv_sendMsg);

        swipeRefreshLayout = findViewById(com.normelin.royal_home.R.id.swipeRefreshLayout);
        refresh_ListView = findViewById(com.normelin.royal_home.R.id.refresh_ListView);

        tvPhone.setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);

        View hearderView = LayoutInflater.from(this).inflate(com.normelin.royal_home.R.layout.store_detail_header_include, null);
        // 配置头部数据
        View layout_select_floor = hearderView.findViewById(com.normelin.royal_home.R.id.layout_select_floor);
        layout_select_floor.setOnClickListener(this);
        final View ll_store_info_layout = hearderView.findViewById(com.normelin.royal_home.R.id.ll_store_info_layout);
        ll_store_info_layout.setOnClickListener(this);
        tv_hprate = (TextView) hearderView.findViewById(com.normelin.royal_home.R.id.tv_hprate);
        tv_floor = (TextView) hearderView.findViewById(com.normelin.royal_home.R.id.tv_floor);
        iv_storeImg = (ImageView) hearderView.findViewById(com.normelin.royal_home.R.id.iv_storeImg);
        seekbar = (RatingBar) hearderView.findViewById(com.normelin.royal_home.R.id.seekbar);
        tv_store_name = (TextView) hearderView.findViewById(com.normelin.royal_home.R.id.tv_store_name);
        layoutSettlementType = hearderView.findViewById(com.normelin.royal_home.R.id.layoutSettlementType);
        layoutSettlementType.setOnClickListener(this);
        layoutShopOrder = hearderView.findViewById(com.normelin.royal_home.R.id.layoutShopOrder);
        layoutShopOrder.setOnClickListener(this);
        tvSettlementType = hearderView.findViewById(com.normelin.royal_home.R.id.tvSettlementType);
        tvShopOrder = hearderView.findViewById(com.normelin.royal_home.R.id.tvShopOrder);
        tvSaleLianyingNum = hearderView.findViewById(com.normelin.royal_home.R.id.tvSaleLianyingNum);
        tvVipLianyingNum = hearderView.findViewById(com.normelin.royal_home.R.id.tvVipLianyingNum);
        // The shop-bill row exists only for joint-operation stores, and the settlement label text
        // is fixed here from shopType for the life of the screen.
        layoutShopOrder.setVisibility((!isZuling()) ? View.VISIBLE : View.GONE);
        tvSettlementType.setText(isZuling() ? "租赁" : "联营");
        if (isZuling()) {
            //租赁去掉图片
            tvSettlementType.setCompoundDrawables(null, null, null, null);
        }
        // The header is attached here, before onMBaseCreate calls setAdapter.
        refresh_ListView.addHeaderView(hearderView);
        swipeRefreshLayout.setColorSchemeColors(StoreUtil.getRefreshDefaltColors());
        // Each clickable header row gets a state selector with a white default background and a
        // darker pressed color, so touches show feedback.
        ll_store_info_layout.setBackgroundDrawable(SelectorFactory.newShapeSelector().
                setPressedBgColor(0xffdddddd).setDefaultBgColor(0xffffffff).create());
        layoutSettlementType.setBackgroundDrawable(SelectorFactory.newShapeSelector().
                setPressedBgColor(0xffdddddd).setDefaultBgColor(0xffffffff).create());
        layout_select_floor.setBackgroundDrawable(SelectorFactory.newShapeSelector().
                setPressedBgColor(0xffdddddd).setDefaultBgColor(0xffffffff).create());
        layoutShopOrder.setBackgroundDrawable(SelectorFactory.newShapeSelector().
                setPressedBgColor(0xffdddddd).setDefaultBgColor(0xffffffff).create());
        // The two bottom buttons use the bg_gray color resource as their default background
        // instead of white.
        tvPhone.setBackgroundDrawable(SelectorFactory.newShapeSelector().
                setPressedBgColor(0xffdddddd).setDefaultBgColor(getResources().getColor(com.normelin.royal_home.R.color.bg_gray)).create());
        tvSendMsg.setBackgroundDrawable(SelectorFactory.newShapeSelector().
                setPressedBgColor(0xffdddddd).setDefaultBgColor(getResources().getColor(com.normelin.royal_home.R.color.bg_gray)).create());
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // store_id is the mall id and Other_STORE_ID is the store id. LianyingPoint and
        // SettlementDate are forwarded unchanged to SettlementTypeActivity. A missing SettlType
        // defaults to 0, which is a lease store.
        if (getIntent() != null) {
            // 商场id
            storeid = getIntent().getStringExtra("store_id");
            // 店铺id
            other_storeid = getIntent().getStringExtra("Other_STORE_ID");
            settlePoints = getIntent().getStringExtra("LianyingPoint");
            settleDay = getIntent().getStringExtra("SettlementDate");
            shopType = getIntent().getIntExtra("SettlType", 0);
        }
        // 设置布局
        setContentView(com.normelin.royal_home.R.layout.store_market_detail_activity);
        // Must follow setContentView, because the views it looks up live in that layout, and
        // follow the extras, because it reads shopType.
        assignViews();
        setTitle("店铺信息");
        // The title-bar delete action does nothing until a load has set bodyBean, so the confirm
        // dialog only appears for a loaded store.
        addText("删除", "#FF4E3E", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bodyBean == null) {
                    return;
                }
                MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(StoreMarketDetailActivity.this, null, "确定删除该店铺吗？删除后，该店铺将不属于您的商场，同时系统会发消息通知该店铺。", "取消", "确认");
                mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View v, Dialog dl) {
                        // Joint-operation stores go through deleteLingyingStore, which sends error
                        // code 500 to a tip screen. Lease stores go through deleteStores, which
                        // first checks that both ids are present.
                        if (!isZuling()) {
                            deleteLingyingStore();
                        } else {
                            deleteStores();
                        }
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dl) {

                    }
                });
                mBaseSimpleDialog.show();
            }
        });

        // 店铺分类列表适配器
        this.storeMakerLists.clear();
        // Each row shows the category name and its sales formatted by StoreUtil.getWanNumStr.
        // Tapping a row opens Store_Goods_Detail_activity for that class_id with
        // StoreMarket_DetailFlag set.
        adapter = new QuickAdapter<StoreMarketDetailBean.BodyBean.StoreClassIndexsBean>(this, com.normelin.royal_home.R.layout.store_market_detail_item, storeMakerLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, final StoreMarketDetailBean.BodyBean.StoreClassIndexsBean item, int position) {
                helper.getView(com.normelin.royal_home.R.id.layout_store_detail_item).setBackgroundDrawable(SelectorFactory.newShapeSelector().setDefaultBgColor(0xffffffff).setPressedBgColor(0xffdddddd).create());
                helper.setText(com.normelin.royal_home.R.id.tv_store_category_name, item.class_name);
                helper.setText(com.normelin.royal_home.R.id.tv_store_sales_num, StoreUtil.getWanNumStr("" + item.sales, false));
                helper.setOnClickListener(com.normelin.royal_home.R.id.layout_store_detail_item, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();
                        // Here the "store_id" key carries this store's id, whereas the floor
                        // picker and tip screen get the mall id under the same key.
                        data.putString("store_id", other_storeid);
                        data.putString("StoreMarket_ClassId", "" + item.class_id);
                        data.putString("Goods_DetailTitle", item.class_name);
                        data.putBoolean("StoreMarket_DetailFlag", true);
                        intentInto(Store_Goods_Detail_activity.class, data);
                    }
                });
            }
        };
        // The adapter is set before the first initData call so the first response has somewhere to
        // render.
        refresh_ListView.setAdapter(adapter);
        // 加载网络数据
        initData();
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {

            @Override
            public void onLoadMore() {
                // pageNum is raised before the request. If the page fails or comes back empty, the
                // callbacks lower it again, so pageNum 2 becomes 3 and falls back to 2, and the
                // next scroll asks for page 3 again.
                pageNum++;
                // Stops the pull-to-refresh spinner so it does not show alongside the list
                // footer's loading indicator.
                swipeRefreshLayout.setRefreshing(false);
                OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);
                initData();

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts from page 1. loadStateSucess resets the footer so auto
                // load-more can resume, and the page-1 response then replaces the list and the
                // header.
                pageNum = 1;
                refresh_ListView.loadStateSucess();
                OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);
                initData();
            }
        });
        // The retry button on the full-screen error state behaves exactly like a pull-to-refresh.
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                pageNum = 1;
                refresh_ListView.loadStateSucess();
                OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);
                initData();
            }
        });
    }

    /**
     * Tag for the joint-operation delete request, so a key press on the wait dialog can cancel it.
     */
    final String deleteLingyingStore = "deleteLingyingStore";

    /**
     * 功能：删除联营店铺
     */
    void deleteLingyingStore() {
        // onKey returns false, so the key event is not consumed and keeps its normal handling
        // after the request is cancelled.
        showMBaseWaitDialog(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                OkHttpUtils.getInstance().cancelTag(deleteLingyingStore);
                return false;
            }
        });
        StoreMarketApi.delStoreMarket(storeid, other_storeid, deleteLingyingStore, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int tag) {
                // The response can arrive after the screen is closing, so UI work is skipped in
                // that case.
                if (isFinishing()) {
                    return;
                }
                showToast(response.meta.msg);
                closeMBaseWaitDialog();
                // 通知已删除的店铺
                StoreInfoBean storeInfoBean = new StoreInfoBean();
                // other_storeid must be a decimal integer string here for parseInt to succeed.
                storeInfoBean.storeid = Integer.parseInt(other_storeid);
                List<StoreInfoBean> list = new ArrayList<>();
                list.add(storeInfoBean);
                // Posts a one-element list of StoreInfoBean under "StoreMarket_delete_store_tag"
                // so subscribers can drop the store, then closes this screen.
                EventBus.getDefault().post(list, "StoreMarket_delete_store_tag");
                finish();
            }

            @Override
            public void onError(int code, String msg, int tag) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // Error code 500 is not shown as a toast. It opens DeleteLianyingShopTipActivity
                // with both ids and the loaded bodyBean passed as a Serializable.
                if (code == 500) {
                    Bundle bundle = new Bundle();
                    bundle.putString("store_id", storeid);
                    bundle.putString("Other_STORE_ID", other_storeid);
                    bundle.putSerializable("StoreMarketDetailBeanKey", bodyBean);
                    intentInto(DeleteLianyingShopTipActivity.class, bundle);
                } else {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Tag for the lease delete request, cancelled by a key press on its wait dialog.
     */
    final String delStoreMarket = "delStoreMarket";

    /**
     * 功能：删除租赁店铺
     */
    private void deleteStores() {
        // If either id is blank, a toast is shown and no request or wait dialog is started.
        if (StringUtil.isBlank(storeid) || StringUtil.isBlank(other_storeid)) {
            showToast("店铺id不能为空");
        } else {
            showMBaseWaitDialog(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    OkHttpUtils.getInstance().cancelTag(delStoreMarket);
                    return false;
                }
            });
            // Calls the same API as the joint-operation path with its own tag. Success shows a
            // fixed message, and every error only shows a toast.
            StoreMarketApi.delStoreMarket(storeid, other_storeid, delStoreMarket, new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse response, int tag) {
                    if (isFinishing()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    showToast("删除店铺成功");
                    // 通知已删除的店铺
                    StoreInfoBean storeInfoBean = new StoreInfoBean();
                    storeInfoBean.storeid = Integer.parseInt(other_storeid);
                    List<StoreInfoBean> list = new ArrayList<>();
                    list.add(storeInfoBean);
                    EventBus.getDefault().post(list, "StoreMarket_delete_store_tag");
                    finish();
                }

                @Override
                public void onError(int code, String msg, int tag) {
                    if (isFinishing()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    showToast(msg);

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches header and bottom-bar clicks by view id. The ids come from the same R classes
        // used when the listeners were attached in assignViews.
        switch (v.getId()) {
            case com.normelin.royal_home.R.id.layout_select_floor:
                //选择楼层
                Bundle data = new Bundle();
                // The floor picker receives the mall id, the store id and, once data is loaded,
                // the current floor_id. The chosen floor comes back through the Select_Floor_Tag
                // event.
                data.putString("store_id", storeid);
                //商家的楼层
                if (bodyBean != null) {
                    data.putInt("floor_id", bodyBean.floorid);
                }
                data.putString("Other_STORE_ID", other_storeid);
                intentInto(StoreFloorSeleteActivity.class, data);
                break;
            case com.normelin.royal_home.R.id.ll_store_info_layout:
                // When the loaded bodyBean has look equal to 2, the market_store_locked message is
                // shown in a dialog and navigation to the store info stops.
                if (bodyBean != null && bodyBean.look == 2) {
                    String lock_content = getResources().getString(com.normelin.royal_home.R.string.market_store_locked);
                    MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(StoreMarketDetailActivity.this, "", lock_content, "", "确定");
                    mBaseSimpleDialog.show();
                    return;
                }
                // other_userid keeps the int default 0 until a successful load sets it from the
                // response.
                ActivityJumpManager.toNewStoreInfoActivity(StoreMarketDetailActivity.this, String.valueOf(other_userid), other_storeid);
                break;
            case R.id.tv_phone:
                onContactByPhone();
                break;
            case com.normelin.royal_home.R.id.tv_sendMsg:
                onContactByMessage();
                break;
            case com.normelin.royal_home.R.id.layoutSettlementType:
                //结算方式
                if (isZuling()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("store_id", storeid);
                bundle.putString("Other_STORE_ID", other_storeid);
                bundle.putString("LianyingPoint", settlePoints);
                bundle.putString("SettlementDate", settleDay);
                intentInto(SettlementTypeActivity.class, bundle);
                break;
            case com.normelin.royal_home.R.id.layoutShopOrder:
                //店铺账单
                Bundle b2 = new Bundle();
                // Opens the account statement with account_type 3 plus the store and mall ids.
                b2.putInt("account_type", 3);
                b2.putString("key_store_id", other_storeid);
                b2.putString("key_mall_id", storeid);
                intentInto(MallAccountStatementActivity.class, b2);
                break;
            default:
                break;
        }
    }

    /**
     * 功能：订阅选择的楼层
     */

    @Subscriber(tag = "Select_Floor_Tag")
    public void selectFloorEventBus(FloorsBean bodyBean) {
        // 更新楼层显示
        if (bodyBean != null) {
            // The floor name is rendered as HTML. A blank name leaves the label untouched, but
            // floorid is still copied into the loaded body so the next picker launch and
            // editFloorEventBus see the new floor.
            if (!StringUtil.isBlank(bodyBean.name)) {
                tv_floor.setText(Html.fromHtml(bodyBean.name));
            }
            if (this.bodyBean != null) {
                this.bodyBean.floorid = bodyBean.floorid;
                this.bodyBean.market_floor_name = bodyBean.name;
            }
        }
    }

    /**
     * 功能：订阅编辑后的楼层
     */

    @Subscriber(tag = "Select_Floor_Edit_Tag")
    public void editFloorEventBus(FloorsBean floorsBean) {
        // 当前店铺所在楼层被编辑时更新显示
        if (floorsBean != null && bodyBean != null && floorsBean.floorid == bodyBean.floorid) {
            // Only an edit to the store's current floor matters. market_floor_name is updated even
            // when the name is blank, though the label is left as it was.
            if (!StringUtil.isBlank(floorsBean.name)) {
                tv_floor.setText(Html.fromHtml(floorsBean.name));
            }
            bodyBean.market_floor_name = floorsBean.name;
        }
    }

    /*********************
     * 通过电话联系店铺
     ***************************/
    public void onContactByPhone() {
        String phone = null;
        if (bodyBean != null) {
            phone = bodyBean.contacter_phone;
        }
        // 拨打电话
        if (StringUtil.isBlank(phone)) {
            showToast("没有联系号码");
            return;
        }
        // 去掉电话中的"-"
        String subString = phone.replace("-", "");
        // Places the call directly first. Without call permission, startActivity throws
        // SecurityException and the dialer opens with the number prefilled instead. Dashes are
        // removed beforehand, so "12-34" is dialed as "1234".
        try {
            startActivity(new Intent("android.intent.action.CALL", Uri.parse(String.format("tel:%s", subString))));
        } catch (SecurityException e) {
            // 没有拨号权限时打开拨号界面
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", subString))));
        }
    }

    /*********************
     * 通过聊天联系店铺
     ***************************/
    public void onContactByMessage() {
        // -1 marks "no loaded body". Chat opens only when both a user id and a non-blank store
        // name are present; the local storeName shadows the field.
        int userid = -1;
        String storeName = null;
        if (bodyBean != null) {
            userid = bodyBean.userid;
            storeName = bodyBean.storename;
        }
        // 跳转到聊天的详情
        if (userid == -1 || StringUtil.isBlank(storeName)) {
            showToast("店铺不存在");
            return;
        }
        ChatToolsNew.toWoXin(this, String.valueOf(userid), 1);
    }

    /**
     * 功能：获取数据
     */
    private void initData() {
        // Without a store id no request is made and the screen stays in its current state.
        if (StringUtil.isBlank(other_storeid)) {
            return;
        }
        // The full-screen loading state appears only on the very first load, when there are no
        // rows and no body. Later loads rely on the swipe and footer indicators.
        boolean isShowLoadingState = this.storeMakerLists.size() <= 0 && bodyBean == null;
        if (isShowLoadingState) {
            showLoaingState();
        }
        // Requests page pageNum with 20 categories per page. The other fixed arguments are passed
        // through as they are.
        StoreMarketApi.getStoreMarketDetail(other_storeid, "2", pageNum, 20, 2, new BaseMetaCallBack<StoreMarketDetailBean>() {

            @Override
            public void onSuccess(StoreMarketDetailBean storeMarketDetailBean, int tag) {
                if (isFinishing()) {
                    return;
                }
                // Stops both indicators, records the store owner's user id for the store-info
                // jump, and turns off auto load-more once the server reports isLastPage.
                swipeRefreshLayout.setRefreshing(false);
                refresh_ListView.loadStateSucess();
                if (storeMarketDetailBean.body != null) {
                    other_userid = storeMarketDetailBean.body.userid;
                    refresh_ListView.setEnableAutoLoadMore(!storeMarketDetailBean.body.isLastPage);
                }
                // Only page 1 replaces bodyBean and redraws the header. Later pages leave the
                // header as it is.
                if (pageNum == 1 && storeMarketDetailBean != null) {
                    bodyBean = storeMarketDetailBean.body;
                    // 跟新头部视图的数据显示
                    updateHeaderData(bodyBean);
                }
                // A missing body or category list is sent through this callback's own onError,
                // using the server message or a default. That way the same pageNum rollback and
                // error display apply.
                if (storeMarketDetailBean.body == null || storeMarketDetailBean.body.storeClassIndexs == null) {
                    String errorMsg = "网络异常,重新加载";
                    if (storeMarketDetailBean.meta != null && !StringUtil.isBlank(storeMarketDetailBean.meta.msg)) {
                        errorMsg = storeMarketDetailBean.meta.msg;
                    }
                    onError(-1, errorMsg, -1);
                    return;
                }
                // Rows were returned. Page 1 replaces the list and later pages append to it.
                if (storeMarketDetailBean.body.storeClassIndexs.size() > 0) {
                    if (pageNum == 1) {
                        storeMakerLists.clear();
                    }
                    storeMakerLists.addAll(storeMarketDetailBean.body.storeClassIndexs);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else //分页没有数据时页码回退
                {
                    // An empty page 1 clears the list and shows content with only the header. An
                    // empty later page marks the footer as empty and rolls pageNum back, so an
                    // empty page 3 leaves pageNum at 2.
                    if (pageNum == 1) {
                        storeMakerLists.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        showContentState();
                    } else if (storeMakerLists.size() > 0) {
                        refresh_ListView.loadStateEmpty();
                    }
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
                // Reached for every handled response, so any full-screen loading state from the
                // first load is replaced by the content.
                showContentState();
            }

            @Override
            public void onError(int code, String msg, int tag) {
                if (isFinishing()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                refresh_ListView.loadStateSucess();
                // 判断当前是否有数据
                if (storeMakerLists != null && storeMakerLists.size() > 0) {
                    showContentState();
                    // 显示错误提示信息
                    showToast(msg);
                    refresh_ListView.loadStateFail();
                } else {
                    // 显示错误状态页面
                    showErrorState(msg);
                }
                // Undoes the increment from load-more so the same page is requested next time.
                // Page 1 is never lowered below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * Settlement points and day from the launching Intent. Loads never change them, and they are
     * only forwarded to SettlementTypeActivity.
     */
    String settlePoints;
    String settleDay;

    /**
     * 功能：更新头部数据
     */
    @SuppressWarnings("deprecation")
    private void updateHeaderData(StoreMarketDetailBean.BodyBean bodyBean) {
        // Stores the body again so the header and later actions always read the same object.
        this.bodyBean = bodyBean;
        if (bodyBean != null) {
            ImageLoader.getInstance().displayImage(bodyBean.logo, iv_storeImg, getImageOptions(com.normelin.royal_home.R.drawable.default_shop_logo_over));
            tv_store_name.setText(bodyBean.storename);
            storeName = com.alrevex.utils.StringUtil.isEmpty(bodyBean.storename) ? "" : bodyBean.storename;
            // hprate is halved for the RatingBar, so 9 shows as 4.5 stars. The text label is
            // formatted separately by StoreUtil.getStarScore.
            seekbar.setRating(bodyBean.hprate / 2f);
            tv_hprate.setText(StoreUtil.getStarScore(bodyBean.hprate));
            // 楼层，floorid为0时显示为其他
            if (bodyBean.floorid == 0) {
                bodyBean.market_floor_name = "其他";
            }
            tv_floor.setText(bodyBean.market_floor_name);
            // Values are placed inside an HTML font tag so only the number is highlighted. The
            // member count is formatted by StoreUtil.getWanNumStr first.
            tvSaleLianyingNum.setText(Html.fromHtml("本月销售额 <font color='#FF4E3E'>" + bodyBean.month_sales_amount + "</font>"));
            tvVipLianyingNum.setText(Html.fromHtml("会员 <font color='#FF4E3E'>" + StoreUtil.getWanNumStr("" + bodyBean.memberCount, false) + "</font>"));
        }
    }

    /**
     * 功能：结算成功后关闭页面.接受EventBus
     */
    @Subscriber(tag = "tag_account_settlement_success")
    public void onAccountSettlementSuccess(MBaseEvent baseEvent) {
        // Any settlement-success event closes this screen. The isFinishing check avoids calling
        // finish a second time.
        if (!isFinishing()) {
            finish();
        }
    }

}
