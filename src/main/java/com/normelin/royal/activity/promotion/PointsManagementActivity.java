/*
 * Shows the points records of the store named by the "storeid" intent extra and lets the user set,
 * add to, subtract from or delete them. getPointsList appends the server's records to
 * bodyBeanList. For that reason setPoints, getModifyPoints and getSubPoints each clear the list
 * and notify the adapter before calling it. The row buttons in PointsListAdapter call
 * onModifyClick and onDeleteClick with a position, which is turned into the record at that index.
 * Adding or subtracting goes through a dialog, while deleting removes just that row locally once
 * the server answers 200.
 */
package com.normelin.royal.activity.promotion;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.cityexpress.PointsListBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * The activity is the click listener for its own buttons and also serves as both row listeners for
 * the adapter.
 */
public class PointsManagementActivity extends BaseActivity implements View.OnClickListener, PointsListAdapter.OnDeleteClickListener, PointsListAdapter.OnModifyClickListener {

    private ImageView iv_back;
    private TextView tv_add;
    private EditText edt_phoneNumber;
    private RecyclerView addShareholderList;
    private PointsListAdapter listAdapter;
    private String phone;
    private String storeid;
    /**
     * Shared with listAdapter, which is built on this list; every change here is followed by a
     * notify call.
     */
    private List<PointsListBean.BodyBean> bodyBeanList = new ArrayList<>();
    private EditText edt_points;
    /**
     * Points text taken from edt_points at the moment tv_add is clicked.
     */
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_management);
        initView();
        // Initial load; the list starts empty, so nothing needs clearing first.
        getPointsList();
    }

    private void initView() {
        // Store id used by setPoints and getPointsList; the modify dialog uses the tapped record's
        // own storeid instead.
        storeid = getIntent().getStringExtra("storeid");
        edt_phoneNumber = (EditText) findViewById(R.id.edt_phoneNumber);
        edt_points = (EditText) findViewById(R.id.edt_points);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // tv_add takes its id from the com.alrevex.api resource class; onClick compares against
        // that same id.
        tv_add = (TextView) findViewById(com.alrevex.api.R.id.tv_add);
        tv_add.setOnClickListener(this);
        addShareholderList = (RecyclerView) findViewById(R.id.rl_addShareholder);
        addShareholderList.setOnClickListener(this);
        addShareholderList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new PointsListAdapter(bodyBeanList, this, this);
        addShareholderList.setAdapter(listAdapter);
        edt_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText inside onTextChanged re-enters this watcher with the new text. A
                // pasted "005" therefore becomes "05" and then "5", with a toast on each pass.
                String input = s.toString();
                // Exactly "00" empties the field. This check runs first because "00" would
                // otherwise fall into the leading-zero branch and become "0".
                if (input.equals("00")) {
                    ToastUtil.show(edt_points.getContext(), "输入不能为00");
                    edt_points.setText("");
                    edt_points.setSelection(0);
                } else if (input.length() > 1 && input.startsWith("0") && !input.startsWith("0.")) {
                    ToastUtil.show(edt_points.getContext(), "输入不能以 0 开头");
                    edt_points.setText(input.substring(1));
                    edt_points.setSelection(edt_points.getText().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the back and add ids are handled; a tap on the RecyclerView, also wired here, does
        // nothing.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == com.alrevex.api.R.id.tv_add) {
            phone = edt_phoneNumber.getText().toString();
            number = edt_points.getText().toString();
            if (AppTools.isEmptyString(phone)) {
                AppTools.showToast(this, "请输手机号码！");
            } else if (AppTools.isEmptyString(number)) {
                AppTools.showToast(this, "请输入积分！");
            } else {
                setPoints();
            }
        }
    }

    private void setPoints() {
        // Sends storeid, phone and the points text. On 200 the list is cleared and fully reloaded;
        // other codes are silent.
        ApiManager.getSetPoints(storeid, phone, number
                , new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int requestCode) {
                        if (response.meta.code == 200) {
                            bodyBeanList.clear();
                            listAdapter.notifyDataSetChanged();
                            getPointsList();
                        }
                    }

                    @Override
                    public void onError(int postId, String errorMsg, int errorCode) {
                        ToastUtil.show(errorMsg);
                    }
                }, this);
    }


    private void getPointsList() {
        // A GET with storeid as the last path segment. The callback appends and never clears, so
        // callers must empty bodyBeanList first to avoid duplicate rows.
        OkHttpClientManager.getAsyn(UrlContainer.getBalanceMember() + "/" + storeid, new OkHttpClientManager.ResultCallback<PointsListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("getPointsList", "请求失败: " + e.getMessage());
                // A failed request leaves the current list as it is.
                AppTools.showToast(getApplicationContext(), "获取积分列表失败，请稍后重试！");
            }

            @Override
            public void onResponse(PointsListBean response) {
                // A non-200 code or a null body is ignored without any message.
                if (response.meta.code == 200 && response.getBody() != null) {
                    Log.d("API_RESPONSE", "完整响应数据：" + new Gson().toJson(response));
                    PointsListBean listBean = new PointsListBean();
                    List<PointsListBean.BodyBean> body = response.getBody();
                    bodyBeanList.addAll(body);
                    Log.d("API Response", "已添加数据到列表，当前总数: " + bodyBeanList.size());
                    listAdapter.notifyDataSetChanged();
                }

            }

        });
    }

    @Override
    public void onDeleteClick(int position) {
        // position comes from the adapter at tap time and indexes bodyBeanList directly, because
        // the adapter was built on this list.
        PointsListBean.BodyBean bodyBean = bodyBeanList.get(position);
        int id = bodyBean.getId();
        getDeletePoints(id,position);
    }
    /**
     * Delete is sent as a GET, with the record id as the last path segment. A network error shows
     * a toast.
     */
    private void getDeletePoints(int id, int position) {
        String baseUrl = UrlContainer.getDelete();
        String url = baseUrl + "/" + id;
        // 添加日志输出
        Log.d("====删除积分的URL=====", "删除积分的URL: " + url);
        // The record object is kept instead of the position, because rows can shift or disappear
        // before the response arrives.
        final PointsListBean.BodyBean deletedBean = bodyBeanList.get(position);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseMetaResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast(getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(BaseMetaResponse response) {

                if (response.meta.code == 200) {
                    // Removes the tapped row wherever it now sits, then notifies
                    // only that row so the others keep their views.
                    int index = bodyBeanList.indexOf(deletedBean);
                    if (index >= 0) {
                        bodyBeanList.remove(index);
                        listAdapter.notifyItemRemoved(index);
                    }
                    // The server's message is shown even when the record was no longer in the
                    // list.
                    ToastUtil.show(response.meta.msg);
                }
            }


        });
    }

    @Override
    public void onModifyClick(int position) {
        // Uses the record's own storeid and userid; inside this method the local storeid hides the
        // activity's field.
        PointsListBean.BodyBean bodyBean = bodyBeanList.get(position);
        String storeid = bodyBean.getStoreid();
        String userid = bodyBean.getUserid();
        showModifyDialog(storeid, userid);

    }

    private void showModifyDialog(String storeid,String userid) {
        View viewDialogAdd = LayoutInflater.from(this).inflate(R.layout.dialog_modify_points, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(viewDialogAdd).create();
        // The dialog's own points field, separate from the activity's edt_points.
        EditText edt_modifyPoints = (EditText) viewDialogAdd.findViewById(R.id.edt_points);
        TextView addPoints = (TextView) viewDialogAdd.findViewById(R.id.tv_add_points);
        TextView subPoints = (TextView) viewDialogAdd.findViewById(R.id.tv_sub_points);

        edt_modifyPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Follows the same zero rules as edt_points: "00" clears the field, and a leading
                // zero not followed by "." is dropped.
                String input = s.toString();
                if (input.equals("00")) {
                    ToastUtil.show(edt_modifyPoints.getContext(), "输入不能为00");
                    edt_modifyPoints.setText("");
                    edt_modifyPoints.setSelection(0);
                } else if (input.length() > 1 && input.startsWith("0") && !input.startsWith("0.")) {
                    ToastUtil.show(edt_points.getContext(), "输入不能以 0 开头");
                    edt_modifyPoints.setText(input.substring(1));
                    edt_modifyPoints.setSelection(edt_modifyPoints.getText().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String modifyPoints = edt_modifyPoints.getText().toString();
                if (AppTools.isEmptyString(modifyPoints)) {
                    // With no value the dialog stays open so the user can type one.
                    showToast("请输入积分！");
                } else {
                    getModifyPoints(storeid, userid, modifyPoints);
                    // The dialog closes as soon as the request starts; the outcome appears only as
                    // the toast and reload from the callback.
                    dialog.dismiss();
                }
            }
        });
        subPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String modifyPoints = edt_modifyPoints.getText().toString();
                if (AppTools.isEmptyString(modifyPoints)) {
                    showToast("请输入积分！");
                } else {
                    getSubPoints(storeid, userid, modifyPoints);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    private void getModifyPoints(String storeid, String userid, String modifyPoints) {
        String addResidualPoints = UrlContainer.getAddResidualPoints();
        // Form fields for the add endpoint; number is the dialog's text as typed, checked only for
        // being non-empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", storeid);
        params.put("userId", userid);
        params.put("number", modifyPoints);
        OkHttpClientManager.postAsyn(addResidualPoints, new OkHttpClientManager.ResultCallback<BaseMetaResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast(getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(BaseMetaResponse response) {
                // On 200 the list is cleared and reloaded so the new remaining points appear, and
                // the server message is shown; other codes change nothing.
                if (response.meta.code == 200) {
                    bodyBeanList.clear();
                    listAdapter.notifyDataSetChanged();
                    getPointsList();
                    ToastUtil.show(response.meta.msg);
                }

            }
        }, params);
    }

    private void getSubPoints(String storeid, String userid, String modifyPoints) {
        // Mirrors getModifyPoints, posting the same three fields to the subtract endpoint.
        String subResidualPoints = UrlContainer.getSubResidualPoints();
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", storeid);
        params.put("userId", userid);
        params.put("number", modifyPoints);
        OkHttpClientManager.postAsyn(subResidualPoints, new OkHttpClientManager.ResultCallback<BaseMetaResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.show(getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(BaseMetaResponse response) {
                // Refreshes the same way as an add: clear, notify, reload, then show the server
                // message.
                if (response.meta.code == 200) {
                    bodyBeanList.clear();
                    listAdapter.notifyDataSetChanged();
                    getPointsList();
                    ToastUtil.show(response.meta.msg);
                }
            }
        }, params);
    }
}
