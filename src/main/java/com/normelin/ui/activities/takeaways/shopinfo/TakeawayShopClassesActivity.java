/*
 * Lists the store's goods classes, each parent with its child classes laid out as tags, and
 * highlights the parent/child pairs the caller marks as already chosen. The launcher passes names
 * and comma-separated ID lists. onMBaseCreate parses the IDs into classLevelBeens, builds the
 * adapter over datas, then calls initData. initData fetches the classes for the current store,
 * refills datas and switches the container among loading, content, empty and error views. Binding
 * reads classLevelBeens, so the pairs are parsed before the first load.
 */
package com.normelin.ui.activities.takeaways.shopinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.takeaway.shopinfo.TakeawayStoregoodsClassResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TakeawayShopClassesActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by the launcher and onMBaseCreate; the name keys carry display text, the
     * ID keys carry comma-separated ID lists.
     */
    final static String classNameLeveloneKey = "classNameLeveloneKey";
    final static String classNameLeveltwoKey = "classNameLeveltwoKey";

    final static String classidLeveloneKey = "classidLeveloneKey";
    final static String classidLeveltwoKey = "classidLeveltwoKey";

    /**
     * 启动方式
     */
    public static void gotoTakeawayShopClassesActivity(Context ctx, String classNameLevelone, String classNameLeveltwo, String classidLevelone, String classidLeveltwo) {
        if (ctx == null)
            return;
        Intent intent = new Intent(ctx, TakeawayShopClassesActivity.class);
        intent.putExtra(classNameLeveloneKey, classNameLevelone);
        intent.putExtra(classNameLeveltwoKey, classNameLeveltwo);
        intent.putExtra(classidLeveloneKey, classidLevelone);
        intent.putExtra(classidLeveltwoKey, classidLeveltwo);
        ctx.startActivity(intent);
    }

    ListView listTags;

    /**
     * Raw launch values; only classNameLeveltwo is displayed, and the two ID lists are parsed into
     * classLevelBeens.
     */
    String classNameLevelone, classNameLeveltwo, classidLevelone, classidLeveltwo;
    /**
     * Backing list shared with the adapter; initData clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    List<TakeawayStoregoodsClassResponse.BodyBean> datas = new ArrayList<TakeawayStoregoodsClassResponse.BodyBean>();
    List<ClassLevelBean> classLevelBeens = new ArrayList<ClassLevelBean>();
    QuickAdapter<TakeawayStoregoodsClassResponse.BodyBean> adapter;
    MBaseLayoutContainer baseLayoutContainer;
    TextView tvSelect;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            classNameLevelone = getIntent().getStringExtra(classNameLeveloneKey);
            classNameLeveltwo = getIntent().getStringExtra(classNameLeveltwoKey);
            classidLevelone = getIntent().getStringExtra(classidLeveloneKey);
            classidLeveltwo = getIntent().getStringExtra(classidLeveltwoKey);
        }
        try {
            // Both lists are needed because the i-th entry of the first pairs with the i-th entry
            // of the second. For example, "3, 5" and "12,20" give the pairs (3,12) and (5,20), and
            // trim drops the space.
            if (!StringUtil.isEmpty(classidLevelone) && !StringUtil.isEmpty(classidLeveltwo)) {
                String[] classidOne = classidLevelone.split(",");
                String[] classidTwo = classidLeveltwo.split(",");
                // The loop runs over the first list's length. A non-numeric entry or a shorter
                // second list throws, the catch swallows it, and the pairs added before that point
                // are kept.
                for (int i = 0, length = classidOne.length; i < length; i++) {
                    ClassLevelBean classLevelBean = new ClassLevelBean();
                    classLevelBean.classidOne = Integer.parseInt(classidOne[i].trim());
                    classLevelBean.classidTwo = Integer.parseInt(classidTwo[i].trim());
                    classLevelBeens.add(classLevelBean);
                }
            }
        } catch (Exception e) {
        }

        setContentView(R.layout.takeaway_shopinfoclass_activity);
        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(this);

        tvSelect = (TextView) findViewById(R.id.tvSelect);
        listTags = (ListView) findViewById(R.id.listTags);
        // Wraps the content area so it can be switched among loading, content, empty and error
        // states.
        baseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
        tvSelect.setText("你选择的是: " + classNameLeveltwo);

        // A tap reported by the container's layout loads the data again.
        baseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View btn, IMBaseLayout layout) {
                initData();
            }
        });

        adapter = new QuickAdapter<TakeawayStoregoodsClassResponse.BodyBean>(this, R.layout.takeaway_shopclass_item, datas) {

            @Override
            protected void convert(BaseAdapterHelper helper, final TakeawayStoregoodsClassResponse.BodyBean item, int position) {
                helper.setText(R.id.tvClassTitle, item.name);
                TagFlowLayout flowlayout = (TagFlowLayout) helper.getView(R.id.id_flowlayout);
                // Each bind gives the row a new TagAdapter over its parent's children, so the tags
                // are rebuilt every time the row is bound.
                flowlayout.setAdapter(new TagAdapter<TakeawayStoregoodsClassResponse.BodyBean.ChildrensBean>(item.childrens) {
                    @Override
                    public View getView(FlowLayout parent, int position, final TakeawayStoregoodsClassResponse.BodyBean.ChildrensBean bean) {
                        TextView tv = (TextView) View.inflate(TakeawayShopClassesActivity.this, R.layout.takeaway_shopclass_flow_item, null);
                        tv.setText(bean.name);

                        // A tag is marked only when its parent's classid and its own classid match
                        // the same pair. Pair (3,12) marks child 12 under parent 3 but not under
                        // any other parent. Once set, isSelect stays true on the bean, and later
                        // binds skip the scan.
                        if (!bean.isSelect) {
                            for (ClassLevelBean element : classLevelBeens) {
                                if (item.classid == element.classidOne && bean.classid == element.classidTwo) {
                                    bean.isSelect = true;
                                }
                            }
                        }

                        // Colour is the only visible sign of selection: blue for selected tags,
                        // color_999999 for the rest.
                        if (bean.isSelect) {
                            tv.setTextColor(TakeawayShopClassesActivity.this.getResources().getColor(R.color.blue));
                        } else {
                            tv.setTextColor(TakeawayShopClassesActivity.this.getResources().getColor(com.alrevex.api.R.color.color_999999));
                        }

                        return tv;
                    }
                });
            }
        };

        listTags.setAdapter(adapter);

        initData();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.alrevex.api.R.id.titleBarBack) {
            finish();
        }
    }

    /**
     * Loads the class tree for the current store; it is called from onMBaseCreate and again on
     * each container tap.
     */
    void initData() {
        baseLayoutContainer.showLoadingViewProgress();
        TakeawayShopInfoApi.getStoregoodsClass(AppTools.getStoreid(), "getStoregoodsClass", new BaseMetaCallBack<TakeawayStoregoodsClassResponse>() {
            @Override
            public void onSuccess(TakeawayStoregoodsClassResponse response, int code) {
                // A non-null body replaces the list even when it is empty, and an empty list shows
                // the empty view.
                if (response.body != null) {
                    datas.clear();
                    datas.addAll(response.body);
                    if (datas.size() > 0) {
                        baseLayoutContainer.showContentView();
                    } else {
                        baseLayoutContainer.showEmptyView();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A null body is treated as a failure. The server's meta.desc is used if
                    // present, otherwise the generic network-error string, and the message goes
                    // through the same onError path.
                    String defaultErrorMsg = RoyalApplication.getInstance().getResources().getString(com.alrevex.api.R.string.MBaseLayout_Internet_Exception);
                    String msg = response.meta != null && !StringUtil.isEmpty(response.meta.desc) ? response.meta.desc : defaultErrorMsg;
                    onError(-1, msg, -1);
                }
            }

            @Override
            public void onError(int code, String msg, int extra) {
                // Shows the message with the container's standard button text; a tap there comes
                // back to initData through the container listener.
                baseLayoutContainer.showOtherExceptionView(msg, TakeawayShopClassesActivity.this.getString(com.alrevex.api.R.string.MBaseLayout_btn_text));
            }
        });
    }

    /**
     * One parent/child ID pair parsed from the launch extras.
     */
    class ClassLevelBean {
        public int classidOne;
        public int classidTwo;
    }

}
