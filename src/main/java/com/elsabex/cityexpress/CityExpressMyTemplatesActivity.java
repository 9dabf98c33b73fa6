/*
 * Lists the store's freight templates in a collapsible list and lets the user create, open or
 * delete one. On create, the activity reads the backToRefresh extra, builds the views and adapter,
 * and then loads the list from the server; each load replaces the adapter's data. Deleting asks
 * for confirmation, calls the server, posts the deliver_update_template event and removes the row
 * locally, and reLoad is subscribed to that same tag. The right title action passes the current
 * templates to the creation screen.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressTemplateApi;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.cityexpress.CreateTemplateResponse;
import com.alrevex.bean.cityexpress.TemplatesResponse;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 同城物流-我的运费模板页面
 */
public class CityExpressMyTemplatesActivity extends MBaseActivity{
    private Dialog tipDialog;
    private TopView topbar;
    private LinearLayout content;

    private RecyclerView recyclerView;
    private MyTemplatesAdapter adapter;
    private ArrayList<TemplatesResponse.Body> templateList;
    private TextView tvMyTemplate;
    private boolean backToRefresh = false;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_city_express_my_template);
        if (getIntent() != null){
            // Defaults to false when the intent lacks the extra.
            backToRefresh = getIntent().getBooleanExtra("backToRefresh",false);
        }
        initView();
        loadData();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        topbar = findViewById(R.id.topbar);
        tvMyTemplate = findViewById(R.id.tv_my_template);
        content = findViewById(com.alrevex.R.id.content);
        recyclerView = findViewById(com.alrevex.api.R.id.recyclerView);

        topbar.setTitle("运费模板");
        topbar.getTv_right().setText("创建运费模版");
        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the creation screen the adapter's current list, or null while no adapter
                // exists yet, with the flag set to true.
                ArrayList<TemplatesResponse.Body> list = null;
                if(adapter != null) {
                    list = adapter.getData();
                }
                ActivityJumpManager.toTemplateOfFreightActivity(CityExpressMyTemplatesActivity.this,true,list);
            }
        });
        templateList = new ArrayList<>();
        // The adapter starts on an empty list; showData later swaps in the server body.
        adapter = new MyTemplatesAdapter(templateList);
        adapter.setOnDeleteListener(new MyTemplatesAdapter.OnTemplateClickListener() {
            @Override
            public void delete(int position, String id,String deliverStoreId) {
                // Delete goes through a confirmation dialog first, while showInfo opens that
                // template's detail with its id and store id.
                showTipsDialog(position,id,deliverStoreId);
            }

            @Override
            public void showInfo(String id,String deliverStoreId) {
                ActivityJumpManager.toTemplateInfoActivity(CityExpressMyTemplatesActivity.this,id,deliverStoreId);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        //收起或者展开
        tvMyTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the heading toggles the list between shown and gone.
                recyclerView.setVisibility(recyclerView.getVisibility()==(View.GONE)?View.VISIBLE:View.GONE);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(){
        // The wait dialog is closed on both outcomes of the request.
        showMBaseWaitDialog();
        DeliverWayApi.getStoreTemplateList("getStoreTemplateList", new BaseMetaCallBack<TemplatesResponse>() {
            @Override
            public void onSuccess(TemplatesResponse templatesResponse, int status) {
                closeMBaseWaitDialog();
                showData(templatesResponse.getBody());
            }

            @Override
            public void onError(int code, String msg, int status) {
                closeMBaseWaitDialog();
                // Error code 201 produces no toast, and neither does an empty message.
                if(code != 201) {
                    if (!AppTools.isEmpty(msg)) {
                        showToast(msg);
                    }
                }
            }
        });
    }

    /**
     * 将数据展示出来
     * @param bodyList
     */
    private void showData(List<TemplatesResponse.Body> bodyList){
        // Replaces the adapter's data with the server list rather than appending, so each reload
        // shows a fresh set.
        adapter.setNewData(bodyList);
    }

    //刪除模板
    private void deleteTemplate(final int position, String id,String deliverStoreId) {
        // A logged-out user gets a prompt and is sent to login, and the server is not called.
        if(!AppTools.isLogin()) {
            showToast("请先登录");
            ActivityJumpManager.toMine_activity_LoginActivity(this);
            return;
        }
        showMBaseWaitDialog();
        // The template id is sent with the release-function user id and the template's store id.
        CityExpressTemplateApi.delTemplate(id,AppTools.getReleaseFunctionUserId(),deliverStoreId, "deleteTemplate", new BaseMetaCallBack<CreateTemplateResponse>() {
            @Override
            public void onSuccess(CreateTemplateResponse createTemplateResponse, int status) {
                closeMBaseWaitDialog();
                if(!AppTools.isEmpty(createTemplateResponse.meta.desc))
                    showToast(createTemplateResponse.meta.desc);
                //发送刷新模板列表通知
                EventBus.getDefault().post(true,"deliver_update_template");
                // The refresh event is posted before the local removal, and reLoad listens on the
                // same tag.
                deleteItem(position);
            }

            @Override
            public void onError(int code, String msg, int status) {
                closeMBaseWaitDialog();
                if(!AppTools.isEmpty(msg)){
                    showToast(msg);
                }else{
                    // Falls back to a fixed network-error toast when the server gives no message.
                    showToast("网络异常");
                }
            }
        });
    }

    private void deleteItem(int position){
        // Skips removal when position is past the end, for example after a reload has shrunk the
        // list. notifyItemRemoved animates the row, and notifyDataSetChanged then rebinds every
        // row so later rows get their new positions.
        if(adapter.getData().size() > position) {
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyDataSetChanged();
        }
    }


    //接受到通知就刷新模板
    @Subscriber(tag = "deliver_update_template")
    public void reLoad(boolean needLoad) {
        // The boolean payload is ignored; any post on this tag triggers a full load.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a confirmation dialog that is still showing, so it is not left attached to the
        // destroyed activity, then drops the reference.
        if(tipDialog!=null) {
            if(tipDialog.isShowing())
               tipDialog.dismiss();
            tipDialog =null;
        }
    }

    /**
     * 彈出刪除對話框tipDialog
     */
    private void showTipsDialog(final int position, final  String id, final String deliverStoreId) {
        View view = getLayoutInflater().inflate(R.layout.dialog_tv,null);
        TextView tv_tishi =  view.findViewById(R.id.tv_tishi);
        tv_tishi.setGravity(Gravity.CENTER);
        tv_tishi.setText("确认删除该模板吗？");
        // Confirm runs the delete with the captured position, id and store id and then closes;
        // cancel only closes. tipDialog is replaced on each call, so only the latest dialog is
        // tracked.
        tipDialog = DialogUtil.createOkCancleNoTitleDialog(view,CityExpressMyTemplatesActivity.this,"取消","确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteTemplate(position,id,deliverStoreId);
                tipDialog.dismiss();
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        // Shown only when the helper returned a dialog.
        if(tipDialog!=null)
            tipDialog.show();
    }
}
