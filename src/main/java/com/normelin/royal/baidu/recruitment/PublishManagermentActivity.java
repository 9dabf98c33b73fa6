/*
 * Shows the signed-in user's published resumes and recruitment posts in one list, and lets each be
 * opened or, in edit mode, deleted. Each onResume clears the list and starts PublishListTask,
 * which posts status "0" to the resume_recruitment_admin action and fills the shared list from the
 * response's "info" array. A deletion starts in the adapter's DeleteCallback, which stores the
 * target position and id in fields and starts a task that posts status "1" with that id; a
 * response code of "0" removes the item. LoadTipView covers the list whenever there is nothing to
 * show.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.recruitment.PublishManagementAdapter;
import com.normelin.royal.bean.recruitment.ManagementItemBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：发布管理界面
 */
public class PublishManagermentActivity extends BaseActivity {
    private TopView topbar;
    private ListView myListView;
    /**
     * Shared by the adapter, the fetch task and both delete tasks; this class changes it in
     * onResume and in the tasks' onPostExecute, both of which run on the main thread.
     */
    private List<ManagementItemBean> list = new ArrayList<ManagementItemBean>();
    private PublishManagementAdapter adapter;
    private LoadingDialog loading;
    private LoadTipView loadView;

    /**
     * Hand-off slots from the delete callback to the next delete task's field initializers; they
     * hold the most recent request and are read when the task is constructed.
     */
    private int index;
    private String re_id, resumeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_management);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fetch appends rather than replaces, so clearing first keeps a return from the detail
        // screens from doubling the rows.
        if (list.size() > 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }

        // The loading tip shown next stays until onPostExecute switches to the list, the empty
        // state or the failed state.
        new PublishListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
        loadView.showLoading();
    }

    private void initView() {
        topbar = (TopView)findViewById(R.id.topbar);
        topbar.setLeftImgVListener(viewOnClick);
        topbar.setTitle("我的发布管理");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.getTv_right().setText("编辑");
        topbar.setRightTxtVListener(viewOnClick);

        myListView = (ListView)findViewById(R.id.mylistview);
        adapter = new PublishManagementAdapter(this, list, callback);
        myListView.setAdapter(adapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // A row with a resume id opens the resume screen; any other row is treated as a
                // recruitment post and opened with its re_id.
                if (!AppTools.isEmptyString(list.get(position).getResumeid())) {
                    intent = new Intent(PublishManagermentActivity.this, PublishResumeActivity.class);
                    intent.putExtra("resumeid", list.get(position).getResumeid());
                } else {
                    intent = new Intent(PublishManagermentActivity.this, PublishRecruitmentActivity.class);
                    intent.putExtra("re_id", list.get(position).getRe_id());
                }
                startActivity(intent);
            }
        });

        // Created with a null message; in this class it is shown only while a delete is in flight.
        loading = new LoadingDialog(this, null);
        loadView = (LoadTipView)findViewById(R.id.loadView);
    }

    private class PublishListTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0) {
            LinkedHashMap<String, Object> hashmap = new LinkedHashMap<>();
            ArrayList<String> listName = new ArrayList<>();
            hashmap.put("userid", AppTools.getLoginId());
            // Status "0" asks for the list; the delete tasks send "1" to the same action along
            // with an item id.
            hashmap.put("status", "0");

            String response = SendPost.sendPostRequest(hashmap, listName, "newHomenav.php", "resume_recruitment_admin", false);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty or unreadable response switches the view to a failed state.
            if (!AppTools.isEmptyString(result)) {
                result = AppTools.removeUtf8_BOM(result);
                try {
                    JSONObject resObj = new JSONObject(result);
                    List<ManagementItemBean> tmpList = new ArrayList<>();
                    // A missing or null "info", or an empty array, leaves tmpList empty and leads
                    // to the empty state below rather than the failed state.
                    if (!resObj.isNull("info")) {
                        JSONArray array = resObj.optJSONArray("info");
                        if (array.length() > 0) {
                            JSONObject object = null;
                            int len = array.length();
                            for (int i = 0; i < len; i++) {
                                object = array.optJSONObject(i);
                                // Entries are gathered in tmpList and added to the shared list in
                                // one step, followed by a single redraw.
                                tmpList.add(new ManagementItemBean(object));
                            }
                            list.addAll(tmpList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // With no rows the list is hidden behind the empty text and a toast; with any
                    // rows, the tip view is hidden and the list is shown.
                    if (tmpList.size() <= 0) {
                        myListView.setVisibility(View.GONE);
                        loadView.showEmpty("暂无数据");
                        AppTools.showToast(PublishManagermentActivity.this, "抱歉没有数据");
                    } else {
                        loadView.hide();
                        myListView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadFailed();
                }
            } else {
                showLoadFailed();
            }
        }
    }

    /**
     * Used both for an empty response and for JSON that fails to parse; hides the list and puts
     * the failure text in the tip view.
     */
    private void showLoadFailed() {
        myListView.setVisibility(View.GONE);
        loadView.showEmpty("加载失败");
        AppTools.showToast(this, "加载失败");
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == topbar.getIv_left().getId()) {
                finish();
            }

            // The right label toggles the adapter's edit flag and switches between 编辑 and 完成; the
            // redraw lets the rows be drawn for the new mode.
            if (v.getId() == topbar.getTv_right().getId()) {
                if (adapter.isEdit()) {
                    adapter.setEdit(false);
                    topbar.getTv_right().setText("编辑");
                } else {
                    adapter.setEdit(true);
                    topbar.getTv_right().setText("完成");
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 删除简历或招聘接口
     */
    private PublishManagementAdapter.DeleteCallback callback = new PublishManagementAdapter.DeleteCallback() {

        @Override
        public void deleteResume(int index, String resumeid) {
            // The index and id are kept in fields; the task captures the item at that position and
            // the id when created, and removes that item when the server confirms.
            PublishManagermentActivity.this.index = index;
            PublishManagermentActivity.this.resumeid = resumeid;
            new DeleteResumeTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[0]);
            // Dismissed at the start of the task's onPostExecute, whatever the outcome.
            if (loading != null) {
                loading.show();
            }
        }

        @Override
        public void deleteRecruitment(int index, String re_id) {
            PublishManagermentActivity.this.index = index;
            PublishManagermentActivity.this.re_id = re_id;
            // As in deleteResume, the assignments must come first, because DeleteRecruitmentTask's
            // initializers read index and re_id while it is constructed; in the other order, the
            // task would target the previous request.
            new DeleteRecruitmentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[0]);
            if (loading != null) {
                loading.show();
            }
        }
    };

    /**
     * 删除简历
     */
    private class DeleteResumeTask extends AsyncTask<Void, Void, String> {
        // Captured when the task is created, so later deletes or refetches cannot change them.
        private final ManagementItemBean item = list.get(index);
        private final String taskResumeid = resumeid;

        @Override
        protected String doInBackground(Void... arg0) {
            LinkedHashMap<String, Object> hashmap = new LinkedHashMap<>();
            ArrayList<String> listName = new ArrayList<>();
            hashmap.put("userid", AppTools.getLoginId());
            hashmap.put("status", "1");
            // Status "1" together with resumeid asks the server to delete that resume.
            hashmap.put("resumeid", taskResumeid);

            String response = SendPost.sendPostRequest(hashmap, listName, "newHomenav.php", "resume_recruitment_admin", false);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }
            if (AppTools.isEmptyString(result)) {
                AppTools.showToast(PublishManagermentActivity.this, "删除失败");
                return;
            }
            result = AppTools.removeUtf8_BOM(result);
            try {
                JSONObject resObj = new JSONObject(result);
                // The server signals success with code "0"; any other code leaves the list
                // untouched, though its message is still shown.
                if (resObj.optString("code").equals("0")) {
                    // Removing the captured object rather than an index keeps the right row, even
                    // if other rows were removed while this request was in flight.
                    list.remove(item);
                    adapter.notifyDataSetChanged();

                    // Deleting the last row switches to the same empty state the fetch uses.
                    if (list.size() == 0) {
                        myListView.setVisibility(View.GONE);
                        loadView.showEmpty("暂无数据");
                    }
                }
                AppTools.showToast(PublishManagermentActivity.this, resObj.optString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                AppTools.showToast(PublishManagermentActivity.this, "删除失败");
            }
        }
    }

    /**
     * 删除招聘
     */
    private class DeleteRecruitmentTask extends AsyncTask<Void, Void, String> {
        // Captured when the task is created, so later deletes or refetches cannot change them.
        private final ManagementItemBean item = list.get(index);
        private final String taskReId = re_id;

        @Override
        protected String doInBackground(Void... arg0) {
            LinkedHashMap<String, Object> hashmap = new LinkedHashMap<>();
            ArrayList<String> listName = new ArrayList<>();
            hashmap.put("userid", AppTools.getLoginId());
            hashmap.put("status", "1");
            // Same request as the resume delete, but keyed by re_id.
            hashmap.put("re_id", taskReId);

            String response = SendPost.sendPostRequest(hashmap, listName, "newHomenav.php", "resume_recruitment_admin", false);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }
            if (AppTools.isEmptyString(result)) {
                AppTools.showToast(PublishManagermentActivity.this, "删除失败");
                return;
            }
            result = AppTools.removeUtf8_BOM(result);
            try {
                JSONObject resObj = new JSONObject(result);
                // On success the captured item is removed, and an emptied list switches to the
                // empty state.
                if (resObj.optString("code").equals("0")) {
                    list.remove(item);
                    adapter.notifyDataSetChanged();

                    if (list.size() == 0) {
                        myListView.setVisibility(View.GONE);
                        loadView.showEmpty("暂无数据");
                    }
                }

                // The server's message is shown whether or not the code was "0".
                AppTools.showToast(PublishManagermentActivity.this, resObj.optString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                // A response that is not JSON gets the generic failure toast instead of a server
                // message.
                AppTools.showToast(PublishManagermentActivity.this, "删除失败");
            }
        }
    }

}
