/*
 * Shows the user's question-and-answer summary: name and photo from the cached user info, plus
 * counts loaded from the server. onCreate reads the question type from the intent, builds the
 * views, then starts questionAnswerTask, which posts the user id and type and fills the count
 * fields from the reply. The loaded bean is kept so the ask button can pass its jf value on. The
 * same task runs again when the tag_ask_question event carries "0".
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.question.MineQuestAndAnswerBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.login.UserInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class App_activity_MineQuestion extends BaseActivity implements View.OnClickListener{
    private RelativeLayout layout_mineQuestion,layout_mineAnswer,layout_mineCollect;
    private TextView tv_needToQuestion,tv_needToAnswer;
    private CircleImageView head;
    private TextView tv_userName,tv_adoptNumber,tv_goodNumber,tv_collectNumber,tv_questionNumber,tv_answerNumber,tv_mineCollectNumber;
    private MineQuestAndAnswerBean questionAnswerBean;
    private UserInfoBean userBean;
    private LoadingDialog loading;
    /**
     * Question type sent to the server and passed on to the ask screen; it falls back to "0" when
     * the intent has none.
     */
    private String qtype="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_mine_question);
        // getStringExtra returns null when the extra is missing, so the empty check below is
        // needed before qtype is used.
        qtype=getIntent().getStringExtra("qtype");
        if(AppTools.isEmptyString(qtype)){
            qtype="0";
        }
        initView();
        initData();
    }
    private void initView(){

        setTitle("我的问答");
        head= (CircleImageView) findViewById(R.id.head);
        tv_userName=(TextView) findViewById(R.id.tv_userName);
        tv_adoptNumber=(TextView) findViewById(R.id.tv_adoptNumber);
        tv_goodNumber=(TextView) findViewById(R.id.tv_goodNumber);
        tv_collectNumber=(TextView) findViewById(R.id.tv_collectNumber);
        tv_questionNumber=(TextView) findViewById(R.id.tv_questionNumber);
        tv_answerNumber=(TextView) findViewById(R.id.tv_answerNumber);
        tv_mineCollectNumber=(TextView) findViewById(R.id.tv_mineCollectNumber);
        layout_mineQuestion=(RelativeLayout) findViewById(R.id.layout_mineQuestion);
        layout_mineAnswer=(RelativeLayout) findViewById(R.id.layout_mineAnswer);
        layout_mineCollect=(RelativeLayout) findViewById(R.id.layout_mineCollect);
        tv_needToQuestion=(TextView) findViewById(R.id.tv_needToQuestion);
        tv_needToAnswer=(TextView) findViewById(R.id.tv_needToAnswer);
        layout_mineQuestion.setOnClickListener(this);
        layout_mineAnswer.setOnClickListener(this);
        layout_mineCollect.setOnClickListener(this);
        tv_needToQuestion.setOnClickListener(this);
        tv_needToAnswer.setOnClickListener(this);
    }
    private void initData(){

        // The cached user can be null; then the name and photo stay as the layout sets them, but
        // the counts are still requested.
        userBean= RoyalApplication.getInstance().getUserInfoBean();
        loading=new LoadingDialog(App_activity_MineQuestion.this,null);
        loading.setCanceledOnTouchOutside(true);
        if(userBean!=null) {
            tv_userName.setText(userBean.getUsername());
            ImageLoader.getInstance().displayImage(userBean.getPhoto(), head, ImageLoaderConfig.initDisplayOptions(4));
        }
        // The task runs on SettingUtil.FULL_TASK_EXECUTOR rather than the default serial executor.
        new questionAnswerTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    }

    /**
     * Reloads the counts when a String is posted on tag_ask_question; any value other than "0" is
     * ignored.
     */
    @Subscriber(tag="tag_ask_question")
    public void  reLoadDataOfEventBus(String isReload){
        if("0".equals(isReload)){
            new questionAnswerTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_mineQuestion:
                startActivity(new Intent(App_activity_MineQuestion.this,App_activity_QuestionMineQuizz.class));
                break;
            case R.id.layout_mineAnswer:
                startActivity(new Intent(App_activity_MineQuestion.this,App_activity_QuestionMineAnswer.class));
                break;
            case R.id.layout_mineCollect:
                startActivity(new Intent(App_activity_MineQuestion.this,App_activity_QuestionMineCollect.class));
                break;
            case R.id.tv_needToQuestion:
                // questionAnswerBean is still null until a successful reply has been parsed, so
                // asking before that, or after a failed load, shows a toast instead.
                if(questionAnswerBean!=null) {
                    Intent intent = new Intent(this, App_activity_SaidQuestion.class);
                    intent.putExtra("jf", questionAnswerBean.getJf());
                    intent.putExtra("qtype",qtype);
                    startActivity(intent);
                }else{
                    AppTools.showToast(getApplicationContext(),"请返回刷新！");
                }
                break;
            // Closes this screen rather than opening another one.
            case R.id.tv_needToAnswer:
                finish();
                break;
        }
    }
    /**
     * Each call to refresh creates a new instance, because an AsyncTask can only be executed once.
     */
    private class questionAnswerTask extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(loading!=null)
                loading.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // LinkedHashMap keeps the parameters in insertion order, userid then qtype.
            LinkedHashMap<String,Object> paramsMap = new LinkedHashMap<>();
            List<String> sign = new ArrayList<String>();
            paramsMap.put("userid", AppTools.getLoginId());
            paramsMap.put("qtype",qtype);
            // Only qtype is named in the sign list; userid is sent but not listed there.
            sign.add("qtype");
            // Posts to hotsale.php with the action my_question; the result string is handed to
            // onPostExecute on the main thread.
            String result = SendPost.sendPostRequest(paramsMap,sign,"hotsale.php", "my_question",true);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing, so it closes even when the reply fails or
            // cannot be parsed.
            if(loading!=null)
                loading.dismiss();
            try {
                System.out.println("我的问答====="+s);
                // Only a reply that SignUtil accepts is parsed, and the UTF-8 byte order mark is
                // stripped first so JSONObject can read it.
                if(SignUtil.isSuccessful(s)){
                    JSONObject object=new JSONObject(AppTools.removeUtf8_BOM(s));
                    // When "list" is missing or JSON null, the counts and questionAnswerBean keep
                    // their previous values.
                    if(!object.isNull("list")) {
                        questionAnswerBean=new MineQuestAndAnswerBean(object.getJSONObject("list"));
                        if(questionAnswerBean!=null){
                            tv_adoptNumber.setText(questionAnswerBean.getAdopt_num());
                            tv_collectNumber.setText(questionAnswerBean.getCollection_num());
                            tv_goodNumber.setText(questionAnswerBean.getPraise_num());
                            tv_questionNumber.setText(questionAnswerBean.getQue_num());
                            tv_answerNumber.setText(questionAnswerBean.getAns_num());
                            tv_mineCollectNumber.setText(questionAnswerBean.getMy_collection());

                        }
                    }
                }
            }catch (Exception e){
                // Any parse error is only printed, so the screen keeps whatever counts it showed
                // before.
                e.printStackTrace();
            }
        }
    }
}
