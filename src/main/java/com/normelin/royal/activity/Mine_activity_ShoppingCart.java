/*
 * Shows the signed-in user's shopping cart as expandable store groups of items, with a separate
 * list of invalid items and a footer showing the selected count and total. Each resume or
 * pull-down refresh fetches the cart, and parseResult refills both lists in place, expands every
 * group and picks which layout to show. It then starts a second request for red-packet info for
 * the listed stores. Selection flags live on the group and item beans, which the select-all box,
 * the total calculation and the adapter (given the same list) all share. The top-right button
 * toggles isEdit, which turns the settlement button into delete and stops group taps opening the
 * store.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_ShoppingCartAdapter;
import com.normelin.royal.adapter.ShoppingCarInvalidGoodsAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollExpandbleListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shareredpacket.StoreRedPacketInfoResponse;
import com.alrevex.bean.shopcart.GetCartListResponse;
import com.alrevex.bean.shopcart.ShopChatChild;
import com.alrevex.bean.shopcart.ShopChatGroup;
import com.alrevex.bean.shopcart.ShoppingCartBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.views.dialogs.EditBuyNumberDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 购物车
 */

public class Mine_activity_ShoppingCart extends BaseActivity implements
        View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {


    private PullToRefreshView mPullToRefreshView;
    private ScrollExpandbleListView mShoppingCart;
    private Mine_adapter_ShoppingCartAdapter adapter;
    /**
     * Store groups shared with the adapter. This list object is created once and only cleared and
     * refilled, so the adapter keeps seeing current data.
     */
    private List<ShopChatGroup> list;
    private TextView mNum;
    private TextView mMoney;
    /**
     * Select-all checkbox. Unchecked again on resume and header refresh, because a reload brings
     * new selection states from the server.
     */
    public CheckBox mQuangxuan;
    /**
     * Sum of sale price times quantity over selected items. calculationMoneyAndNUmber resets it to
     * zero and rebuilds it on each call.
     */
    public double acountMoney = 0;
    /**
     * Total quantity of selected items, counted in units rather than rows.
     */
    public int acount = 0;
    /**
     * Set by the select-all box, and reset to false on resume and header refresh.
     */
    public boolean whetherSelectAll = false;

    private TextView tv_settlement;
    private LinearLayout layout_showNoGoods;
    private LinearLayout layout_showHaveGoods;
    private LinearLayout layout_total;
    private TextView tv_shopping;
    private ShoppingCarInvalidGoodsAdapter invalidGoodsAdapter;
    /**
     * Invalid items shared with invalidGoodsAdapter, refilled in place just like list.
     */
    private List<ShopChatChild> invalidList;
    /**
     * Keeps at least one integer digit and exactly two decimals, so 0.3 is shown as "0.30" and
     * 12.5 as "12.50".
     */
    private DecimalFormat df = new DecimalFormat("##########0.00");
    private EditBuyNumberDialog editBuyNumberDialog;
    private LoadingDialog loading;

    /**
     * False in checkout mode and true in delete mode. It decides what the settlement button does
     * and whether group taps open the store.
     */
    public boolean isEdit = false;
    private Gson gson;
    private ListViewInScrollView lv_invalid_goods;
    private TextView tv_clear_invalid_goods;
    private TopView topbar;
    private Dialog myDialog;
    /**
     * Set when deleteCartApi gets an empty id string. While it is true, a successful delete
     * empties the cart locally instead of reloading it.
     */
    private boolean isClearCart = false;
    /**
     * Maps store id to that store's red-packet activities. It is cleared on each cart parse and
     * filled by the red-packet response.
     */
    Map<String, List<RedPacketActivityInfoBean>> mRedPacketMap = new HashMapNotNull<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_shoppingcart);
        initViews();
    }

    /**
     * Binds views and wires listeners. This must run before onResume, because the cart request
     * callbacks use loading, the adapters and the layouts set up here.
     */
    private void initViews() {
        topbar = (TopView) findViewById(R.id.topbar);
        setTitle("购物车");
        topbar.getTv_right().setText("编辑");
        topbar.setRightTxtVListener(this);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setWheatherbuttomRefresh(false);
        mShoppingCart = (ScrollExpandbleListView) findViewById(R.id.lv_shopchat);
        // Universal Image Loader listener that pauses image loading while the list scrolls and
        // while it flings, then resumes it.
        mShoppingCart.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(), true, true));
        mShoppingCart
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        // Opens the store page only outside edit mode. Returning true consumes the
                        // tap, so groups never collapse and stay expanded as parseResult left
                        // them.
                        if (!isEdit){
                            ActivityJumpManager.toNewStoreInfoActivity(Mine_activity_ShoppingCart.this, list.get(groupPosition).getS_userid(), list.get(groupPosition).getStoreid());
                        }
                        return true;
                    }
                });
        mQuangxuan = (CheckBox) findViewById(R.id.cb_qx);
        mNum = (TextView) findViewById(R.id.tv_num);
        mMoney = (TextView) findViewById(R.id.tv_mony);
        tv_settlement = (TextView) findViewById(R.id.tv_settlement);
        tv_settlement.setOnClickListener(this);

        list = new ArrayList<ShopChatGroup>();
        adapter = new Mine_adapter_ShoppingCartAdapter(Mine_activity_ShoppingCart.this, list);
        mShoppingCart.setAdapter(adapter);

        mQuangxuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the checkbox state to every group and every item (1 for checked, 0 for
                // unchecked), then recomputes the totals and redraws the list.
                if (mQuangxuan.isChecked()) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelectState(1);
                        int iii = list.get(i).getChildren().size();
                        for (int j = 0; j < iii; j++) {
                            list.get(i).getChildren().get(j)
                                    .setChildSelectState(1);
                        }
                    }
                    whetherSelectAll = true;
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelectState(0);
                        int iii = list.get(i).getChildren().size();
                        for (int j = 0; j < iii; j++) {
                            list.get(i).getChildren().get(j)
                                    .setChildSelectState(0);
                        }
                    }
                    whetherSelectAll = false;
                }
                calculationMoneyAndNUmber();
                adapter.notifyDataSetChanged();
            }
        });
        layout_showHaveGoods = (LinearLayout) findViewById(R.id.layout_showHaveGoods);
        layout_showNoGoods = (LinearLayout) findViewById(R.id.layout_showNoGoods);
        layout_total = (LinearLayout) findViewById(R.id.layout_total);
        tv_shopping = (TextView) findViewById(R.id.tv_shopping);
        tv_shopping.setOnClickListener(this);

        lv_invalid_goods = (ListViewInScrollView) findViewById(R.id.lv_invalid_goods);

        tv_clear_invalid_goods = (TextView) findViewById(R.id.tv_clear_invalid_goods);
        tv_clear_invalid_goods.setOnClickListener(this);
        invalidList = new ArrayList<ShopChatChild>();
        invalidGoodsAdapter = new ShoppingCarInvalidGoodsAdapter(
                Mine_activity_ShoppingCart.this, invalidList);
        lv_invalid_goods.setAdapter(invalidGoodsAdapter);

        lv_invalid_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping an invalid item opens its goods detail page, using the item's gid.
                Intent intent = new Intent(Mine_activity_ShoppingCart.this,
                        GoodsDetailsActivity.class);
                intent.putExtra("GoodsId", invalidList.get(position).getGid());
                startActivity(intent);
            }
        });
        gson = new Gson();
        // One loading dialog is shared by all requests. Each request shows it in onBefore and
        // dismisses it in onAfter.
        loading = new LoadingDialog(this, "加载中...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the footer before reloading. parseResult resets the count text but does not
        // recompute the money.
        mMoney.setText("0.00");
        mQuangxuan.setChecked(false);
        whetherSelectAll = false;
        getCartListApi();
    }

    /**
     * Joins store ids with commas and no trailing comma, so ["12","34"] becomes "12,34". It then
     * stores each returned entry under its store id and hands the whole map to the adapter.
     */
    private void requestShoppingCartRedPacketInfo(List<String> storeList) {
        StringBuilder storeIdBuilder = new StringBuilder();
        for (int i = 0; i < storeList.size(); i++) {
            storeIdBuilder.append(storeList.get(i) + (i < storeList.size() - 1 ? "," : ""));

        }
        String storeIds = storeIdBuilder.toString().trim();
        int code = ConsumerRedPacketApi.getStoreRedPacketActivityInfo(Home.cityId, storeIds, new BaseMetaCallBack<StoreRedPacketInfoResponse>() {
            @Override
            public void onSuccess(StoreRedPacketInfoResponse response, int id) {
                if (response.body != null) {
                    for (int i = 0; i < response.body.size(); i++) {
                        StoreRedPacketInfoResponse.StoreRedPacketInfoBody redPacketInfoBody = response.body.get(i);
                        // Entries with an empty store id are skipped. A later entry for the same
                        // id replaces an earlier one.
                        if (!StringUtil.isEmpty(redPacketInfoBody.getStoreId())) {
                            mRedPacketMap.put(redPacketInfoBody.getStoreId(), redPacketInfoBody.getTypeModes());
                        }
                    }
                    adapter.setRedPacketInfos(mRedPacketMap, false);
                }
            }

            @Override
            public void onError(int errorcode, String errormsg, int id) {
                Logger.d(errormsg);
            }
        });
        // Any return code other than -1 is logged with its message from ParamVerifyCodeContainer.
        if (code != -1) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }

    @Override
    public void onClick(View v) {
        // The top-right button is checked before the switch and returns early. Each tap swaps the
        // labels, shows or hides the totals bar, and then flips isEdit.
        if (v.getId() == topbar.getTv_right().getId()) {
            if (!isEdit) {
                topbar.getTv_right().setText("完成");
                tv_settlement.setText("删除");
                layout_total.setVisibility(View.GONE);
            } else {
                topbar.getTv_right().setText("编辑");
                tv_settlement.setText("去结算");
                layout_total.setVisibility(View.VISIBLE);
            }
            isEdit = !isEdit;
            return;
        }
        switch (v.getId()) {
            case R.id.tv_settlement:
                // Collects the cart ids of selected items across all groups, each followed by a
                // comma. For example, selected ids 7 and 9 give "7,9,".
                StringBuilder carids = new StringBuilder();
                if (list.size() > 0) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        if (list.get(i).getChildren() != null && list.get(i).getChildren().size() > 0) {
                            for (ShopChatChild shopChatChild : list.get(i).getChildren()) {
                                if (shopChatChild.getChildSelectState() == 1) {
                                    carids.append(shopChatChild.getCarid());
                                    carids.append(",");
                                }
                            }
                        }
                    }

                    // A length above 1 means at least one id was added. The trailing comma is
                    // removed before use, giving "7,9". In edit mode the ids go to a
                    // confirm-then-delete dialog; otherwise checkout needs a network and opens the
                    // confirmation screen with them. When list is empty, nothing happens and no
                    // toast is shown.
                    if (carids.length() > 1) {
                        if (isEdit) {//编辑中，删除
                            showCleanCartDailog("确定要删除所选商品？", carids.deleteCharAt(carids.length() - 1).toString());
                        } else {
                            if (AppTools.checkNetworkEnable(Mine_activity_ShoppingCart.this)) {
                                carids.deleteCharAt(carids.length() - 1);
                                Intent intent = new Intent(Mine_activity_ShoppingCart.this, ShopCardConfirmationActivity.class);
                                intent.putExtra("carid", carids.toString());
                                startActivity(intent);
                            } else {
                                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
                            }
                        }
                    } else {
                        AppTools.showToast(getApplicationContext(), "请选择商品");
                    }
                }
                break;
            case R.id.tv_shopping:
                // The empty-cart button opens Home with isShopping set to true.
                Intent intent = new Intent(this, Home.class);
                intent.putExtra("isShopping", true);
                startActivity(intent);
                break;
            case R.id.tv_clear_invalid_goods:
                // Deletes every invalid item at once, with no confirmation. The ids are joined the
                // same way as above, and the list reloads after the delete succeeds.
                StringBuilder carids2 = new StringBuilder();
                if (invalidList.size() > 0) {
                    for (int i = 0; i < invalidList.size(); i++) {
                        carids2.append(invalidList.get(i).getCarid());
                        carids2.append(",");
                    }
                    deleteCartApi(carids2.deleteCharAt(carids2.length() - 1).toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the cart for the login id. Success goes to parseResult, and onAfter hides the
     * loading dialog and ends both refresh indicators. If the activity is finishing, only the
     * dialog is dismissed.
     */
    private void getCartListApi() {
        int code = ApiManager.getCartList(AppTools.getLoginId(), new BaseMetaCallBack<GetCartListResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loading.show();
            }

            @Override
            public void onSuccess(GetCartListResponse response, int id) {
                if (isFinishing()) return;
                parseResult(response);
            }

            @Override
            public void onError(int errorcode, String errormsg, int id) {
                if (isFinishing()) return;
                AppTools.showToast(Mine_activity_ShoppingCart.this, errormsg);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (isFinishing()) {
                    loading.dismiss();
                    return;
                }
                loading.dismiss();
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        });
        Logger.d("getCartList codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(code));
    }

    /**
     * Rebuilds the screen from a cart response. It clears both lists and the red-packet map first,
     * so no data from an earlier load survives.
     */
    private void parseResult(GetCartListResponse response) {
        list.clear();
        invalidList.clear();
        mNum.setText("共0件");
        List<ShopChatGroup> storeList = new ArrayList<ShopChatGroup>();
        List<String> storeIdList = new ArrayList<>();
        mRedPacketMap.clear();
        if (response.body != null) {
            if (response.body.goodsList != null) {
                storeList.addAll(response.body.goodsList);
                // The red-packet request is sent only when there is at least one store group. It
                // passes the store ids in group order.
                if (storeList.size() > 0) {
                    for (int i = 0; i < storeList.size(); i++) {
                        storeIdList.add(storeList.get(i).getStoreid());
                    }
                    requestShoppingCartRedPacketInfo(storeIdList);
                }
            }
            if (response.body.ivldGoodsList != null) {
                invalidList.addAll(response.body.ivldGoodsList);
            }
        }
        if (storeList != null && storeList.size() > 0) {
            list.addAll(storeList);
            // Every group is expanded after the data is added, because group taps never toggle
            // expansion.
            for (int i = 0; i < list.size(); i++) {
                mShoppingCart.expandGroup(i);
            }
        }


        adapter.notifyDataSetChanged();
        invalidGoodsAdapter.notifyDataSetChanged();
        // Three layouts are possible. With valid goods, the cart and the edit button are shown,
        // plus the clear-invalid button if any invalid items exist. With only invalid goods, the
        // cart is shown without the edit button. With nothing, the empty layout is shown.
        if (list != null && list.size() > 0) {
            layout_showHaveGoods.setVisibility(View.VISIBLE);
            layout_showNoGoods.setVisibility(View.GONE);
            topbar.getTv_right().setVisibility(View.VISIBLE);
            if (invalidList != null && invalidList.size() > 0) {
                tv_clear_invalid_goods.setVisibility(View.VISIBLE);
            } else {
                tv_clear_invalid_goods.setVisibility(View.GONE);
            }
        } else if (list.size() == 0 && invalidList.size() > 0) {
            layout_showHaveGoods.setVisibility(View.VISIBLE);
            layout_showNoGoods.setVisibility(View.GONE);
            topbar.getTv_right().setVisibility(View.GONE);
            tv_clear_invalid_goods.setVisibility(View.VISIBLE);
        } else {
            layout_showHaveGoods.setVisibility(View.GONE);
            layout_showNoGoods.setVisibility(View.VISIBLE);
            topbar.getTv_right().setVisibility(View.GONE);
            tv_clear_invalid_goods.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a new quantity for one cart row. The given bean is updated and totals recomputed only
     * after the server accepts, so a failed edit leaves the old quantity on screen.
     */
    private void editCartApi(String carid, final int number, final ShopChatChild childBean) {
        int code = ApiManager.editCart(carid, number, AppTools.getLoginId(),
                new BaseMetaCallBack<BaseMetaResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loading.show();
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int id) {
                        if (isFinishing()) return;
                        childBean.setNumber(number);
                        calculationMoneyAndNUmber();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errorcode, String errormsg, int id) {
                        AppTools.showToast(Mine_activity_ShoppingCart.this, errormsg);
                    }

                    @Override
                    public void onAfter(int id) {
                        // The dialog is dismissed before the finishing check, so it is closed even
                        // when the activity is going away.
                        loading.dismiss();
                        if (isFinishing()) return;
                        super.onAfter(id);
                    }
                });
        Logger.d("editCart  codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(code));
    }

    /**
     * Deletes the given comma-joined cart ids. An empty id string marks the request as a
     * whole-cart clear.
     */
    private void deleteCartApi(String carid) {
        if (AppTools.isEmptyString(carid)) {
            isClearCart = true;
        }
        int code = ApiManager.deleteCart(carid, AppTools.getLoginId(),
                new BaseMetaCallBack<BaseMetaResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loading.show();
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int id) {
                        if (isFinishing()) return;
                        // A whole-cart clear empties the list locally, clears ShoppingCartBean and
                        // shows the empty layout. Any other delete reloads the cart, so
                        // parseResult rebuilds the lists and visibility.
                        if (isClearCart) {
                            layout_showHaveGoods.setVisibility(View.GONE);
                            layout_showNoGoods.setVisibility(View.VISIBLE);
                            topbar.getTv_right().setVisibility(View.GONE);
                            list.clear();
                            adapter.notifyDataSetChanged();
                            ShoppingCartBean.clear();
                        } else {
                            getCartListApi();
                        }
                    }

                    @Override
                    public void onError(int errorcode, String errormsg, int id) {
                        AppTools.showToast(Mine_activity_ShoppingCart.this, errormsg);
                    }

                    @Override
                    public void onAfter(int id) {
                        loading.dismiss();
                        if (isFinishing()) return;
                        super.onAfter(id);
                    }
                });
        Logger.d("deleteCart codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(code));
    }

    /**
     * Walks every group and every item, adding only items whose select state is 1. Groups with
     * null children are skipped. For example, selected items at 12.5 × 2 and 3.0 × 1 give acount 3
     * and acountMoney 28.0, shown as "共3件" and "28.00".
     */
    public void calculationMoneyAndNUmber() {
        acountMoney = 0;
        acount = 0;
        int iiiii = list.size();
        for (int j = 0; j < iiiii; j++) {
            if (list.get(j).getChildren() != null) {
                int iiii = list.get(j).getChildren().size();
                for (int i = 0; i < iiii; i++) {
                    if (list.get(j).getChildren().get(i).getChildSelectState() == 1) {
                        acountMoney = acountMoney
                                + (list.get(j).getChildren().get(i).getSale_price() * list
                                .get(j).getChildren().get(i).getNumber());
                        acount = acount
                                + list.get(j).getChildren().get(i).getNumber();
                    }
                }
            }
        }
        mNum.setText("共" + String.valueOf(acount) + "件");
        mMoney.setText(df.format(acountMoney));
    }


    /**
     * Public pass-through to editCartApi, with the same success-only bean update.
     */
    public void editGoods(String carid, int number, ShopChatChild childBean) {
        editCartApi(carid, number, childBean);
    }

    /**
     * Public pass-through to deleteCartApi. An empty string here triggers the whole-cart clear
     * path.
     */
    public void deleteGoodsInCart(String carid) {
        deleteCartApi(carid);
    }

    /**
     * Any earlier dialog is dismissed first, so only one is open at a time. OK starts the delete
     * and closes the dialog; cancel only closes it.
     */
    private void showCleanCartDailog(String msg, final String carids) {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_tishi);
        tv_msg.setText(msg);
        myDialog = DialogUtil.createOkCancleDialog2(view, this, "提示",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCartApi(carids);
                        myDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
        myDialog.show();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mMoney.setText("0.00");
        mQuangxuan.setChecked(false);
        whetherSelectAll = false;
        getCartListApi();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getCartListApi();
    }

    /**
     * Builds a new quantity dialog each time, passing the current count, txt as the inventory, and
     * type 1. OK reads the chosen count from the clicked view's tag as an Integer and sends it
     * through editCartApi.
     */
    public void showEditBuyNumberDialog(final String carid, int buyNumber, int txt, final ShopChatChild childBean) {

        editBuyNumberDialog = new EditBuyNumberDialog(this);
        editBuyNumberDialog.setBuyNumbers(buyNumber);
        editBuyNumberDialog.setInventory(txt);
        editBuyNumberDialog.setType(1);
        editBuyNumberDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int buyNumber = (Integer) v.getTag();
                editCartApi(carid, buyNumber, childBean);
                editBuyNumberDialog.dismiss();
            }
        });

        editBuyNumberDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editBuyNumberDialog.isShowing()) {
                    editBuyNumberDialog.dismiss();
                }
            }
        });

        // An empty EditText is set as the dialog's view before it is shown.
        EditText editText = new EditText(this);
        editText.setText("");
        editBuyNumberDialog.setView(editText);
        editBuyNumberDialog.show();
    }

}
