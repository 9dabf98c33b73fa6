/*
 * Lists the shipping ways and fares set for a store. They are fetched on a plain worker thread
 * from personcenter.php with action "paramshow", and the response reaches the main thread through
 * a Handler. The raw ship_list JSON text is kept alongside the parsed beans and handed to
 * Mine_activity_DistributionMode in type "2" when the edit text is tapped. Whenever that screen
 * returns, whatever its result code, the list is fetched again. The store id comes from the
 * "storeid" extra and falls back to Home.storid when the extra is missing or empty.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.SendWayBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流管理: shows the shipping ways the store has set (personcenter.php "paramshow" -> list.ship_list)
 * and opens {@link Mine_activity_DistributionMode} (type "2", uploads to the server) to change them.
 * Extra: "storeid" (ActivityJumpManager.toMine_activity_LogisticsManagementActivity).
 */
public class Mine_activity_LogisticsManagementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to trigger the reload.
     */
    private static final int REQUEST_SEND_WAY = 1;

    private TopView topbar;
    private ListView mListView;
    private TextView mEmptyTv;
    private TextView mEditTv;
    private LoadingDialog loading;

    private String storeId;
    /**
     * The exact ship_list text from the last load, passed unchanged to the editor as
     * "readySendWayJson". It is reset to empty before each parse, so after a failed load the
     * editor receives an empty string.
     */
    private String readySendWayJson = "";
    private final List<SendWayBean> mWays = new ArrayList<SendWayBean>();
    private WayAdapter mAdapter;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage can touch views. msg.obj carries the raw response string.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response that arrives after finish is dropped without touching views.
            if (isFinishing()) {
                return;
            }
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            showWays((String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_logistics_management);
        storeId = getIntent().getStringExtra("storeid");
        if (TextUtils.isEmpty(storeId)) {
            // Example: when launched without the extra, storeId becomes the globally held
            // Home.storid.
            storeId = Home.storid;
        }
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("物流管理");
        topbar.setLeftImgVListener(this);
        mListView = (ListView) findViewById(R.id.lv_logistics_ways);
        mEmptyTv = (TextView) findViewById(R.id.tv_logistics_empty);
        mEditTv = (TextView) findViewById(R.id.tv_logistics_edit);
        mEditTv.setOnClickListener(this);
        mAdapter = new WayAdapter(this);
        mListView.setAdapter(mAdapter);
        loading = new LoadingDialog(this, null);
        loadWays();
    }

    private void loadWays() {
        // The dialog is shown only if it is not already up, so a reload from onActivityResult does
        // not show it twice.
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // key is the MD5 of the store id followed by a fixed string; only the store id is
                // signed.
                String key = MD5.getInstance().getMD5String(storeId + "esaafafasfafafsaff");
                List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
                list.add(new BasicNameValuePair("action", "paramshow"));
                list.add(new BasicNameValuePair("storeid", storeId));
                list.add(new BasicNameValuePair("key", key));
                // Blocking post on the worker thread. Whatever it returns is passed on, and
                // showWays treats an empty or null string as a network error.
                String result = MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl() + "personcenter.php", list);
                // The what value 1 is not read by handleMessage; only obj is used.
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }).start();
    }

    private void showWays(String result) {
        // State is cleared first so every outcome, including a parse failure, leaves the list and
        // readySendWayJson describing the same load.
        mWays.clear();
        readySendWayJson = "";
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject js = new JSONObject(AppTools.removeUtf8_BOM(result));
                JSONObject body = js.optJSONObject("list");
                // A missing or JSON-null ship_list leaves the list empty and shows the empty text,
                // without a toast.
                if (body != null && !body.isNull("ship_list")) {
                    // getString yields the array's JSON text, which is kept here and parsed again.
                    // A value that is not a JSON array throws, and the exception ends the loop.
                    readySendWayJson = body.getString("ship_list");
                    JSONArray ja = new JSONArray(readySendWayJson);
                    for (int i = 0; i < ja.length(); i++) {
                        mWays.add(new SendWayBean(ja.getJSONObject(i)));
                    }
                }
            } else {
                AppTools.showToast(getApplicationContext(), "网络异常，请稍后重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
        mEmptyTv.setVisibility(mWays.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The back icon shares this listener through setLeftImgVListener and is recognised by the
        // top bar's left image id.
        if (v.getId() == topbar.getIv_left().getId()) {
            finish();
        } else if (v.getId() == R.id.tv_logistics_edit) {
            Intent intent = new Intent(this, Mine_activity_DistributionMode.class);
            Bundle b = new Bundle();
            b.putString("type", "2");
            b.putString("readySendWayJson", readySendWayJson);
            intent.putExtras(b);
            // The result is requested only so that onActivityResult can reload; the returned
            // Intent is not read.
            startActivityForResult(intent, REQUEST_SEND_WAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs for any result code, including a cancel.
        if (requestCode == REQUEST_SEND_WAY) {
            // Mine_activity_DistributionMode (type 2) saves to the server and finishes: reload what is stored
            loadWays();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes queued messages only. A response the worker posts later still reaches
        // handleMessage, where the isFinishing check stops it.
        handler.removeCallbacksAndMessages(null);
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroy();
    }

    private class WayAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        WayAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mWays.size();
        }

        @Override
        public Object getItem(int position) {
            return mWays.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_logistics_way, parent, false);
            }
            // The fare is formatted with two decimals under the China locale, so 8.5 shows as
            // "运费：¥8.50".
            SendWayBean way = mWays.get(position);
            ((TextView) convertView.findViewById(R.id.tv_way_name)).setText(way.getShipping());
            ((TextView) convertView.findViewById(R.id.tv_way_fare)).setText("运费：¥" + String.format(java.util.Locale.CHINA, "%.2f", way.getFare()));
            return convertView;
        }
    }
}
