/*
 * Shows one job seeker's resume fetched by the id in the launching intent. onCreate sets the
 * layout and calls initView, which binds the views, wires the shared click listener, starts
 * ResumeDetailTask and shows a loading dialog. The task posts "resumeid" to the same
 * newHomenav.php action that the job-detail screen uses. On the main thread it parses "baseinfo"
 * into resumeDetailBean and fills the text views and head photo through setData. The chat and
 * phone buttons act only once resumeDetailBean is set.
 */
package com.normelin.royal.baidu.recruitment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.recruitment.ResumeDetailBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeDetailActivity extends BaseActivity {
    private TopView topbar;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_sex_age;
    private TextView tv_position;
    private TextView tv_browse;
    private TextView tv_zgxl;
    private TextView tv_gznx;
    private TextView tv_byxx;
    private TextView tv_qzqy;
    private TextView tv_qwxz;
    private TextView tv_gzjy;
    private TextView tv_jyjl;
    private TextView tv_zwpj;
    private LinearLayout layout_woxin, layout_dianhua;

    /**
     * Read from the "resumeid" intent extra and sent as the "resumeid" request parameter; it is
     * null if the extra is missing.
     */
    private String resumeid;
    private LoadingDialog loading;
    /**
     * Null until a reply with a non-null "baseinfo" is parsed; it gates the contact actions in the
     * click listener.
     */
    private ResumeDetailBean resumeDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_resume_detail);

        resumeid = getIntent().getStringExtra("resumeid");

        initView();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(viewOnClick);
        topbar.setTitle("求职简历");
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex_age = (TextView) findViewById(R.id.tv_sex_age);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_browse = (TextView) findViewById(R.id.tv_browse);
        tv_zgxl = (TextView) findViewById(R.id.tv_zgxl);
        tv_gznx = (TextView) findViewById(R.id.tv_gznx);
        tv_byxx = (TextView) findViewById(R.id.tv_byxx);
        tv_qzqy = (TextView) findViewById(R.id.tv_qzqy);
        tv_qwxz = (TextView) findViewById(R.id.tv_qwxz);
        tv_gzjy = (TextView) findViewById(R.id.tv_gzjy);
        tv_jyjl = (TextView) findViewById(R.id.tv_jyjl);
        tv_zwpj = (TextView) findViewById(R.id.tv_zwpj);
        layout_woxin = (LinearLayout) findViewById(R.id.layout_woxin);
        layout_dianhua = (LinearLayout) findViewById(R.id.layout_dianhua);
        layout_woxin.setOnClickListener(viewOnClick);
        layout_dianhua.setOnClickListener(viewOnClick);
        loading = new LoadingDialog(this, null);
        new ResumeDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        // Shown after the task starts, but still before the dismiss in onPostExecute, which cannot
        // run on this main thread until initView returns.
        if (loading != null) {
            loading.show();
        }
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finishes on the top bar's left image, then continues to the checks below, because
            // there is no return here.
            if (v.getId() == topbar.getIv_left().getId()) {
                finish();
            }
            // Chat and phone both need the parsed resume, so clicks before the reply arrives do
            // nothing.
            if (resumeDetailBean == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.layout_woxin:
                    ChatToolsNew.toWoXin(ResumeDetailActivity.this, resumeDetailBean.getUserid(),1);
                    break;
                case R.id.layout_dianhua:
                    AppTools.toPhone(ResumeDetailActivity.this, resumeDetailBean.getPhone());
                    break;
            }
        }
    };

    /**
     * Fills each view from the bean and adds labels and units. For example, sex "男" with age 25
     * gives "(男,25岁)", and exp 3 gives "工作经验：3年". Null string values print as "null" inside these
     * labels.
     */
    public void setData(ResumeDetailBean resumeDetailBean) {
        tv_name.setText(resumeDetailBean.getName());
        tv_sex_age.setText("(" + resumeDetailBean.getSex() + "," + resumeDetailBean.getAge() + "岁)");
        tv_position.setText(resumeDetailBean.getCategory_small());
        tv_browse.setText(resumeDetailBean.getViews() + "人已浏览");
        tv_zgxl.setText("最高学历：" + resumeDetailBean.getEdu());
        tv_gznx.setText("工作经验：" + resumeDetailBean.getExp() + "年");
        tv_byxx.setText("毕业学校：" + resumeDetailBean.getGraduate());
        tv_qzqy.setText("求职区域：" + resumeDetailBean.getHopearea());
        tv_qwxz.setText("期望薪资：" + resumeDetailBean.getSalary());

        // The three long-text sections are shown as received, with no label.
        tv_gzjy.setText(resumeDetailBean.getWork_exp());
        tv_jyjl.setText(resumeDetailBean.getEdu_exp());
        tv_zwpj.setText(resumeDetailBean.getSelf_eva());

        // The photo is loaded only for a non-empty URL; otherwise iv_head keeps what the layout
        // gives it.
        if (!AppTools.isEmptyString(resumeDetailBean.getPhoto())) {
            ImageLoader.getInstance().displayImage(resumeDetailBean.getPhoto(), iv_head, ImageLoaderConfig.initDisplayOptions(2));
        }
    }

    private class ResumeDetailTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Parameters keep insertion order in the LinkedHashMap; pics stays empty.
            LinkedHashMap<String, Object> parmas = new LinkedHashMap<>();
            ArrayList<String> pics = new ArrayList<>();
            parmas.put("resumeid", resumeid);
            String result = SendPost.sendPostRequest(parmas, pics, "newHomenav.php", "recruitment_workresume_view", false);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed first, so a malformed reply that throws during parsing still closes the
            // dialog.
            if (loading != null) {
                loading.dismiss();
            }
            // A JSONException from unparsable text is caught below; no view changes and
            // resumeDetailBean keeps its previous value.
            String jsonString = AppTools.removeUtf8_BOM(s);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // isNull covers both a missing key and JSON null; in either case nothing is filled
                // and the contact buttons stay inactive.
                if (!jsonObject.isNull("baseinfo")) {
                    resumeDetailBean = new ResumeDetailBean(jsonObject.optJSONObject("baseinfo"));
                    if (resumeDetailBean != null) {
                        setData(resumeDetailBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
