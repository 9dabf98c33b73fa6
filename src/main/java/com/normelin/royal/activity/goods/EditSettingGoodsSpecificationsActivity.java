/*
 * Lets the user review values for a set of goods specifications, add custom values to them, and
 * hand the chosen value IDs and combinations back to the calling screen. initData reads the
 * specifications, the fixed selections and any earlier selections from the launching Intent. It
 * joins the specification IDs into one comma-separated parameter, and loadSpce posts that
 * parameter to the server. loadSpce turns the reply into one adapter row per specification, each
 * starting with a "自定义" placeholder followed by the fetched values; values whose ID is a key in
 * selectSpecIdMap are marked selected and recorded in specArray. The input dialog adds a named
 * value to the row at addCustomPostion through addDefaultSpec, and the OK button returns
 * selectSpecIdMap and combinationList with result code 1.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.SettingSelectSpecificationsAdapter;
import com.normelin.royal.adapter.goods.SettingSelectSpecificationsOnceAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.CenterTextInputDialog;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.AddStoreSpeciValueResponse;
import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.alrevex.bean.goods.SpecificationValuesBean;
import com.alrevex.bean.goods.SpecificationsBean;
import com.alrevex.bean.goods.SpecificationsListOnceAdapterBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSettingGoodsSpecificationsActivity extends BaseActivity implements View.OnClickListener,
        SettingSelectSpecificationsOnceAdapter.TopGridViewItemListener {
    /**
     * Title bar; onClick closes the screen when the clicked view has the ID of its left image.
     */
    private TopView topBar;
    /**
     * Confirm button; its ID comes from the API library's R class, and onClick matches it against
     * that same ID.
     */
    private Button btn_ok;
    /**
     * 新的组合的adapter
     */
    private SettingSelectSpecificationsOnceAdapter onceAdapter;
    /**
     * 请求到的规格
     */
    private ArrayList<SpecificationsBean> requestList;
    // 请求到的规格ID字符串
    private StringBuilder requestBuilderId;
    // 请求到的规格Name字符串
    private StringBuilder combinationBuilderName;
    /**
     * Backing list of onceAdapter, filled by loadSpce with one entry per requestList item in the
     * same order, so index i here lines up with requestList and specArray; addCustomPostion
     * indexes into it.
     */
    private List<SpecificationsListOnceAdapterBean> oneList;
    /**
     * Sent back to the caller on OK; initData creates it empty when it is still null.
     */
    private ArrayList<SpecificationCombinationBean> combinationList;
    // listView
    private ListView lv_selectSpecifications;
    // 选中的规格
    private HashMap<Integer, SpecificationValuesBean>[] specArray = null;
    private Gson gson;
    private LoadingDialog loading;
    // 选中组合的ID
    private HashMap<String, String> selectSpecIdMap;

    // 不可以点击的规格
    private HashMap<String, String> noChangeSelectMap;

    private TextView tv_showCombinSpec;
    private StringBuilder selectCombinationBuilder;
    /**
     * Input dialog for a custom value name; it is created only when requestList is non-empty.
     */
    private CenterTextInputDialog addDialog;
    // 点击的是哪个组合
    private int addCustomPostion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_goods_specifications);
        // initView must run first, because initData uses lv_selectSpecifications and the other
        // views it looks up.
        initView();
        initData();
    }

    private void initView() {
        topBar = (TopView) findViewById(R.id.topbar);
        topBar.setTitle("商品规格");
        topBar.setLeftImgVListener(this);
        topBar.getIv_right().setVisibility(View.GONE);

        btn_ok = (Button) this.findViewById(com.alrevex.api.R.id.btn_ok);
        tv_showCombinSpec = (TextView) findViewById(R.id.tv_showCombinSpec);

        lv_selectSpecifications = (ListView) this.findViewById(R.id.lv_selectSpecifications);
        btn_ok.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        gson = new Gson();
        requestBuilderId = new StringBuilder();
        combinationBuilderName = new StringBuilder();
        selectCombinationBuilder = new StringBuilder();
        loading = new LoadingDialog(this, null);
        // These calls disable clicks on the ListView itself.
        lv_selectSpecifications.setClickable(false);
        lv_selectSpecifications.setPressed(false);
        lv_selectSpecifications.setEnabled(false);
        oneList = new ArrayList<SpecificationsListOnceAdapterBean>();
        onceAdapter = new SettingSelectSpecificationsOnceAdapter(EditSettingGoodsSpecificationsActivity.this, oneList);
        onceAdapter.setTopGridViewItemListener(this);
        lv_selectSpecifications.setAdapter(onceAdapter);

        // Reads the extras "requestList", "noChangeSelectMap" and "selectSpecMap"; if any is
        // missing or there are no extras at all, the field stays null and the fallbacks below
        // apply.
        if (getIntent().getExtras() != null) {
            requestList = (ArrayList<SpecificationsBean>) getIntent().getExtras().getSerializable("requestList");
            noChangeSelectMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("noChangeSelectMap");
            selectSpecIdMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("selectSpecMap");
        }

        if (selectSpecIdMap == null) {
            selectSpecIdMap = new HashMap<String, String>();
            if (noChangeSelectMap != null) {
                selectSpecIdMap.putAll(noChangeSelectMap);
            }
        }
        if (combinationList == null) {
            combinationList = new ArrayList<SpecificationCombinationBean>();
        }
        // With no specifications the screen shows a toast and stops here, so specArray, the
        // network request and addDialog are never created.
        if (requestList == null || requestList.size() <= 0) {
            AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
            return;
        } else {
            if (specArray == null) {
                specArray = new HashMap[requestList.size()];
            }
            // Builds the request parameter and a display name. For IDs 3 and 7 named 颜色 and 尺寸,
            // this gives "3,7," and "颜色/尺寸/", and the trim below cuts them to "3,7" and "颜色/尺寸".
            for (int i = 0, size = requestList.size(); i < size; i++) {
                requestBuilderId.append(requestList.get(i).getSpeci_id()).append(",");
                combinationBuilderName.append(requestList.get(i).getSpeci_name()).append("/");
            }
            // A single ID such as 3 gives "3,", length 2, so the trim still runs and leaves "3".
            if (requestBuilderId.length() >= 2) {
                requestBuilderId.deleteCharAt(requestBuilderId.length() - 1);
                combinationBuilderName.deleteCharAt(combinationBuilderName.length() - 1);
            }

            loadSpce();
            addDialog = new CenterTextInputDialog(this, R.style.info_dialog);
            addDialog.setTitle("自定义规格");
            addDialog.setClickCallBack(new CenterTextInputDialog.ClickCallBack() {

                @Override
                public void okClick(String inpuString) {
                    if (AppTools.isEmptyString(inpuString)) {
                        AppTools.showToast(getApplicationContext(), "请输入！");
                        return;
                    } else {
                        // String.length counts UTF-16 units, so names longer than 10 units are
                        // rejected.
                        if (inpuString.length() > 10) {
                            AppTools.showToast(getApplicationContext(), "最大只能输入10个字！");
                            return;
                        }
                        // 添加规格
                        if (addCustomPostion != -1) {
                            // The duplicate check compares names across the whole row, the
                            // placeholder included, so typing "自定义" is reported as already
                            // existing.
                            List<SpecificationValuesBean> spce_list = oneList.get(addCustomPostion)
                                    .getSpeci_value_list();
                            for (SpecificationValuesBean specificationValuesBean : spce_list) {
                                if (inpuString.equals(specificationValuesBean.getSpeci_value_name())) {
                                    AppTools.showToast(getApplicationContext(), "规格已经存在");
                                    return;
                                }
                            }
                            // The request runs asynchronously; the dialog is hidden at once, and
                            // the new value appears only once the server replies.
                            addDefaultSpec(inpuString);

                        }
                        // When addCustomPostion is -1, confirming just closes the dialog without
                        // adding anything.
                        addDialog.hide();

                    }
                }

                @Override
                public void canclaClick() {
                    addCustomPostion = -1;
                    addDialog.hide();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == topBar.getIv_left().getId()) {
            this.finish();
            return;
        }
        if (v.getId() == com.alrevex.api.R.id.btn_ok) {

            // Nothing happens on OK while combinationList is empty.
            if (combinationList != null && combinationList.size() > 0) {
                Intent intent = new Intent(this, EditGoodsSpecificationsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectSpecIdMap", selectSpecIdMap);
                bundle.putSerializable("combinationList", combinationList);
                intent.putExtras(bundle);
                // Result code 1 with extras "selectSpecIdMap" and "combinationList".
                this.setResult(1, intent);
                this.finish();
            }
        }
    }

    /**
     * Sends the new name for the specification of row addCustomPostion. onSuccess reads
     * addCustomPostion again, so that field must still point at the same row when the reply
     * arrives.
     */
    private void addDefaultSpec(final String specivalue_name) {
        ApiManager.addStoreSpecificationValue(oneList.get(addCustomPostion).getSpeci_id(), specivalue_name,
                new BaseMetaCallBack<AddStoreSpeciValueResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {

                        super.onBefore(request, id);
                        if (loading != null) {
                            loading.show();
                        }
                    }

                    @Override
                    public void onSuccess(AddStoreSpeciValueResponse response, int id) {
                        // Skips updating the list if the activity is already finishing.
                        if (!isFinishing()) {
                            // A non-empty body is taken as the server's ID for the new value.
                            if (response.body != null && !StringUtil.isEmpty(response.body)) {
                                SpecificationValuesBean bean = new SpecificationValuesBean();
                                bean.setSpeci_value_name(specivalue_name);
                                // Type 3 marks values added here, while the placeholder row entry
                                // uses type 1.
                                bean.setType(3);
                                bean.setSpeci_value_id(response.body);
                                oneList.get(addCustomPostion).getSpeci_value_list().add(bean);
                                onceAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Clears the target row so that a later confirm without a newly chosen row
                        // adds nothing.
                        addCustomPostion = -1;
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                    // Failures show no message from here.
                    @Override
                    public void onError(int id, String error, int errorCode) {
                    }
                }, this);
    }

    /**
     * Posts speci_ids (the joined IDs) and storeid, shows the loading dialog, and builds oneList
     * from the asynchronous reply.
     */
    private void loadSpce() {
        if (loading != null) {
            loading.show();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("speci_ids", requestBuilderId.toString());
        params.put("storeid", Home.storid);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Home/Specification/getSpeciValue",
                new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        try {
                            // The byte-order mark is stripped before parsing, because JSONObject
                            // would not accept it as the start of the text.
                            String jsonString = AppTools.removeUtf8_BOM(response);
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // The body is expected to be an object keyed by speci_id, each key
                            // holding an array of value objects. A null body adds no rows, an
                            // empty string gives placeholder-only rows, and a parse failure inside
                            // the inner try rebuilds placeholder-only rows.
                            if (!jsonObject.isNull("body")) {
                                if (!AppTools.isEmptyString(jsonObject.getString("body"))) {
                                    try {
                                        JSONObject objectValues = jsonObject.getJSONObject("body");
                                        // Walking requestList by index keeps oneList, requestList
                                        // and specArray in the same order.
                                        for (int i = 0, j = requestList.size(); i < j; i++) {
                                            SpecificationsBean requstBean = requestList.get(i);
                                            if (!objectValues.isNull(requstBean.getSpeci_id())) {
                                                SpecificationsListOnceAdapterBean listOnceAdapterBean = new SpecificationsListOnceAdapterBean();
                                                listOnceAdapterBean.setSpeci_id(requstBean.getSpeci_id());
                                                listOnceAdapterBean.setSpeci_name(requstBean.getSpeci_name());
                                                JSONArray jsonArray = objectValues.getJSONArray(requstBean
                                                        .getSpeci_id());

                                                List<SpecificationValuesBean> list = new ArrayList<SpecificationValuesBean>();
                                                // 默认插入自定义
                                                addDefaultData(list);
                                                // 先判断是否有默认选中
                                                for (int j2 = 0, l = jsonArray.length(); j2 < l; j2++) {
                                                    SpecificationValuesBean bean = gson.fromJson(
                                                            jsonArray.getString(j2), SpecificationValuesBean.class);
                                                    if (selectSpecIdMap.get(bean.getSpeci_value_id()) != null) {
                                                        // 默认选中
                                                        bean.setWheatherSelect(1);
                                                        if (specArray[i] == null) {
                                                            specArray[i] = new HashMap<Integer, SpecificationValuesBean>();
                                                        }
                                                        // Keyed by j2, the index within the JSON array.
                                                        specArray[i].put(j2, bean);
                                                    }
                                                    list.add(bean);
                                                }
                                                listOnceAdapterBean.setSpeci_value_list(list);
                                                oneList.add(listOnceAdapterBean);
                                            } else {
                                                SpecificationsListOnceAdapterBean listOnceAdapterBean = new SpecificationsListOnceAdapterBean();
                                                listOnceAdapterBean.setSpeci_id(requstBean.getSpeci_id());
                                                listOnceAdapterBean.setSpeci_name(requstBean.getSpeci_name());
                                                List<SpecificationValuesBean> list = new ArrayList<SpecificationValuesBean>();
                                                addDefaultData(list);
                                                listOnceAdapterBean.setSpeci_value_list(list);
                                                oneList.add(listOnceAdapterBean);
                                            }
                                        }
                                        onceAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Clearing drops any rows added before the failure, so
                                        // there is exactly one row per specification after the
                                        // rebuild.
                                        oneList.clear();
                                        for (int i = 0, j = requestList.size(); i < j; i++) {
                                            SpecificationsBean requstBean = requestList.get(i);
                                            SpecificationsListOnceAdapterBean listOnceAdapterBean = new SpecificationsListOnceAdapterBean();
                                            listOnceAdapterBean.setSpeci_id(requstBean.getSpeci_id());
                                            listOnceAdapterBean.setSpeci_name(requstBean.getSpeci_name());
                                            List<SpecificationValuesBean> list = new ArrayList<SpecificationValuesBean>();
                                            addDefaultData(list);
                                            listOnceAdapterBean.setSpeci_value_list(list);
                                            oneList.add(listOnceAdapterBean);
                                        }
                                        onceAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty-string body gives every specification a
                                    // placeholder-only row.
                                    for (int i = 0, j = requestList.size(); i < j; i++) {
                                        SpecificationsBean requstBean = requestList.get(i);
                                        SpecificationsListOnceAdapterBean listOnceAdapterBean = new SpecificationsListOnceAdapterBean();
                                        listOnceAdapterBean.setSpeci_id(requstBean.getSpeci_id());
                                        listOnceAdapterBean.setSpeci_name(requstBean.getSpeci_name());
                                        List<SpecificationValuesBean> list = new ArrayList<SpecificationValuesBean>();
                                        addDefaultData(list);
                                        listOnceAdapterBean.setSpeci_value_list(list);
                                        oneList.add(listOnceAdapterBean);
                                    }
                                    onceAdapter.notifyDataSetChanged();
                                }
                            }

                            if (noChangeSelectMap != null) {
                                noChangeSelectMap.size();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, params);

    }

    /**
     * 添加默认属性
     *
     */
    private void addDefaultData(List<SpecificationValuesBean> list) {
        SpecificationValuesBean valuesBean = new SpecificationValuesBean();
        valuesBean.setSpeci_value_name("自定义");
        valuesBean.setType(1);
        list.add(valuesBean);
    }

    /**
     * Listener methods required by the adapter interface; each body here is empty, so these calls
     * change no state in this activity.
     */
    @Override
    public void removeSpec(int postion, String specId) {
    }

    @Override
    public void OnTopGridViewItemListener(SettingSelectSpecificationsAdapter onceAdapter, int selectedPostion,
                                          int thisPostion, View childView) {

    }

    @Override
    public void OnTopGridViewItemListener(SettingSelectSpecificationsAdapter mAdapter, int selectedPostion,
                                          int thisPostion) {

    }

    @Override
    public void OnTopGridViewRemoveListener(SettingSelectSpecificationsAdapter mAdapter, int selectedPostion,
                                            int thisPostion) {

    }

}
