/*
 * Runs a goods search against a related store and shows the matches in a swipe-menu list, where
 * each row's right-side swipe action copies that goods item into the current store. onMBaseCreate
 * reads the related store id and type from the intent extras, derives the own store type, then
 * initViews wires the adapter, the swipe menu and the search box. A search click goes through
 * searchGoodsList to showResult, and a swipe click goes through copyFunc and copyGoods to
 * showSuccessDialog. relStoreType picks both the detail screen for a row click and the management
 * screen after a copy. The dialog field is shared by showSuccessDialog and onDestroy.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import city_list.lib.copy.ClearEditText;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsManageActivity;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.goodscopy.GoodsManagerMoveCopyApi;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.bean.shoppingmall.StoreCopyMoveResponse;
import com.alrevex.utils.KeyBoardUtil;
import com.alrevex.widget.swipemenurecyclerview.Closeable;
import com.alrevex.widget.swipemenurecyclerview.OnSwipeMenuItemClickListener;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenu;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuCreator;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuItem;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 批发商搜索界面
 */
public class HeadStoreProductListSearchActivity extends MBaseActivity implements View.OnClickListener {

    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    private TextView tvTip;
    private LinearLayout noResult;
    private RelativeLayout content;
    /**
     * Only seeds the adapter at construction; later code reads and clears the list through
     * adapter.getDataList(), and results arrive through adapter.notifyData.
     */
    private ArrayList<BranchGoodsListResponse.BodyBean> dataList;
    private HeadStoreProductListAdapter adapter;
    /**
     * Set once in onMBaseCreate from the application's takeaway flag (1 when takeaway, else 0) and
     * passed to copyGoods as the own store type.
     */
    private int myStoreType;//0:超市商品 1:外卖商品

    /**
     * Keep "" and 1 only when the activity starts with no extras; when extras exist but lack
     * "rel_store_id", Bundle.getString returns null.
     */
    private String relStoreId = "";
    private int relStoreType = 1;//0:超市商品 1:外卖商品

    private ClearEditText mSearchEditText;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingmall_search);

        // Both the intent and its extras are checked, because Intent.getExtras returns null when
        // nothing was put.
        if (getIntent() != null && getIntent().getExtras() != null) {
            relStoreId = getIntent().getExtras().getString("rel_store_id");
            relStoreType = getIntent().getExtras().getInt("rel_store_type", 1);
        }

        // This value is read only here, while searchGoodsList reads the application flag again on
        // every call.
        myStoreType = RoyalApplication.getInstance().isTakeaway() ? 1 : 0;

        initViews();
    }


    /**
     * Sends the keyword with the own store type, the current store id from Home.storid and the
     * related store type and id, under the tag "searchGoodsList". A success response is handed to
     * showResult, and an error shows the server's message as a toast.
     */
    private void searchGoodsList(String goodsName) {
        GoodsManagerMoveCopyApi.searchGoodsList(goodsName,
                RoyalApplication.getInstance().isTakeaway() ? 1 : 0,
                Home.storid,
                relStoreType,
                relStoreId,
                "searchGoodsList", new BaseMetaCallBack<BranchGoodsListResponse>() {
                    @Override
                    public void onSuccess(BranchGoodsListResponse response, int id_) {
                        // The response arrives asynchronously, so the views are left alone if the
                        // activity is already finishing.
                        if (HeadStoreProductListSearchActivity.this.isFinishing()) {
                            return;
                        }
                        showResult(response.getBody());
                    }

                    @Override
                    public void onError(int error, String errMsg, int id_) {
                        showToast(errMsg);
                    }
                });
    }

    /**
     * A null or empty list hides the content area and shows the no-result view without touching
     * the adapter. For example, zero items leave the previous rows in the adapter but hidden.
     * Otherwise the adapter receives the new list.
     */
    private void showResult(List<BranchGoodsListResponse.BodyBean> goodsList) {
        if (goodsList == null || goodsList.size() <= 0) {
            content.setVisibility(View.GONE);
            noResult.setVisibility(View.VISIBLE);
        } else {
            adapter.notifyData(goodsList);
            content.setVisibility(View.VISIBLE);
            noResult.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.tv_search) {
            // The keyword is sent exactly as typed, with no trimming, so an empty box also issues
            // a request with "".
            String keyWord = mSearchEditText.getText().toString();
            searchGoodsList(keyWord);
            // The keyboard is closed after the request is started; the result comes back later
            // through the callback.
            KeyBoardUtil.closeKeybord(mSearchEditText, this);
        } else if (id == R.id.ll_no_result) {
            // This branch searches with an empty keyword.
            searchGoodsList("");
        }
    }

    private void initViews() {
        swipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.swipeMenuRecyclerView);
        tvTip = (TextView) findViewById(R.id.tvTip);
        noResult = (LinearLayout) findViewById(R.id.ll_no_result);
        // The content id is resolved from the com.alrevex R class, not from this module's R.
        content = (RelativeLayout) findViewById(com.alrevex.R.id.content);

        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeMenuRecyclerView.setHasFixedSize(true);

        // Both fields are assigned by their declaration initialisers, which run before
        // onMBaseCreate, so they are non-null here.
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        dataList = new ArrayList<>();
        adapter = new HeadStoreProductListAdapter(dataList);
        // Returns early when the adapter or its list is missing, or when the position is past the
        // list's end. Otherwise relStoreType 0 opens GoodsDetailsActivity with the extra
        // "GoodsId", and any other value opens TakeAwayFoodDetailActivity with "key_goods_id".
        adapter.setOnItemClickListener(position -> {
            if (adapter == null) {
                return;
            }

            if (adapter.getDataList() == null) {
                return;
            }

            if (adapter.getDataList().size() <= position) {
                return;
            }

            if (relStoreType == 0){
                Intent intent1 = new Intent(HeadStoreProductListSearchActivity.this, GoodsDetailsActivity.class);
                intent1.putExtra("GoodsId", adapter.getData(position).getGoodsid());
                startActivity(intent1);
            } else {
                Intent intent = new Intent(HeadStoreProductListSearchActivity.this, TakeAwayFoodDetailActivity.class);
                intent.putExtra("key_goods_id", adapter.getData(position).getGoodsid());
                startActivity(intent);
            }
        });
        swipeMenuRecyclerView.setAdapter(adapter);

        mSearchEditText = ((ClearEditText) findViewById(R.id.et_search));

        // The keyboard's action key fires a click on tv_search, so typed and tapped searches share
        // onClick; returning false leaves the editor's default handling in place.
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                findViewById(R.id.tv_search).performClick();
                return false;
            }
        });

        // Clearing the box empties the adapter's list and shows the no-result view locally,
        // without a server request.
        mSearchEditText.setCallback(new ClearEditText.ClearEditTextCallback() {
            @Override
            public void clearSearchContent() {
                if (adapter != null) {
                    adapter.getDataList().clear();
                    adapter.notifyDataSetChanged();
                    content.setVisibility(View.GONE);
                    noResult.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still showing is dismissed and the reference dropped, so it is not left
        // attached to the finished activity's window.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }


    /**
     * Adds exactly one item to the right menu and nothing to the left menu. The item is card_high
     * pixels wide and MATCH_PARENT high, so it matches the row's height.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.card_high);



            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            {


                SwipeMenuItem moveToWarehouse = new SwipeMenuItem(HeadStoreProductListSearchActivity.this)
                        .setBackgroundDrawable(R.drawable.menu_red_selector)
                        .setText("一键复制")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                rightMenu.addMenuItem(moveToWarehouse);
            }

        }
    };


    /**
     * The right menu holds a single item, so menuPosition is not checked and any right-side click
     * starts a copy.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before the copy starts, so the row slides back whatever the
            // copy's outcome.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            // -1: 右侧菜单
            if (direction == -1) {
                copyFunc(adapterPosition);
            }
        }
    };


    /**
     * The dialog is kept in the field so that onDestroy can dismiss it. Its second button opens
     * the goods management screen for relStoreType 0 and the takeaway goods management screen
     * otherwise, then finishes this search screen.
     */
    private void showSuccessDialog() {
        dialog = DialogUtil.getOkCancelTipBlackDialog(this, "", "\n1件商品一键复制成功\n", "确定", "查看商品",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (relStoreType == 0){
                            ActivityJumpManager.toGoodsManagementActivity(HeadStoreProductListSearchActivity.this);
                        } else {
                            intentInto(TakeAwayGoodsManageActivity.class);
                        }

                        finish();
                    }
                }, false);
        dialog.show();
    }

    /**
     * 商品复制接口
     *
     * @param goodsId
     * @param relStoreType
     * @param relStoreId
     */
    private void copyGoods(int position, String goodsId, int myStoreType, String myStoreId, int relStoreType, String relStoreId) {


        // The wait dialog stays up until one of the callbacks closes it.
        showMBaseWaitDialog("正在一键复制商品");
        GoodsManagerMoveCopyApi.copyGoods(
                goodsId,
                myStoreType,
                myStoreId,
                relStoreType,
                relStoreId,
                "copyGoods", new BaseMetaCallBack<StoreCopyMoveResponse>() {
                    @Override
                    public void onSuccess(StoreCopyMoveResponse getStoreCopyOrMoveResponse, int id_) {
                        if (HeadStoreProductListSearchActivity.this.isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();


                        // Success needs a body, a success model and a count above zero. For
                        // example, a count of 1 shows the success dialog, while a count of 0 or a
                        // missing body shows the already-exists toast.
                        if (getStoreCopyOrMoveResponse.getBody() != null
                                && getStoreCopyOrMoveResponse.getBody().getSuccessModel() != null
                                && getStoreCopyOrMoveResponse.getBody().getSuccessModel().getNum() > 0) {
                            showSuccessDialog();
                        } else {
                            ToastUtil.show("所选商品已存在与您出售中商品或仓库，无法重复复制");
                        }

                    }

                    @Override
                    public void onError(int error, String errMsg, int id_) {
                        // The wait dialog is closed before the toast, so a failed request does not
                        // leave the screen blocked.
                        closeMBaseWaitDialog();
                        ToastUtil.show(errMsg);
                    }
                });
    }

    /**
     * Holds only the success dialog; it is reassigned on each successful copy.
     */
    private Dialog dialog;

    /**
     * 一键复制
     *
     * @param adapterPosition
     */
    private void copyFunc(int adapterPosition) {

        // Positions at or past the item count are ignored, because the list can change between the
        // swipe and the click.
        if (adapter == null || adapter.getItemCount() <= adapterPosition) {
            return;
        }
        BranchGoodsListResponse.BodyBean data = adapter.getData(adapterPosition);
        // hasCopy is checked before canCopy, so an item already copied gets the duplicate message
        // even when it is also not copyable. Only items that pass both checks reach copyGoods,
        // with Home.storid as the own store id.
        if (data.isHasCopy()) {
            ToastUtil.show("该商品已存在您的出售中商品或仓库，无法重复复制");
        } else {
            if (data.isCanCopy()) {
         copyGoods(adapterPosition, data.getGoodsid(), myStoreType, Home.storid, relStoreType, relStoreId);
            } else {
                ToastUtil.show("该商品不支持一键复制");
            }
        }
    }
}
