/*
 * Shows a paged, pull-to-refresh list of old goods fetched through TakeAwayGoodsManageApi. Each
 * row can be deleted after a confirm dialog, or opened in TakeAwayGoodsReleaseActivity.
 * mCurrentPage is the shared paging state: a header pull, the subscribed add event and a delete
 * that empties the list reset it to 1; a footer pull increments it; a failed later page rolls it
 * back. MBaseLayoutContainer switches between loading, content, empty and network-error views, and
 * tapping it retries the load. Pending requests are cancelled in onDestroy.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayOldGoodsListResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TakeAwayOldGoodsManageActivity extends MBaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private RecyclerView mRecyclerView;
    private CommonAdapter<TakeAwayOldGoodsListResponse.BodyBean> mAdapter;
    /**
     * The adapter is built on this same list, so clear and addAll followed by a notify are how
     * rows change.
     */
    private List<TakeAwayOldGoodsListResponse.BodyBean> mDataList=new ArrayList<TakeAwayOldGoodsListResponse.BodyBean>();
    /**
     * One-based page index sent with each list request.
     */
    private int mCurrentPage=1;
    /**
     * A reply with exactly this many items is taken as a sign that another page may exist.
     */
    private final int PAGE_SIZE=20;


    private PullToRefreshView pullToRefresh;
    MBaseLayoutContainer mBaseLayoutContainer;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_old_goods_manage);
        findViewById(R.id.iv_back_arrow).setOnClickListener(this);

        pullToRefresh = (PullToRefreshView) findViewById(R.id.pull_to_refresh);

        pullToRefresh.setOnFooterRefreshListener(this);
        pullToRefresh.setOnHeaderRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(com.alrevex.api.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        mDataList.clear();
        // Kept in mAdapter so requestData and the delete callback can notify it.
        mRecyclerView.setAdapter(mAdapter=new CommonAdapter<TakeAwayOldGoodsListResponse.BodyBean>(this, R.layout.item_take_away_old_goods_manage_layout, mDataList) {
            @Override
            protected void convert(ViewHolder holder, final TakeAwayOldGoodsListResponse.BodyBean item, int position) {
                ImageLoader.getInstance().displayImage(item.getMainPic(),(ImageView) holder.getView(R.id.iv_goods_img),
                        ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));

                HtmlUtil.setTextWithHtml((TextView) holder.getView(R.id.tv_goods_name),item.getGoodsName());
                holder.setText(R.id.tv_goods_price,String.format("¥ %s",item.getMinPrice()));
                holder.setText(R.id.tv_goods_sale_count,String.format("已售%s件",item.getSales()));
                holder.setText(R.id.tv_goods_stock_count,String.format("库存%s件",item.getInventory()));
                holder.setOnClickListener(R.id.btn_delete_goods, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion always goes through the confirm dialog first; no request is
                        // sent until its right button is pressed.
                        deleteConfirmDialog(item.getGoodsid());
                    }
                });
                holder.setOnClickListener(R.id.btn_change_to_take_away_goods, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       Intent intent=new Intent(TakeAwayOldGoodsManageActivity.this,TakeAwayGoodsReleaseActivity.class);
                       // The goods id is sent as a string extra together with a true boolean under
                       // the second key.
                       intent.putExtra("key_bundle_data_1",String.valueOf(item.getGoodsid()));
                       intent.putExtra("key_bundle_data_2",true);
                       startActivity(intent);
                    }
                });
            }
        });

        mBaseLayoutContainer =new MBaseLayoutContainer(pullToRefresh);

        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View id, View id2, IMBaseLayout layout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });

        // The loading view is shown before the first request; later loads rely on the pull view's
        // own indicators.
        mBaseLayoutContainer.showLoadingViewProgress();

        requestData();


    }

    private void requestData() {
        TakeAwayGoodsManageApi.getTakeAwayOldGoodsList(mCurrentPage, PAGE_SIZE, new BaseMetaCallBack<TakeAwayOldGoodsListResponse>() {
            @Override
            public void onSuccess(TakeAwayOldGoodsListResponse response, int extra) {
               // Replies that arrive while the activity is finishing are dropped so no views are
               // touched.
               if(isFinishing())return;
                // Both indicators are stopped because this callback cannot tell whether a header
                // or a footer pull started the request.
                pullToRefresh.onFooterRefreshComplete();
                pullToRefresh.onHeaderRefreshComplete();
                if (response.getBody() != null && response.getBody().size()>0 ) {
                    // Page 1 replaces the list and swaps in the content view; later pages append
                    // to it.
                    if (mCurrentPage==1) {
                        mDataList.clear();
                        mBaseLayoutContainer.showContentView();
                    }
                    mDataList.addAll(response.getBody());
                    mAdapter.notifyDataSetChanged();
                    // For example, 20 items keep load-more on, while 7 items turn it off.
                    pullToRefresh.setEnablePullLoadMoreDataStatus(response.getBody().size()==PAGE_SIZE);
                }else {

                    // An empty first page shows the empty view and posts an empty-string event
                    // under the empty tag; an empty later page only stops load-more, and
                    // mCurrentPage stays on that page.
                    if (mCurrentPage==1) {
                        mBaseLayoutContainer.showEmptyView();
                        EventBus.getDefault().post(new MBaseEvent(""),"tag_take_away_old_goods_empty");
                        //显示空布局
                    }else{
                        pullToRefresh.setEnablePullLoadMoreDataStatus(false);
                    }

                }
            }

            @Override
            public void onError(int status, String error, int extra) {
                if(isFinishing())return;
                pullToRefresh.onFooterRefreshComplete();
                pullToRefresh.onHeaderRefreshComplete();
                // On page 1 the error view is shown and a tap on it retries. A later page is
                // rolled back so that the next footer pull asks for it again: page 3 fails, drops
                // to 2, and the next pull increments back to 3.
                if (mCurrentPage==1) {
                    mBaseLayoutContainer.showInternetExceptionView();
                }else{
                    mCurrentPage--;
                }
                showToast(error);
            }
        },this);
    }

    private void deleteConfirmDialog(final int gid) {
        final MBaseSimpleDialog simpleDialog = new MBaseSimpleDialog(this, "", "您确定删除该商品吗？", "取消", "确定");
        simpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View id, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View id, Dialog dialog) {
                deleteOldGoods(gid);
            }
        });
        simpleDialog.show();
    }

    private void deleteOldGoods(final int gid) {
        // The wait dialog is closed on success, on error, or right away when the call reports a
        // parameter-check code.
        showMBaseWaitDialog();

        // Any returned code other than -1 is treated as a failed parameter check and shown as the
        // message that ParamVerifyCodeContainer maps it to.
        int code=TakeAwayGoodsManageApi.deleteTakeAwayOldGoods(String.valueOf(gid), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int extra) {

                if(isFinishing())return;
                // Removes the first row with this id and notifies that index so only that row
                // animates out; the break stops iteration over the changed list.
                for (int i = 0; i < mDataList.size(); i++) {
                    TakeAwayOldGoodsListResponse.BodyBean item=mDataList.get(i);
                    if(item.getGoodsid()==gid){
                        mDataList.remove(item);
                        mAdapter.notifyItemRemoved(i);
                        break;
                    }
                }


                // When the last visible row is deleted, the list reloads from page 1 with
                // load-more re-enabled, so any goods left on the server are shown.
                if (mDataList.size()==0) {
                    mCurrentPage = 1;
                    pullToRefresh.setEnablePullLoadMoreDataStatus(true);
                    requestData();
                }
                //删除后 刷新列表

                closeMBaseWaitDialog();
            }

            @Override
            public void onError(int status, String error, int extra) {

                if(isFinishing())return;

                closeMBaseWaitDialog();

                showToast(error);
            }
        },this);
        if (code!=-1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(code));
            closeMBaseWaitDialog();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
       // A header pull restarts from page 1 and re-enables load-more, which an earlier short page
       // may have turned off.
       mCurrentPage=1;
        pullToRefresh.setEnablePullLoadMoreDataStatus(true);
       requestData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
       // The page is incremented before the request; onError rolls it back if the load fails.
       mCurrentPage++;
       requestData();
    }


    @Subscriber(tag = "tag_old_goods_to_take_away_add")
    public void onOldGoodsToTakeawaySuccess(MBaseEvent event){
        if (isFinishing())return;

        // Another screen reports that an old goods item was added as a takeaway goods item, so the
        // list is reloaded from the first page.
        mCurrentPage=1;
        pullToRefresh.setEnablePullLoadMoreDataStatus(true);

        requestData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests were issued with this activity as their last argument, and this cancels them by
        // that same object.
        TakeAwayGoodsManageApi.cancel(this);
    }
}
