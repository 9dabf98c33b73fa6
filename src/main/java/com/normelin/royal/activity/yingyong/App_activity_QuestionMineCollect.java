/*
 * Shows the signed-in user's collected questions in a pull-to-refresh list, fetched 16 rows at a
 * time from the my_collection action of hotsale.php. Loads run through
 * loadMineCollectQuestionTask. Its background step posts userid, pageSize and page, and its
 * UI-thread step parses the reply with QuestionService and appends to list, the object the adapter
 * was built on. A pull-down resets page to 1, clears list and bumps loadGeneration, so replies
 * from tasks started earlier are ignored. A pull-up only increments page and appends. Tapping a
 * row opens the question detail screen with that row's question id.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.question.MineQuestionCollectAdapter;
import com.normelin.royal.bean.question.MineQuestionCollectBean;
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
 * 我的收藏
 *
 */
public class App_activity_QuestionMineCollect extends BaseActivity  implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{


    private PullToRefreshView refersh;
    
    private ListView lv_collectQuestion;

    private QuestionService questionService;
    
    private LoadingDialog loading;
    
    /**
     * Page sent with the next request. It starts at 1, grows on pull-up, and is stepped back when
     * a later page is empty or fails to parse.
     */
    private int page=1;//页码

    /**
     * Rows shown so far, in arrival order. The same object is handed to the adapter, and clicks
     * index into it by position.
     */
    private List<MineQuestionCollectBean> list;

    private MineQuestionCollectAdapter adapter;
    /**
     * Bumped whenever the list is reset, so replies to requests started before the reset are dropped.
     */
    private int loadGeneration=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_question_collect);
        initView();

        initData();
    }
    //************************************************ Init ******************************************************//
    private void initView() {
        setTitle("我的收藏");

        refersh = (PullToRefreshView) findViewById(R.id.refersh);
        lv_collectQuestion = (ListView) findViewById(R.id.lv_collectQuestion);

        refersh.setOnFooterRefreshListener(this);
        refersh.setOnHeaderRefreshListener(this);

    }
    //************************************************ Init ******************************************************//

    //************************************************ LoadData ******************************************************//
    private void initData() {

        questionService = new QuestionServiceImpl();
        loading = new LoadingDialog(this, null);
        list=new ArrayList<>();
        adapter=new MineQuestionCollectAdapter(this,list);
        lv_collectQuestion.setAdapter(adapter);

        lv_collectQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {//问题详情
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(App_activity_QuestionMineCollect.this,App_activity_QuestionDetail.class);
                // Collected rows supply their id through getQuestionid. It is sent under the queid
                // extra, the same key the answer and question lists use.
                intent.putExtra("queid",list.get(position).getQuestionid());
                startActivity(intent);
            }
        });

        // First load: page 1, generation 0.
        new loadMineCollectQuestionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    }
    //************************************************ LoadData ******************************************************//

    //************************************************ Listener ******************************************************//

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page=1;
        // Bumped before the new task is constructed, so that task records the new value while any
        // task already running keeps the old one and has its reply dropped.
        loadGeneration++;
        // Rows are dropped here, and the adapter is told at once so the list matches its data.
        list.clear();
        adapter.notifyDataSetChanged();
        new loadMineCollectQuestionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        // The header spinner closes after one second regardless of the request, and the loading
        // dialog follows the real request.
        refersh.postDelayed(new Runnable() {

            @Override
            public void run() {
                refersh.onHeaderRefreshComplete();
            }
        }, 1000);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A pull-up keeps the current rows and generation, so the next page is appended. For
        // example, page 2 becomes 3, and an empty page 3 sets it back to 2 in onPostExecute.
        page++;
        new loadMineCollectQuestionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        refersh.postDelayed(new Runnable() {

            @Override
            public void run() {
                refersh.onFooterRefreshComplete();
            }
        }, 1000);
    }

    //************************************************ Listener ******************************************************//

    //************************************************ AsyncTask ******************************************************//
    private class loadMineCollectQuestionTask extends AsyncTask<String, Void, String>{

        /**
         * Captured when the task object is built on the UI thread, before execute.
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
            ArrayList<String> postfile=new ArrayList<>();
            postdata.put("userid", AppTools.getLoginId());
            postdata.put("pageSize",16);
            // page is read when the background step runs, not when the task was created.
            postdata.put("page",page);

            // Posts with an empty file list and false as the last argument, and returns the raw
            // reply text.
            String result = SendPost.sendPostRequest(postdata, postfile, "hotsale.php", "my_collection",false);
            return result;
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the generation check, so even a stale reply closes the dialog.
            if (null != loading) {
                loading.dismiss();
            }
            // A pull-down has happened since this task was built, so its rows would mix an old
            // page into the fresh list. They are dropped without touching page.
            if (generation != loadGeneration) {
                return;
            }
            try {
                System.out.println("我的收藏=="+result);
                result= AppTools.removeUtf8_BOM(result);
                List<MineQuestionCollectBean> loadMineCollectQuestion = questionService.loadMineCollectQuestion(result);
                // A null or empty result counts as no data. Page 1 shows the no-data toast, and a
                // later page steps page back by one so the next pull-up asks for it again.
                if (loadMineCollectQuestion != null && loadMineCollectQuestion.size()>0) {
                    list.addAll(loadMineCollectQuestion);
                    adapter.notifyDataSetChanged();
                    
                }else{
                    if(page==1){
                        AppTools.showToast(App_activity_QuestionMineCollect.this.getApplicationContext(), "暂无数据！");
                    }else {
                        if(page>1){
                            --page;
                        }
                        AppTools.showToast(App_activity_QuestionMineCollect.this.getApplicationContext(), "没有更多数据！");
                        
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure on page 3 leaves page at 2 for a retry on the next pull-up. On
                // page 1, page stays 1.
                if(page>1){
                    --page;
                }
                AppTools.showToast(App_activity_QuestionMineCollect.this.getApplicationContext(), "加载失败！");
            }
            
        }
    }
    //************************************************ AsyncTask ******************************************************//

    //************************************************ Other ******************************************************//
    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed so it is not left showing after the activity is gone.
        super.onDestroy();
        if (null != loading) {
            loading.dismiss();
        }

    }
    //************************************************ Other ******************************************************//

    
}
