/*
 * Shows one job posting fetched from the server by the id passed in the launching intent. onCreate
 * sets the layout and calls initView. initView binds the views, wires the click listener and the
 * other-jobs list adapter, starts RecruitmentDetailTask on SettingUtil.FULL_TASK_EXECUTOR and
 * shows a loading dialog. In the background the task posts the id to the
 * "recruitment_workresume_view" action of newHomenav.php. On the main thread it parses the reply
 * into recruitmentDetailBean and the shared otherJobItemBeans list, then fills the screen through
 * setData. The chat and phone buttons read recruitmentDetailBean, so they do nothing until a reply
 * has been parsed.
 */
package com.normelin.royal.baidu.recruitment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.recruitment.OtherJobAdapter;
import com.normelin.royal.bean.OtherJobItemBean;
import com.normelin.royal.bean.recruitment.RecruitmentDetailBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitmentDetailActivity extends BaseActivity {
    private TopView topbar;
    private TextView tv_position;
    private TextView tv_xingzhi;
    private TextView tv_time;
    private TextView tv_price;
    private TextView tv_browse;
    private TextView tv_jingyan;
    private TextView tv_address;
    private TextView tv_xueli;
    private TextView tv_xingbie;
    private TextView tv_renshu;
    private TextView tv_company_name;
    private TextView tv_company_detail;
    private TextView tv_content;
    private LinearLayout layout_woxin, layout_dianhua;
    private ScrollListView scrollListView;

    /**
     * The same list instance is given to OtherJobAdapter in initView, and the task appends to it
     * before setData calls notifyDataSetChanged.
     */
    private List<OtherJobItemBean> otherJobItemBeans = new ArrayList<>();
    private OtherJobAdapter otherJobAdapter;
    private LoadingDialog loading;
    /**
     * Read from the "re_id" intent extra and sent unchanged as the "re_id" request parameter; it
     * is null if the extra is absent.
     */
    private String re_id;
    /**
     * Stays null until a reply with a non-null "baseinfo" object is parsed; the click listener
     * checks it before using any contact data.
     */
    private RecruitmentDetailBean recruitmentDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks in it.
        setContentView(R.layout.activity_recruitment_detail);
        re_id = getIntent().getStringExtra("re_id");
        initView();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(viewOnClick);
        topbar.setTitle("招聘信息详情");
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_xingzhi = (TextView) findViewById(R.id.tv_xingzhi);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_browse = (TextView) findViewById(R.id.tv_browse);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_jingyan = (TextView) findViewById(R.id.tv_jingyan);
        tv_xueli = (TextView) findViewById(R.id.tv_xueli);
        tv_xingbie = (TextView) findViewById(R.id.tv_xingbie);
        tv_renshu = (TextView) findViewById(R.id.tv_renshu);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_company_detail = (TextView) findViewById(R.id.tv_company_detail);
        tv_content = (TextView) findViewById(com.alrevex.api.R.id.tv_content);
        layout_woxin = (LinearLayout) findViewById(R.id.layout_woxin);
        layout_dianhua = (LinearLayout) findViewById(R.id.layout_dianhua);
        layout_woxin.setOnClickListener(viewOnClick);
        layout_dianhua.setOnClickListener(viewOnClick);
        scrollListView = (ScrollListView) findViewById(R.id.other_job_listview);
        otherJobAdapter = new OtherJobAdapter(this, otherJobItemBeans);
        scrollListView.setAdapter(otherJobAdapter);

        // The dialog is shown after the task starts, yet still before the dismiss in
        // onPostExecute: that callback is posted to this main thread and cannot run until initView
        // returns.
        loading = new LoadingDialog(this, null);
        new RecruitmentDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        if (loading != null) {
            loading.show();
        }
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The top bar's left image finishes the activity, but the method does not return here
            // and continues to the checks below.
            if (v.getId() == topbar.getIv_left().getId()) {
                finish();
            }
            // Both contact actions need values from the server reply, so clicks before a
            // successful parse are ignored.
            if (recruitmentDetailBean == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.layout_woxin:
                    ChatToolsNew.toWoXin(RecruitmentDetailActivity.this, recruitmentDetailBean.getUserid(),1);
                    break;
                case R.id.layout_dianhua:
                    AppTools.toPhone(RecruitmentDetailActivity.this, recruitmentDetailBean.getTelephone());
                    break;
            }
        }
    };

    /**
     * Copies each bean value into its view, adding labels and units. For example, views 120 shows
     * "120人已浏览", exp 3 shows "经验：3年" and hiring 5 shows "人数：5人". A null string value in these
     * concatenations prints as "null", as in "学历：null".
     */
    private void setData(RecruitmentDetailBean recruitmentDetailBean) {
        tv_position.setText(recruitmentDetailBean.getCategory_small());
        tv_xingzhi.setText(recruitmentDetailBean.getWork_type());
        tv_time.setText(recruitmentDetailBean.getReleasetime());
        tv_price.setText(recruitmentDetailBean.getSalary());
        tv_browse.setText(recruitmentDetailBean.getViews() + "人已浏览");
        tv_address.setText(recruitmentDetailBean.getAddress());
        tv_jingyan.setText("经验：" + recruitmentDetailBean.getExp() + "年");
        tv_xueli.setText("学历：" + recruitmentDetailBean.getEdu());
        tv_xingbie.setText("性别：" + recruitmentDetailBean.getSex());
        tv_renshu.setText("人数：" + recruitmentDetailBean.getHiring() + "人");

        tv_company_name.setText(recruitmentDetailBean.getStorename());
        tv_company_detail.setText(recruitmentDetailBean.getInformation());
        tv_content.setText(recruitmentDetailBean.getContent());
        // The adapter's list was filled in onPostExecute before this call, so the other-jobs rows
        // refresh together with the header fields.
        otherJobAdapter.notifyDataSetChanged();
    }

    /**
     * The only value passed from the background step to the main-thread step is the raw reply
     * string.
     */
    private class RecruitmentDetailTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // LinkedHashMap keeps the parameters in insertion order; pics stays empty.
            LinkedHashMap<String, Object> parmas = new LinkedHashMap<>();
            ArrayList<String> pics = new ArrayList<>();
            parmas.put("re_id", re_id);
            String result = SendPost.sendPostRequest(parmas, pics, "newHomenav.php", "recruitment_workresume_view", false);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so the dialog closes even when the reply is malformed and
            // parsing throws.
            if (loading != null) {
                loading.dismiss();
            }
            // The reply goes through AppTools.removeUtf8_BOM before parsing. A JSONException from
            // malformed text is caught below and leaves the screen unchanged.
            String jsonString = AppTools.removeUtf8_BOM(s);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // isNull is true both when the key is missing and when it holds JSON null; either
                // case leaves recruitmentDetailBean null.
                if (!jsonObject.isNull("baseinfo")) {
                    recruitmentDetailBean = new RecruitmentDetailBean(jsonObject.optJSONObject("baseinfo"));
                }
                // Each "otherjob" element becomes one OtherJobItemBean appended to the adapter's
                // list, so an array of 3 objects adds 3 rows. getJSONArray throws if the value is
                // not an array, which skips setData.
                if (!jsonObject.isNull("otherjob")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("otherjob");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        OtherJobItemBean otherJobItemBean = new OtherJobItemBean(jsonArray.optJSONObject(i));
                        otherJobItemBeans.add(otherJobItemBean);
                    }
                    // The bean receives the list only when baseinfo was parsed and at least one
                    // other job exists; an empty array leaves the bean's list unset.
                    if (recruitmentDetailBean != null && otherJobItemBeans != null && otherJobItemBeans.size() > 0) {
                        recruitmentDetailBean.setOtherJobItemBeans(otherJobItemBeans);
                    }
                }
                // Without "baseinfo" no view is filled, even if other jobs were appended to the
                // list.
                if (recruitmentDetailBean != null) {
                    setData(recruitmentDetailBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
