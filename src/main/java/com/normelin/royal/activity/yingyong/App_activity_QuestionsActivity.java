/*
 * Shows a paged list of questions or health-knowledge items fetched from the server, with three
 * filter buttons, pull-down refresh and pull-up paging. Every load runs loadQuestAndHealthTask,
 * which reads the shared page, state and qtype fields in the background and appends parsed rows to
 * questionlist, the list the adapter displays. A filter change or pull-down clears the list,
 * resets page to 1 and bumps filterGen, so results from tasks started earlier are dropped. A
 * pull-up advances page, and the result handler moves page back when that page comes back empty or
 * fails.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.adapter.App_adapter_QuestionsAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App_activity_QuestionsActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    private ImageView iv_back;
    private RadioGroup rg_group;
    private RadioButton rb_all, rb_question, rb_action;

    /**
     * 名称：我的咨询
     */
    private ImageView iv_myQuestionAndAnswer;

    private ListView mQuestionsList;
    private List<QuestionsModel> questionlist;
    private App_adapter_QuestionsAdapter adapter;

    /**
     * 1-based page number sent with each request; it is raised before a pull-up load and lowered
     * again when that load yields nothing or fails, so it tracks the last page whose rows are in
     * the list.
     */
    private int page = 1;
    private String qtype;// 分类ID
    /**
     * Filter sent as "state"; onCheckedChanged sets 0, 1 or 2 for the three radio buttons.
     */
    private int state = 0;// 0代表全部
    private boolean wheatherIsLonging = true;
    /**
     * Each task copies this value when it is created; bumping it makes every task still in flight
     * discard its response, so an old page can't be appended to a freshly cleared list.
     */
    private int filterGen = 0;// 列表重置计数（切换分类或下拉刷新）

    /**
     * 名称：上下拉刷新
     */
    private PullToRefreshView mPullToRefreshView;
    private LoadTipView loadView;

    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_questionsactivity);

        // A missing or empty extra falls back to "0"; the value picks the title in initData and is
        // forwarded to the detail and my-questions screens.
        qtype = getIntent().getStringExtra("qtype");
        if (AppTools.isEmptyString(qtype)) {
            qtype = "0";
        }

        initView();
        initData();
    }

    private void initView() {
        mQuestionsList = (ListView) findViewById(R.id.lv_ywtzw);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        rg_group = (RadioGroup) findViewById(R.id.rg_question);
        rb_all = (RadioButton) findViewById(R.id.rb_question1);
        // Checked before the group listener is registered below, so no onCheckedChanged fires here
        // and initData's load is the only first request.
        rb_all.setChecked(true);

        rb_question = (RadioButton) findViewById(R.id.rb_question2);
        rb_action = (RadioButton) findViewById(R.id.rb_question3);

        iv_back.setOnClickListener(this);
        rg_group.setOnCheckedChangeListener(this);
        iv_myQuestionAndAnswer = (ImageView) findViewById(R.id.iv_myQuestionAndAnswer);
        iv_myQuestionAndAnswer.setOnClickListener(this);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refersh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);

        loadView = (LoadTipView) findViewById(R.id.loadView);
        loadView.setRelevanceView(mQuestionsList);
    }

    private void initData() {
        if (qtype.equals("0")) {
            // 有问题找我
            tv_title.setText("有问题找我");
        } else {
            // 健康知识
            tv_title.setText("健康知识");
        }
        // 滚动的时候不去加载图片(快速滑动时不加载本地图片，只显示占位图) 停止滚动加载图片
        mQuestionsList.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        // The same list object is shared with the adapter and only mutated in place (clear,
        // addAll), so notifyDataSetChanged is enough for the adapter to see changes.
        questionlist = new ArrayList<QuestionsModel>();

        adapter = new App_adapter_QuestionsAdapter(this, questionlist);
        mQuestionsList.setAdapter(adapter);
        new loadQuestAndHealthTask()
                .executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        loadView.showLoading();

        mQuestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(App_activity_QuestionsActivity.this,
                        App_activity_QuestionDetail.class);
                // position indexes questionlist directly; the id passed on is the server's "queid"
                // value stored by getListItem.
                intent.putExtra("queid", questionlist.get(position).getAnsid());
                intent.putExtra("qtype", qtype);//问题分类ID
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_myQuestionAndAnswer:
                // Without a login the user goes to the login screen instead of the personal
                // question list, and qtype is not passed there.
                if (!AppTools.isLogin()) {
                    Intent intent = new Intent(
                            App_activity_QuestionsActivity.this,
                            Mine_activity_LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(
                            App_activity_QuestionsActivity.this,
                            App_activity_MineQuestion.class);
                    intent.putExtra("qtype", qtype);//问题分类ID
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Bumped before the switch, so any checked-id change invalidates tasks still running, even
        // one no case matches.
        filterGen++;
        switch (checkedId) {
            // Each branch resets to page 1 and empties the list before loading, so the new
            // filter's first page is not appended to rows of the old filter.
            case R.id.rb_question1:
                page = 1;
                state = 0;
                questionlist.clear();
                adapter.notifyDataSetChanged();
                new loadQuestAndHealthTask()
                        .executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                loadView.showLoading();
                break;
            case R.id.rb_question2:
                page = 1;
                state = 1;
                questionlist.clear();
                adapter.notifyDataSetChanged();
                new loadQuestAndHealthTask()
                        .executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                loadView.showLoading();
                break;
            case R.id.rb_question3:
                page = 1;
                state = 2;
                questionlist.clear();
                adapter.notifyDataSetChanged();
                new loadQuestAndHealthTask()
                        .executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                loadView.showLoading();
                break;

            default:
                break;
        }
    }

    public class QuestionsModel {

        private String ansid;// 问答表id
        private String photo;
        private String question;
        private String source;
        private String uptime;
        private String userid;

        public String getAnsid() {
            return ansid;
        }

        public void setAnsid(String ansid) {
            this.ansid = ansid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getUptime() {
            return uptime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * @Description: 解析健康知识和问答列表
     */
    public List<QuestionsModel> getListItem(String response) {
        // Parses a JSON array string into models; each object needs all six keys, and a missing
        // key or bad JSON throws, is caught, and returns only the rows parsed so far, e.g. if the
        // third object lacks "photo" the first two come back.
        List<QuestionsModel> qustionlist = new ArrayList<QuestionsModel>();
        JSONArray all;
        try {
            all = new JSONArray(response);
            for (int i = 0; i < all.length(); i++) {
                JSONObject object = all.getJSONObject(i);
                QuestionsModel model = new QuestionsModel();
                model.setAnsid(object.getString("queid"));
                model.setPhoto(object.getString("photo"));
                model.setQuestion(object.getString("question"));
                model.setSource(object.getString("source"));
                model.setUptime(object.getString("uptime"));
                model.setUserid(object.getString("userid"));
                qustionlist.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return qustionlist;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same reset as a filter change, but keeps the current state, so the active filter is
        // reloaded from page 1.
        page = 1;
        filterGen++;
        questionlist.clear();
        adapter.notifyDataSetChanged();
        new loadQuestAndHealthTask()
                .executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        loadView.showLoading();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No filterGen bump, so a pending load is still honored; page is raised before the task
        // reads it, e.g. from 2 the task requests page 3.
        page++;
        wheatherIsLonging = false;
        new loadQuestAndHealthTask()
                .executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    }

    /**
     * @Description: 加载健康知识和问答列表
     */
    private class loadQuestAndHealthTask extends
            AsyncTask<String, Void, String> {

        /**
         * Captured on the UI thread when the task is constructed, before it is executed.
         */
        private final int gen = filterGen;

        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> paramsmap = new LinkedHashMap<String, Object>();
            List<String> mapKey = new ArrayList<String>();
            // page, qtype and state are read here when the background work runs, not when the task
            // was created.
            paramsmap.put("page", page);
            paramsmap.put("qtype", qtype);
            paramsmap.put("pageSize", 10);
            paramsmap.put("state", state);
            mapKey.add("qtype");
            mapKey.add("state");
            String response = SendPost.sendPostRequest(paramsmap, mapKey,
                    "hotsale.php", "question_answer", true);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A newer filter change or refresh happened since this task started, so its rows
            // belong to a cleared list and are ignored.
            if (gen != filterGen) {
                return;
            }
            // Both indicators are stopped whichever gesture started the load.
            mPullToRefreshView.onHeaderRefreshComplete();
            mPullToRefreshView.onFooterRefreshComplete();
            try {
                result = AppTools.removeUtf8_BOM(result);
                JSONObject object = new JSONObject(result);
                // The response must be a JSON object whose "list" value is the array string
                // getListItem parses.
                List<QuestionsModel> resultList = getListItem(object.getString("list"));
                if ((resultList != null) && (resultList.size() > 0)) {
                    questionlist.addAll(resultList);
                    adapter.notifyDataSetChanged();
                    loadView.hide();
                } else {
                    // Empty result: on page 1 the empty view is shown; on a later page page is
                    // moved back, e.g. page 3 empty becomes 2 and the next pull-up asks for 3
                    // again.
                    if (page == 1) {
                        loadView.showEmpty("暂无数据");
                    } else {
                        if (page > 1) {
                            page = page - 1;
                        }
                        AppTools.showToast(getApplicationContext(), "没有更多数据！");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or network failure (including a null result) rolls back a
                // paged-forward page the same way, so the next pull-up retries it.
                if (page > 1) {
                    page = page - 1;
                }
                loadView.hide();
                AppTools.showToast(getApplicationContext(), "加载失败！");
            }
        }
    }
}
