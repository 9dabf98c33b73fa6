/*
 * Lets the user pick up to 20 second-level product categories under one first-level category and
 * returns them to the calling screen. onCreate looks up the views, then initData seeds the picks
 * from the "main_product" extra, wires the tag layout and two popup lists, and requests the
 * first-level list. Choosing a first-level item clears the picks and fetches its children. Tapping
 * a child toggles its type flag and its place in selectList, which the tag layout and the counter
 * mirror. The save text opens a confirmation dialog; confirming runs save(), which returns the
 * joined ids and the beans with result code 1.
 */
package com.normelin.royal.activity.factory;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.factory.FactoryMainProductAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.bean.factories.FactoryMainProductBean;
import com.alrevex.core.host.UrlContainer;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择主营产品
 */
public class FactoryMainProductActivity extends BaseActivity implements
        View.OnClickListener {
    private TopView topbar;
    private PopupWindow popupWindowOnce, popupWindowSecound;
    private View popuWindowViewOnce, popuWindowViewSecound;
    private ListView lv_mainProductOnce, lv_mainProductSecound;
    private TextView tv_onceSelectItem, tv_secondSelectItem;
    /**
     * onceList holds the first-level categories and secoundList the children of the chosen
     * first-level category; each is the backing list of its popup's adapter, so both are cleared
     * and refilled in place rather than replaced.
     */
    private List<FactoryMainProductBean> onceList, secoundList;
    private FactoryMainProductAdapter onceAdapter, secoundAdapter;
    private LoadingDialog loading;
    private Dialog myDialog;
    private Gson gson = null;
    private TagFlowLayout tagFlowLayout;
    private TagAdapter<FactoryMainProductBean> tagAdapter;
    /**
     * Current picks, capped at 20 by the second list's click handler; it backs the tag layout
     * directly, so each change must be followed by tagAdapter.notifyDataChanged().
     */
    private ArrayList<FactoryMainProductBean> selectList;
    private StringBuilder resultBuilder;
    private TextView tv_selectNum;
    /**
     * Maps a picked child's category id to its position in secoundList; it is cleared whenever
     * secoundList is reloaded, because the stored positions no longer apply.
     */
    private Map<String,Integer> selectMap;
    /**
     * First-level category id of the latest second-level request.
     */
    private String secoundCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_main_product);
        // initView must run before initData, which sets adapters and text on the views that
        // initView looks up.
        initView();
        initData();
    }

    /**
     * 初始化
     */
    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("主营产品");
        topbar.getIv_right().setVisibility(View.GONE);
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.setRightTxtVListener(this);
        topbar.getTv_right().setText("保存");

        tv_selectNum = (TextView) findViewById(R.id.tv_selectNum);
        tv_onceSelectItem = (TextView) findViewById(R.id.tv_onceSelectItem);
        tv_secondSelectItem = (TextView) findViewById(R.id.tv_secondSelectItem);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);

        tv_onceSelectItem.setOnClickListener(this);
        tv_secondSelectItem.setOnClickListener(this);

        popuWindowViewOnce = LayoutInflater.from(this).inflate(
                R.layout.activity_factory_main_product_popuwindow, null);
        popuWindowViewSecound = LayoutInflater.from(this).inflate(
                R.layout.activity_factory_main_product_popuwindow, null);

        lv_mainProductOnce = (ListView) popuWindowViewOnce
                .findViewById(R.id.lv_mainProductOnce);
        // Both popups inflate the same layout, so the second list is also found under the id
        // lv_mainProductOnce, inside its own inflated view.
        lv_mainProductSecound = (ListView) popuWindowViewSecound
                .findViewById(R.id.lv_mainProductOnce);
    }

    private void initData() {
        resultBuilder = new StringBuilder();
        selectMap = new HashMap<String, Integer>();
        gson = new Gson();
        loading = new LoadingDialog(this, null);

        selectList = new ArrayList<FactoryMainProductBean>();
        // Picks passed in by the caller; without the extra the screen starts with none.
        ArrayList<FactoryMainProductBean> mainBeans = (ArrayList<FactoryMainProductBean>) getIntent().getSerializableExtra("main_product");
        if (mainBeans != null) {
            selectList.addAll(mainBeans);
        }

        // The counter shows picks against the cap, e.g. three preselected beans give "3/20".
        tv_selectNum.setText(selectList.size() + "/20");

        tagAdapter = new TagAdapter<FactoryMainProductBean>(selectList) {
            @Override
            public View getView(FlowLayout parent, int position,
                    final FactoryMainProductBean bean) {
                View view = LinearLayout.inflate(
                        FactoryMainProductActivity.this,
                        R.layout.item_factory_select_main_product, null);

                ImageButton iv_btn_remove = (ImageButton) view
                        .findViewById(R.id.iv_btn_remove);
                TextView tv_selectName = (TextView) view
                        .findViewById(R.id.tv_selectName);

                tv_selectName.setText(bean.getCategory_name());

                iv_btn_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the bean drops its tag and resets its type to 0, so the second
                        // list shows it as unpicked; the label falls back to "请选择" once no picks
                        // remain.
                        selectList.remove(bean);
                        tagAdapter.notifyDataChanged();
                        
                        Integer integer = selectMap.get(bean.getCategory_id());
                        if (integer != null) {
                            FactoryMainProductBean secoundBean = secoundList.get(integer);
                        }
                        bean.setType(0);
                        secoundAdapter.notifyDataSetChanged();
                        tv_selectNum.setText(selectList.size() + "/20");
                        if (selectList.size() > 0) {
                            tv_secondSelectItem.setText("已选择");
                        } else {
                            tv_secondSelectItem.setText("请选择");
                        }
                    }
                });
                return view;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);

        popupWindowOnce = new PopupWindow(popuWindowViewOnce,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowOnce.setTouchable(true);
        popupWindowOnce.setOutsideTouchable(true);
        // The background drawable lets setOutsideTouchable close the popup when the user touches
        // outside it.
        popupWindowOnce.setBackgroundDrawable(new BitmapDrawable());

        onceList = new ArrayList<FactoryMainProductBean>();
        onceAdapter = new FactoryMainProductAdapter(this, onceList);
        lv_mainProductOnce.setAdapter(onceAdapter);

        popupWindowSecound = new PopupWindow(popuWindowViewSecound,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowSecound.setTouchable(true);
        popupWindowSecound.setOutsideTouchable(true);
        popupWindowSecound.setBackgroundDrawable(new BitmapDrawable());

        secoundList = new ArrayList<FactoryMainProductBean>();
        secoundAdapter = new FactoryMainProductAdapter(this, secoundList);
        lv_mainProductSecound.setAdapter(secoundAdapter);

        // The first-level fetch starts only after the adapters are attached, because its callback
        // fills onceList and notifies onceAdapter.
        loadOnceItem();

        lv_mainProductOnce.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                FactoryMainProductBean bean = onceList.get(position);
                if (popupWindowOnce.isShowing()) {
                    popupWindowOnce.dismiss();
                }
                // Picking a first-level category discards every current pick, since the picks
                // belong to the previous category. The child list itself is replaced only when
                // loadSecoundItem's response arrives.
                loadSecoundItem(bean.getCategory_id());
                tv_onceSelectItem.setText(bean.getCategory_name());

                selectList.clear();
                tagAdapter.notifyDataChanged();
                tv_secondSelectItem.setText("请选择");

                tv_selectNum.setText(selectList.size() + "/20");
            }
        });

        lv_mainProductSecound
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        FactoryMainProductBean bean = secoundList.get(position);
                        // Type 0 means unpicked and 1 means picked, and a tap toggles it. The cap
                        // is checked before adding: with 20 picks the size is 20 > 19, so the
                        // popup closes and a toast appears. With 19 picks the add goes through and
                        // the counter reads "20/20".
                        if (bean.getType() == 0) {
                            if (selectList.size() > 19) {
                                if (popupWindowSecound.isShowing()) {
                                    popupWindowSecound.dismiss();
                                }
                                AppTools.showToast(getApplicationContext(),
                                        "最多只能选择20个主营产品！");
                                return;
                            }
                            bean.setType(1);
                            selectList.add(bean);
                            selectMap.put(bean.getCategory_id(), position);
                        } else {
                            bean.setType(0);
                            selectList.remove(bean);
                            selectMap.remove(bean.getCategory_id());
                        }
                        secoundAdapter.notifyDataSetChanged();
                        tagAdapter.notifyDataChanged();
                        tv_selectNum.setText(selectList.size() + "/20");
                        if (selectList.size() > 0) {
                            tv_secondSelectItem.setText("已选择");
                        } else {
                            tv_secondSelectItem.setText("请选择");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The back arrow is matched by comparing ids before the switch; all other clicks are
        // routed by view id.
        if (v.getId() == topbar.getIv_left().getId()) {
            finish();
        } else {
            switch (v.getId()) {
            case R.id.tv_right:
                okDialog();
                break;

            case R.id.tv_onceSelectItem:
                // Each popup closes the other before toggling itself, so at most one is open at a
                // time.
                if (popupWindowSecound.isShowing()) {
                    popupWindowSecound.dismiss();
                }
                if (popupWindowOnce.isShowing()) {
                    popupWindowOnce.dismiss();
                } else {
                    popupWindowOnce.showAsDropDown(tv_onceSelectItem);
                }
                break;
            case R.id.tv_secondSelectItem:
                if (popupWindowOnce.isShowing()) {
                    popupWindowOnce.dismiss();
                }
                if (popupWindowSecound.isShowing()) {
                    popupWindowSecound.dismiss();
                } else {
                    popupWindowSecound.showAsDropDown(tv_secondSelectItem);
                }
                break;
            }
        }
    }

    /**
     * 保存
     */
    public void save() {
        // The builder is a field reused across calls, so it is emptied before the ids are joined.
        resultBuilder.delete(0, resultBuilder.length());

        if (selectList.size() > 0) {
            // Ids are joined with "-" and the trailing dash is then removed: ids "12" and "34"
            // build "12-34-" and end as "12-34".
            for (FactoryMainProductBean bean : selectList) {
                resultBuilder.append(bean.getCategory_id()).append("-");
            }
            if (resultBuilder.length() > 1) {
                resultBuilder.deleteCharAt(resultBuilder.length() - 1);
            }

            Intent intent = new Intent();
            intent.putExtra("selectMainProductId", resultBuilder.toString());
            intent.putExtra("selectMainProductbeans", selectList);
            // The caller receives both the joined ids and the bean list under result code 1; with
            // no picks a toast is shown instead and the screen stays open.
            setResult(1, intent);
            finish();
        } else {
            AppTools.showToast(getApplicationContext(), "请选择主营产品！");
        }
    }

    public void okDialog() {
        // Saving is reached only through this dialog. The first listener dismisses the dialog and
        // calls save(); the second only dismisses it.
        myDialog = DialogUtil.createOkCancleDialog3(null, this,
                "请确认您选择的主营产品，主营产品在审核通过后将无法自行修改", "再看看", "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        save();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });
        myDialog.show();
    }

    /**
     * 初始化一级菜单
     */
    private void loadOnceItem() {
        loading.show();
        String url = UrlContainer.getServerUrl()
                + "v2/index.php/Factory/Index/getFactoryGoodsCategories";
        Map<String, String> params = new HashMap<String, String>();

        // The key is an MD5 digest of a fixed string, sent with the app version code and dvt "2";
        // the child request sends the same parameters plus parent_id.
        params.put("key", MD5.getInstance().getMD5String(
                "YOUR_FACTORY_API_KEY"));
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");

        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        loading.dismiss();
                        AppTools.showToast(getApplicationContext(), "请检查您的网络！");
                    }

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A null or missing body leaves onceList unchanged, and malformed JSON
                            // is only logged, so the first-level popup may stay empty without any
                            // message.
                            if (!jsonObject.isNull("body")) {
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("body");
                                onceList.clear();
                                int size = jsonArray.length();
                                for (int i = 0; i < size; i++) {
                                    FactoryMainProductBean resultBean = gson
                                            .fromJson(jsonArray.getString(i),
                                                    FactoryMainProductBean.class);
                                    onceList.add(resultBean);
                                }
                                onceAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, params);
    }

    /**
     * 加载二级列表
     * 
     * @param categoryID
     *            一级分类的id
     */
    private void loadSecoundItem(final String categoryID) {
        // The id is stored before the request is sent, so each later call overwrites it and older
        // responses can be recognised as stale.
        secoundCategoryId = categoryID;
        loading.show();
        String url = UrlContainer.getServerUrl()
                + "v2/index.php/Factory/Index/getFactoryGoodsCategories";
        Map<String, String> params = new HashMap<String, String>();
        params.put("parent_id", categoryID);
        params.put("key", MD5.getInstance().getMD5String(
                "YOUR_FACTORY_API_KEY"));
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");

        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        loading.dismiss();
                        AppTools.showToast(getApplicationContext(), "请检查您的网络！");
                    }

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // Stale replies are dropped: if the user picks A and then B quickly, A's
                        // reply carries categoryID A while the field holds B. The loading dialog
                        // is still dismissed first.
                        if (!TextUtils.equals(categoryID, secoundCategoryId)) {
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.isNull("body")) {
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("body");
                                secoundList.clear();
                                // The map is cleared together with the list, because the positions
                                // it stores refer to the old children.
                                selectMap.clear();
                                int size = jsonArray.length();
                                for (int i = 0; i < size; i++) {
                                    FactoryMainProductBean resultBean = gson
                                            .fromJson(jsonArray.getString(i),
                                                    FactoryMainProductBean.class);
                                    secoundList.add(resultBean);
                                }
                                secoundAdapter.notifyDataSetChanged();
                            } else {
                                // Unlike the first-level load, a null body here counts as a
                                // failure and empties the child list.
                                showSecoundLoadFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showSecoundLoadFailed();
                        }
                    }

                }, params);

    }

    /**
     * Empties the child list and its position map and shows a retry toast, so children of a
     * previously chosen category can no longer be picked.
     */
    private void showSecoundLoadFailed() {
        secoundList.clear();
        selectMap.clear();
        secoundAdapter.notifyDataSetChanged();
        AppTools.showToast(getApplicationContext(), "加载失败，请重试！");
    }
}
