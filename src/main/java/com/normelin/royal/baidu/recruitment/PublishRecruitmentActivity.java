/*
 * Lets a user fill in a job posting and send it to the server. When the screen is started with a
 * non-empty "re_id" extra, it first loads that posting into the form for editing. onCreate reads
 * the extra and calls initView, which binds the widgets and, in edit mode, starts
 * RecruitmentDetailTask; setData maps that task's result onto the widgets. Tapping et_zwmc opens
 * PositionThreeCategoriesActivity, and onActivityResult stores its reply in positionStr and
 * positionId. The publish button runs toPublish, which turns the radio and check box states into
 * codes held in fields; PublishRecruitmentTask then reads those fields and the text boxes and
 * posts them.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.recruitment.RecruitmentDetailBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.EditTextInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class PublishRecruitmentActivity extends BaseActivity{


    private TopView topbar;
    private EditText et_zwmc;
    private EditText et_gzjy;
    private EditText et_xlyq;
    private EditText et_zprs;
    private EditText et_xzdy;
    private EditTextInScrollView et_znyq;

    private CheckBox cb_gongchang;
    private RadioButton rb_quanzhi;
    private RadioButton rb_jianzhi;
    private RadioButton rb_buxian;
    private RadioButton rb_boy;
    private RadioButton rb_girl;

    private LoadingDialog loading;

    /**
     * Sent as is_factory. toPublish overwrites it from cb_gongchang before each send, so the
     * initial value is never posted.
     */
    private String isgongchang="0"; //0:不是  1：是

    /**
     * Request code given to startActivityForResult for the position picker and matched in
     * onActivityResult; replies with any other code are ignored.
     */
    public static final int requestCode_to_selectposition=2;

    private RecruitmentDetailBean recruitmentDetailBean;

    /**
     * Id of the posting being edited. When non-empty it switches the screen to edit mode, and it
     * is added to the publish request.
     */
    private String re_id="";//已发布的信息需要的id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_recruitment);
        // Must run before initView, which reads re_id to decide whether to load an existing
        // posting.
        re_id=getIntent().getStringExtra("re_id");
        initView();
    }

    private void initView() {

        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(viewOnClick);
        topbar.setTitle("填写招聘信息");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.getTv_right().setText("发布");
        topbar.setRightTxtVListener(viewOnClick);

        et_zwmc= (EditText) findViewById(R.id.et_zwmc);
        et_zwmc.setOnClickListener(viewOnClick);
        et_gzjy= (EditText) findViewById(R.id.et_gzjy);
        et_xlyq= (EditText) findViewById(R.id.et_xlyq);
        et_zprs= (EditText) findViewById(R.id.et_zprs);
        et_xzdy= (EditText) findViewById(R.id.et_xzdy);
        et_znyq= (EditTextInScrollView) findViewById(R.id.et_znyq);

        rb_quanzhi= (RadioButton) findViewById(R.id.rb_quanzhi);
        rb_jianzhi= (RadioButton) findViewById(R.id.rb_jianzhi);
        rb_buxian= (RadioButton) findViewById(R.id.rb_buxian);
        rb_boy= (RadioButton) findViewById(R.id.rb_boy);
        rb_girl= (RadioButton) findViewById(R.id.rb_girl);

        cb_gongchang= (CheckBox) findViewById(R.id.cb_gongchang);

        // Created before the detail task starts, so both tasks show and dismiss this same dialog.
        loading=new LoadingDialog(this,null);

        // Edit mode fetches the stored posting. The task is started first and the dialog shown
        // after; the task's onPostExecute dismisses the dialog on the main thread.
        if(!AppTools.isEmptyString(re_id)){
            new RecruitmentDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if (loading != null) {
                loading.show();
            }
        }

    }


    /**
     * One listener serves the top bar's left image, its right text and et_zwmc. The checks are
     * separate ifs, so each click is compared against all three ids.
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == topbar.getIv_left().getId()) {
                finish();
            }
            if (v.getId() == topbar.getTv_right().getId()) {
                toPublish();
            }
            // The position field acts as a button here: it opens the picker, and the chosen name
            // and id come back through onActivityResult.
            if (v.getId() == R.id.et_zwmc) {
                Intent intent = new Intent(PublishRecruitmentActivity.this, PositionThreeCategoriesActivity.class);
                startActivityForResult(intent, requestCode_to_selectposition);
            }
        }
    };


    /**
     * positionId is what gets sent as wcsid. It is set either by the picker result or by setData
     * from a loaded posting, and stays empty otherwise.
     */
    private String positionStr="";
    private String positionId="";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the position picker updates the fields; a cancelled picker
        // leaves the earlier choice in place.
        if(requestCode==requestCode_to_selectposition && resultCode==RESULT_OK){
            positionStr=data.getStringExtra("position");
            positionId=data.getStringExtra("positionid");
            et_zwmc.setText(positionStr);
        }
    }

    /**
     * Codes filled in by toPublish just before the task starts, and read by doInBackground.
     */
    private String worktype;
    private String sextype;

    /**
     * Converts selection states into the string codes the request uses. For example, rb_jianzhi
     * checked with cb_gongchang ticked gives worktype "2" and isgongchang "1". It then starts the
     * upload and shows the dialog.
     */
    private void toPublish() {

        // When neither rb_quanzhi nor rb_jianzhi is checked, worktype keeps whatever value it
        // already held.
        if (rb_quanzhi.isChecked()) {
            worktype = "1";
        }else if (rb_jianzhi.isChecked()) {
            worktype = "2";
        }
        if(cb_gongchang.isChecked()){
            isgongchang="1";
        }else{
            isgongchang="0";
        }

        // Sex codes are rb_buxian 0, rb_boy 1 and rb_girl 2. They are checked in that order, so
        // the first checked button decides the code.
        if(rb_buxian.isChecked()){
            sextype="0";
        }else if(rb_boy.isChecked()){
            sextype="1";
        }else if(rb_girl.isChecked()){
            sextype="2";
        }

        new PublishRecruitmentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        if (loading != null) {
            loading.show();
        }

    }


    /**
     * Builds the text boxes and the codes set by toPublish into an ordered map and posts it with
     * the "recruitment" action.
     */
    private class PublishRecruitmentTask extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... params) {

            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            ArrayList<String> fileList = new ArrayList<String>();

            // re_id is added only in edit mode; a new posting omits the key entirely.
            if(!AppTools.isEmptyString(re_id)){
                map.put("re_id",re_id);//编辑后的招聘信息
            }
            map.put("userid", AppTools.getLoginId());
            map.put("work_type",worktype);
            map.put("is_factory",isgongchang);
            map.put("wcsid", positionId);
            map.put("exp", et_gzjy.getText().toString());
            map.put("edu", et_xlyq.getText().toString());
            map.put("sex", sextype);
            map.put("hiring",et_zprs.getText().toString());
            map.put("salary",et_xzdy.getText().toString());
            map.put("content",et_znyq.getText().toString());
            // Province and city come from static fields on Home, not from this form. areaid is
            // added only when Home.areaid is non-empty.
            map.put("provid",Home.provid);
            map.put("cityid",Home.cityId);
            if(!AppTools.isEmptyString(Home.areaid)){
                map.put("areaid",Home.areaid);
            }
            // fileList stays empty, so only the map's fields go with the request.
            String result = SendPost.sendPostRequest(map, fileList,"newHomenav.php","recruitment",false);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (loading != null) {
                loading.dismiss();
            }

            // The UTF-8 byte order mark is stripped first, because JSONObject cannot parse text
            // that begins with it.
            String jsonstr=AppTools.removeUtf8_BOM(s);
            JSONObject jsonObject=null;
            try {
                jsonObject=new JSONObject(jsonstr);

                // A code of "0" counts as success and closes the screen. Any other code keeps the
                // form open, and the server's mssage text is shown in both cases.
                if(jsonObject.optString("code").equals("0")){
                    Toast.makeText(PublishRecruitmentActivity.this,jsonObject.optString("mssage"),Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(PublishRecruitmentActivity.this,jsonObject.optString("mssage"),Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any failure, unparsable text included, ends here with a generic toast and leaves
                // the form open.
                e.printStackTrace();
                Toast.makeText(PublishRecruitmentActivity.this,"发布失败",Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Loads one stored posting by re_id with the recruitment_workresume_view action and fills the
     * form from its baseinfo object.
     */
    private class RecruitmentDetailTask extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... params) {

            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            ArrayList<String> fileList = new ArrayList<String>();

            map.put("re_id",re_id);//需要编辑的招聘帖子id
            String result = SendPost.sendPostRequest(map, fileList,"newHomenav.php","recruitment_workresume_view",false);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (loading != null) {
                loading.dismiss();
            }

            String jsonstr=AppTools.removeUtf8_BOM(s);
            JSONObject jsonObject=null;
            try {
                jsonObject=new JSONObject(jsonstr);

                // A missing or null baseinfo leaves the form empty without any message.
                if(!jsonObject.isNull("baseinfo")){
                    recruitmentDetailBean=new RecruitmentDetailBean(jsonObject.optJSONObject("baseinfo"));
                }

                if(recruitmentDetailBean!=null){
                    setData(recruitmentDetailBean);
                }

            } catch (Exception e) {
                // A parse failure closes the screen after the toast, so editing does not go on
                // with an empty form.
                e.printStackTrace();
                Toast.makeText(PublishRecruitmentActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    /**
     * Maps the server's display text back onto widgets. Work type "全职" checks rb_quanzhi and
     * anything else rb_jianzhi. is_factory "0" clears the box and any other value ticks it. Sex
     * "男女不限" checks rb_buxian, "男" checks rb_boy, and anything else rb_girl.
     */
    private void setData(RecruitmentDetailBean info) {

        if(info.getWork_type().equals("全职")){
            rb_quanzhi.setChecked(true);
        }else
            rb_jianzhi.setChecked(true);

        if(info.getIs_factory().equals("0")){
            cb_gongchang.setChecked(false);
        }else
            cb_gongchang.setChecked(true);

        et_zwmc.setText(info.getCategory_small());
        et_gzjy.setText(info.getExp());
        et_xlyq.setText(info.getEdu());

        if(info.getSex().equals("男女不限")){
            rb_buxian.setChecked(true);
        }else if(info.getSex().equals("男")){
            rb_boy.setChecked(true);
        }else
            rb_girl.setChecked(true);

        et_zprs.setText(info.getHiring());
        et_xzdy.setText(info.getSalary());
        et_znyq.setText(info.getContent());

        // positionId must be restored here, because the publish request sends wcsid from
        // positionId, not from the text in et_zwmc.
        positionId=info.getWcsid();

    }

}
