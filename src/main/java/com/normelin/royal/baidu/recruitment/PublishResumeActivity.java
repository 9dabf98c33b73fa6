/*
 * Lets a user fill in a résumé and send it to the server, first loading an existing one into the
 * form when started with a non-empty "resumeid" extra. onCreate binds the widgets through initView
 * and, in edit mode, runs ResumeDetailTask. setData copies that task's result into the text boxes
 * and into the id fields positionId, provid, cityid and areaid. Two fields open pickers,
 * PositionThreeCategoriesActivity and PublishCityListActivity, and onActivityResult stores their
 * replies in those same id fields. The publish button calls toPublish, which runs
 * PublishResumeTask to post the text boxes together with the ids.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.recruitment.ResumeDetailBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.EditTextInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class PublishResumeActivity extends BaseActivity {


    private TopView topbar;

    private EditText et_qzzw;
    private EditText et_gzjy;
    private EditText et_zgxl;
    private EditText et_qzqy;
    private EditText et_qwgz;
    private EditTextInScrollView et_gzjl;
    private EditTextInScrollView et_jyjl;
    private EditTextInScrollView et_zwpj;

    private LoadingDialog loading;

    /**
     * Request codes for the two pickers. onActivityResult tells the replies apart by these values,
     * so they must differ.
     */
    public static final int requestCode_to_selectposition=2;
    public static final int requestCode_to_selectcity=3;


    private ResumeDetailBean resumeDetailBean;

    /**
     * Non-empty only when editing. It is read from the intent in onCreate, selects edit mode and
     * is sent with both requests.
     */
    private String resumeid="";//已发布的信息需要的id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_resume);
        resumeid=getIntent().getStringExtra("resumeid");
        initView();
        // In edit mode the dialog is created here, because nothing else creates it before
        // toPublish. The task is started first and the dialog shown after.
        if(!AppTools.isEmptyString(resumeid)){
            loading=new LoadingDialog(this,null);
            new ResumeDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            // loading is assigned here and again in toPublish; the check matches the one there.
            if (loading != null) {
                loading.show();
            }
        }

    }

    private void initView() {

        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(viewOnClick);
        topbar.setTitle("填写个人简历");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.getTv_right().setText("发布");
        topbar.setRightTxtVListener(viewOnClick);

        et_qzzw= (EditText) findViewById(R.id.et_qzzw);
        et_gzjy= (EditText) findViewById(R.id.et_gzjy);
        et_zgxl= (EditText) findViewById(R.id.et_zgxl);
        et_qzqy= (EditText) findViewById(R.id.et_qzqy);
        et_qwgz= (EditText) findViewById(R.id.et_qwgz);
        et_gzjl= (EditTextInScrollView) findViewById(R.id.et_gzjl);
        et_jyjl= (EditTextInScrollView) findViewById(R.id.et_jyjl);
        et_zwpj= (EditTextInScrollView) findViewById(R.id.et_zwpj);

        // Only these two fields get the click listener. They act as buttons that open pickers and
        // get their text from onActivityResult.
        et_qzzw.setOnClickListener(viewOnClick);
        et_qzqy.setOnClickListener(viewOnClick);

    }

    /**
     * The two top bar checks are plain ifs, and the switch below handles the picker fields. A
     * click on a top bar view therefore also reaches the switch and falls to its default.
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
            switch (v.getId()) {
                case R.id.et_qzzw://选择职位
                    Intent intent = new Intent(PublishResumeActivity.this, PositionThreeCategoriesActivity.class);
                    startActivityForResult(intent, requestCode_to_selectposition);
                    break;
                case R.id.et_qzqy://选择期望地区
                    Intent intent1 = new Intent(PublishResumeActivity.this, PublishCityListActivity.class);
                    startActivityForResult(intent1, requestCode_to_selectcity);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Values returned by the pickers or loaded by setData. PublishResumeTask sends the ids, not
     * the displayed text. They start empty, so a new résumé with no picks sends empty ids.
     */
    private String positionStr="";
    private String positionId="";
    private String cityStr="";
    private String provid="";
    private String cityid="";
    private String areaid="";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without RESULT_OK and leaves the earlier selection untouched.
        if(requestCode==requestCode_to_selectposition && resultCode==RESULT_OK){
            positionStr=data.getStringExtra("position");
            positionId=data.getStringExtra("positionid");
            et_qzzw.setText(positionStr);
        }else if(requestCode==requestCode_to_selectcity && resultCode==RESULT_OK){
            // The city picker returns province, city and area ids together, and all three are
            // replaced at once.
            cityStr=data.getStringExtra("city");
            provid=data.getStringExtra("provid");
            cityid=data.getStringExtra("cityid");
            areaid=data.getStringExtra("areaid");
            et_qzqy.setText(cityStr);
        }
    }

    /**
     * Creates a new dialog on each publish before starting the upload. The task's onPostExecute
     * dismisses whichever dialog the loading field holds when it runs.
     */
    private void toPublish() {

        loading=new LoadingDialog(this,null);
        new PublishResumeTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        if (loading != null) {
            loading.show();
        }

    }

    /**
     * Posts the résumé with the "workresume" action. Unlike the job form, the area ids come from
     * the city picker or the loaded résumé rather than from Home.
     */
    private class PublishResumeTask extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... params) {

            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            ArrayList<String> fileList = new ArrayList<String>();

            // resumeid is included only when editing, so a new résumé omits the key.
            if(!AppTools.isEmptyString(resumeid)){
                map.put("resumeid",resumeid);//编辑后的简历id
            }
            map.put("userid", AppTools.getLoginId());
            map.put("wcsid", positionId);
            map.put("exp", et_gzjy.getText().toString());
            map.put("edu", et_zgxl.getText().toString());
            map.put("salary",et_qwgz.getText().toString());
            map.put("work_exp",et_gzjl.getText().toString());
            map.put("edu_exp",et_jyjl.getText().toString());
            map.put("self_eva",et_zwpj.getText().toString());
            map.put("provid",provid);
            map.put("cityid",cityid);
            // areaid is always put into the map, even when empty, whereas the job form leaves out
            // an empty area.
            map.put("areaid",areaid);


            String result = SendPost.sendPostRequest(map, fileList,"newHomenav.php","workresume",false);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (loading != null) {
                loading.dismiss();
            }

            // The byte order mark is stripped before parsing, as in the detail task.
            String jsonstr=AppTools.removeUtf8_BOM(s);
            JSONObject jsonObject=null;
            try {
                jsonObject=new JSONObject(jsonstr);

                // Code "0" is success and closes the screen. Other codes show the server's mssage
                // and keep the form open for another attempt.
                if(jsonObject.optString("code").equals("0")){
                    Toast.makeText(PublishResumeActivity.this,jsonObject.optString("mssage"),Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(PublishResumeActivity.this,jsonObject.optString("mssage"),Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any parse or other failure shows a generic toast and leaves the form open.
                e.printStackTrace();
                Toast.makeText(PublishResumeActivity.this,"发布失败",Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Fetches one résumé by resumeid with the same recruitment_workresume_view action the job form
     * uses. Here true is the last SendPost argument, where the job detail request passes false.
     */
    private class ResumeDetailTask extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... params) {

            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            ArrayList<String> fileList = new ArrayList<String>();

            map.put("resumeid",resumeid);
            String result = SendPost.sendPostRequest(map, fileList,"newHomenav.php","recruitment_workresume_view",true);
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

                // Only a present, non-null baseinfo fills the form; otherwise the form stays empty
                // with no message.
                if(!jsonObject.isNull("baseinfo")){
                    resumeDetailBean=new ResumeDetailBean(jsonObject.optJSONObject("baseinfo"));
                    if(resumeDetailBean!=null){
                        setData(resumeDetailBean);
                    }
                }

            } catch (Exception e) {
                // A parse failure closes the screen after a toast.
                e.printStackTrace();
                Toast.makeText(PublishResumeActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    /**
     * Copies the stored résumé into the form and restores the ids alongside the displayed text.
     * Publishing without reopening a picker then still sends the original position and area ids.
     */
    private void setData(ResumeDetailBean info) {

        et_qzzw.setText(info.getCategory_small());
        positionId=info.getWcsid();

        et_gzjy.setText(info.getExp());
        et_zgxl.setText(info.getEdu());
        // et_qzqy shows the area text from getHopearea, while the three ids set below are what the
        // publish request sends.
        et_qzqy.setText(info.getHopearea());
        provid=info.getProvid();
        cityid=info.getCityid();
        areaid=info.getAreaid();

        et_qwgz.setText(info.getSalary());

        et_gzjl.setText(info.getWork_exp());
        et_jyjl.setText(info.getEdu_exp());
        et_zwpj.setText(info.getSelf_eva());

    }

}
