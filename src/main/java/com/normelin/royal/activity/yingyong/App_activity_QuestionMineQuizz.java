/*
 * Shows the questions the signed-in user has asked in a pull-to-refresh list, filtered by a radio
 * group and fetched 16 rows at a time from the my_ask action of hotsale.php. Loads run through
 * mineAnserTask. Its background step posts userid, state, page and pageSize, passing the names of
 * three of those keys in the file list and true as the last argument. Its UI-thread step parses
 * the reply with QuestionService and appends to list, the object the adapter was built on. A
 * filter change or pull-down resets page, clears list and bumps loadGeneration. A pull-up only
 * increments page.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.question.MineQuestionQuizzAdapter;
import com.normelin.royal.bean.question.MineQuestionPuizzBean;
import com.normelin.royal.service.QuestionService;
import com.normelin.royal.service.impl.QuestionServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 我的提问
 *
 */
public class App_activity_QuestionMineQuizz extends BaseActivity  implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{


    private PullToRefreshView refersh;
    
    private ListView lv_quizzQuestion;

    private QuestionService questionService;
    
    private LoadingDialog loading;
    
    /**
     * Page sent with the next request. It starts at 1, grows on pull-up, and is stepped back when
     * a later page is empty or fails to parse.
     */
    private int page=1;//页码

    private RadioGroup rd_group;//单选状态按钮可以切换

    /**
     * Filter sent as state: 0 for rb_questionAll, 1 for rb_noResolve and 2 for rb_resolve.
     */
    private int state=0;//默认是全部

    /**
     * Rows shown so far, in arrival order. The same object is handed to the adapter, and item
     * clicks index into it by position.
     */
    private List<MineQuestionPuizzBean> list;
    private MineQuestionQuizzAdapter adapter;
    /**
     * Bumped whenever the list is reset, so replies to requests started before the reset are dropped.
     */
    private int loadGeneration=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_question_quizz);
        initView();

        initData();
    }
    //************************************************ Init ******************************************************//
    private void initView() {
        setTitle("我的提问");

        refersh = (PullToRefreshView) findViewById(R.id.refersh);
        lv_quizzQuestion = (ListView) findViewById(R.id.lv_quizzQuestion);
        rd_group = (RadioGroup) findViewById(R.id.rd_group);

        refersh.setOnFooterRefreshListener(this);
        refersh.setOnHeaderRefreshListener(this);

    }
    //************************************************ Init ******************************************************//

    //************************************************ LoadData ******************************************************//
    private void initData() {

        questionService = new QuestionServiceImpl();
        loading = new LoadingDialog(this, null);
        list=new ArrayList<>();
        adapter=new MineQuestionQuizzAdapter(this,list);
        lv_quizzQuestion.setAdapter(adapter);

        rd_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This bump runs for every checked id, including one that matches no branch. In
                // that case, replies of tasks already running are ignored but no new load starts.
                loadGeneration++;
                if (checkedId == R.id.rb_noResolve) {//未解决
                    state=1;
                    page=1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                } else if (checkedId == R.id.rb_questionAll) {//全部提问
                    state=0;
                    page=1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                } else if (checkedId == R.id.rb_resolve) {//已解决
                    state=2;
                    page=1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                }
            }
        });



        lv_quizzQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() { //问题详情
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(App_activity_QuestionMineQuizz.this,App_activity_QuestionDetail.class);
                // The row position indexes list directly, and the question id is passed under the
                // queid extra.
                intent.putExtra("queid",list.get(position).getQueid());
                startActivity(intent);
            }
        });

        // First load: page 1, state 0, generation 0.
        new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);

    }
    //************************************************ LoadData ******************************************************//

    //************************************************ Listener ******************************************************//

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Rows are dropped here and the adapter is notified at once, before the new page is added
        // in onPostExecute.
        page=1;
        // Bumped before the task is constructed, so a pull-up reply still in flight cannot append
        // old rows after the clear.
        loadGeneration++;
        list.clear();
        adapter.notifyDataSetChanged();
        new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        // The header spinner closes after one second whether or not the request has finished.
        refersh.postDelayed(new Runnable() {

            @Override
            public void run() {
                refersh.onHeaderRefreshComplete();
            }
        }, 1000);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A pull-up keeps the rows and generation, so the next page is appended. For example, page
        // 2 becomes 3, and an empty page 3 sets it back to 2 in onPostExecute.
        page++;
        new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        refersh.postDelayed(new Runnable() {

            @Override
            public void run() {
                refersh.onFooterRefreshComplete();
            }
        }, 1000);
    }

    //************************************************ Listener ******************************************************//

    //************************************************ AsyncTask ******************************************************//
    private class mineAnserTask extends AsyncTask<String, Void, String>{

        /**
         * Captured on the UI thread when the task object is built, before execute, and compared
         * with loadGeneration in onPostExecute.
         */
        private final int generation = loadGeneration;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(null != loading){
                loading.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> postdata = new LinkedHashMap<>();
            List<String> postfile=new ArrayList<>();
            postdata.put("userid", AppTools.getLoginId());
            // state and page are read when the background step runs, not when the task was
            // created.
            postdata.put("state",state);
            postdata.put("page",page);
            postdata.put("pageSize",16);
            // The file list here carries the names of three posted keys, and sendPostRequest gets
            // true as its last argument, unlike the answer and collection screens.
            postfile.add("state");
            postfile.add("page");
            postfile.add("pageSize");

            String result = SendPost.sendPostRequest(postdata, postfile, "hotsale.php", "my_ask",true);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the generation check, so a discarded stale reply still closes the
            // dialog.
            if (null != loading) {
                loading.dismiss();
            }
            // A filter change or pull-down has happened since this task was built, so its rows are
            // dropped and page is left as the reset set it.
            if (generation != loadGeneration) {
                return;
            }
            try {
                System.out.println("我的提問---"+result);
                result= AppTools.removeUtf8_BOM(result);
                List<MineQuestionPuizzBean> loadMineAnswerQuestion = questionService.loadMinePuizzQuestion(result);
                // A null or empty result counts as no data. Page 1 shows the no-data toast, and a
                // later page steps page back by one so the next pull-up asks for the same page
                // again.
                if (loadMineAnswerQuestion != null && loadMineAnswerQuestion.size()>0) {
                    list.addAll(loadMineAnswerQuestion);
                    adapter.notifyDataSetChanged();

                }else{
                    if(page==1){
                        AppTools.showToast(App_activity_QuestionMineQuizz.this.getApplicationContext(), "暂时没有数据！");
                    }else {
                        if(page>1){
                            --page;
                        }
                        AppTools.showToast(App_activity_QuestionMineQuizz.this.getApplicationContext(), "没有更多数据！");

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure on page 3 leaves page at 2, so the next pull-up retries page 3.
                // On page 1, page stays 1.
                if(page>1){
                    --page;
                }
                AppTools.showToast(App_activity_QuestionMineQuizz.this.getApplicationContext(), "加载失败！");
            }

        }
    }





    //************************************************ AsyncTask ******************************************************//

    //************************************************ Other ******************************************************//
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed so it is not left showing after the activity is gone.
        if (null != loading) {
            loading.dismiss();
        }

    }
    //************************************************ Other ******************************************************//

    
}
