/*
 * Shows and edits a store's settings: four numeric fields, a store category and a delivery mode
 * setting. When the screen opens, a background thread sends a signed request for the current
 * values, and the handler's case 1 fills the fields. Tapping the right title text checks that each
 * field is a number from 0 to 100. A second thread then posts the values with the category id and
 * a signature, and the handler's case 2 reports the server's reply. The category id and the
 * delivery JSON are shared fields. The load, both child screens' results and the broadcast
 * receiver can each overwrite them, and the last one to write wins.
 */
package com.normelin.royal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.store.StoreCategoryActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick method handles the title bar buttons and both
 * selection rows, telling them apart by view id.
 */
public class Mine_activity_ParameterConfiguration extends BaseActivity implements View.OnClickListener {

    private LoadingDialog loading;
    private TopView topbar;
    /**
     * Each field must parse as a double between 0 and 100 inclusive before a submit is sent; the
     * trimmed text is what gets posted.
     */
    private EditText mHyyh, mDjqdh, mFxtc, mFpss;// 会员优惠，代金券对换，分销提成，发票税收
    private RelativeLayout mDistribution, mShopcategory;// 配送方式，店铺分类
    private TextView mDpfl;// 店铺分类

    /**
     * Starts empty, is sent to the delivery mode screen as its current selection, and is replaced
     * by the load's ship_list or by that screen's result.
     */
    private String readySendWayJson = "";

    /**
     * 临时店铺分类的广播名称
     */
    public static String selectStoreCategoryBroadcastReceiver_Action2 = "SelectStoreCategoryBroadcastReceiver2";
    /**
     * 注册广播对象
     */
    private SelectStoreCategoryBroadcastReceiver2 selectStoreCategoryBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_parameterconfiguration);
        initView();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        SetBroadcastReceiver();// 注册并设置广播接收器
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 卸载广播组件
        unregisterReceiver(selectStoreCategoryBroadcastReceiver);
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("参数配置");
        topbar.setLeftImgVListener(this);
        // The right text becomes the submit button, and onClick finds it by comparing view ids.
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.getTv_right().setText("修改");
        topbar.setRightTxtVListener(this);

        mDistribution = (RelativeLayout) findViewById(R.id.rl_psfs);
        mShopcategory = (RelativeLayout) findViewById(R.id.rl_dpfl);
        mHyyh = (EditText) findViewById(R.id.et_hyyh);
        mDjqdh = (EditText) findViewById(R.id.et_djqdh);
        mFxtc = (EditText) findViewById(R.id.et_fxtc);
        mFpss = (EditText) findViewById(R.id.et_fpss);
        mDpfl = (TextView) findViewById(R.id.tv_dpfl);

        // 设置事件
        mDistribution.setOnClickListener(this);
        mShopcategory.setOnClickListener(this);

        // Must exist before the thread below is built, because ConfigurationThread's constructor
        // calls loading.show() on the calling thread.
        loading = new LoadingDialog(this, null);
        // The constructor runs here on the UI thread and shows the dialog; run() does the blocking
        // request on the new thread.
        new Thread(new ConfigurationThread()).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == topbar.getIv_left().getId()) {//返回
            finish();
        } else if (v.getId() == topbar.getTv_right().getId()) {//修改
            // Any field that fails to parse, including an empty one, aborts the submit with a
            // single toast.
            Double d1 = 0.0;
            Double d2 = 0.0;
            Double d3 = 0.0;
            Double d4 = 0.0;
            try {
                d1 = Double.parseDouble(mHyyh.getText().toString());
                d2 = Double.parseDouble(mDjqdh.getText().toString());
                d3 = Double.parseDouble(mFxtc.getText().toString());
                d4 = Double.parseDouble(mFpss.getText().toString());
            } catch (NumberFormatException e) {
                AppTools.showToast(this, "请输入有效的数字");
                return;
            }
            // Fields are checked in order and only the first bad one is reported; for example 100
            // passes, while 100.5 and -0.1 both fail.
            if (d1 < 0 || d1 > 100) {
                AppTools.showToast(this, "会员优惠参数错误");
            } else if (d2 < 0 || d2 > 100) {
                AppTools.showToast(this, "代金券抵换参数错误");
            } else if (d3 < 0 || d3 > 100) {
                AppTools.showToast(this, "分销提成参数错误");
            } else if (d4 < 0 || d4 > 100) {
                AppTools.showToast(this, "发票税收参数错误");
            } else {
                // The field texts are read again inside run() to build both the signature and the
                // post, so the posted values are the ones current at that moment.
                new Thread(new ModifyThread()).start();
            }
        } else if (v.getId() == R.id.rl_dpfl) {//店铺分类
            Intent intent = new Intent(this, StoreCategoryActivity.class);
            // Request code 2 is matched in onActivityResult, which reads "dpfl" and "dpflid" from
            // the result.
            intent.putExtra("tag", 1);
            this.startActivityForResult(intent, 2);
        } else if (v.getId() == R.id.rl_psfs) {//配送方式
            Intent intent = new Intent(this, Mine_activity_DistributionMode.class);
            Bundle b = new Bundle();
            b.putString("type", "2");
            // Request code 1 is used here; the delivery screen is expected to return the updated
            // JSON under the same key.
            b.putString("readySendWayJson", readySendWayJson);
            intent.putExtras(b);
            startActivityForResult(intent, 1);
        }

    }

    /**
     * 从服务器获取配置参数的json数据
     * <p/>
     * URL--personcenter.php
     * <p/>
     * POST参数：
     * storeid 商家ID
     * action 请求的方法ID，传 paramshow
     * key 加密码，MD5(店铺ID + 约定字符串)
     *
     * @param key http1请求的密码
     */
    public String getJsonObject(String key) {
        // The key comes from ConfigurationThread: the hash of the store id followed by a fixed
        // suffix.
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

        list.add(new BasicNameValuePair("action", "paramshow"));
        list.add(new BasicNameValuePair("storeid", Home.storid));
        list.add(new BasicNameValuePair("key", key));

        // Blocking network call made from ConfigurationThread.run; the raw response string is
        // passed unparsed to the handler as message 1.
        String result = MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl() + "personcenter.php", list);
        return result;
    }

    /**
     * 向服务器提交修改的数据
     * <p/>
     * URL--personcenter.php
     * <p/>
     * POST参数：
     * <p/>
     * storeid 商家ID
     * discount 会员优惠
     * points_change 积分兑换
     * trade_cut 分销提成
     * invoice_rate 发票税率
     * s_cgryid 分类ID
     * action 请求的方法ID，传 paramconfig
     * key 加密码，MD5(店铺ID + discount + points_change + trade_cut + invoice_rate + s_cgryid + 约定字符串)
     *
     * @param key ：http1请求的密码
     */
    public String getModifyJson(String key) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

        list.add(new BasicNameValuePair("action", "paramconfig"));
        list.add(new BasicNameValuePair("storeid", Home.storid));
        list.add(new BasicNameValuePair("discount", mHyyh.getText().toString().trim()));
        list.add(new BasicNameValuePair("points_change", mDjqdh.getText().toString().trim()));
        list.add(new BasicNameValuePair("trade_cut", mFxtc.getText().toString().trim()));
        list.add(new BasicNameValuePair("invoice_rate", mFpss.getText().toString().trim()));
        // Sends whatever value the load, onActivityResult or the broadcast last set, and
        // ModifyThread hashes this same field into the key.
        list.add(new BasicNameValuePair("s_cgryid", fenleiid));
        list.add(new BasicNameValuePair("key", key));

        String result = MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl() + "personcenter.php", list);
        return result;
    }

    //解析json
    private String fenleiid;
    /**
     * Created while the activity is being built on the UI thread, so handleMessage runs there;
     * what 1 carries the load response and what 2 carries the submit response, both as raw
     * strings.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject;


            // The dialog is closed before either response is parsed, so a parse error still closes
            // it.
            if (loading != null) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
            switch (msg.what) {
                case 1:
                    try {
                        // The BOM is stripped before parsing. A missing key throws and is only
                        // printed, and fields set before that key keep their new text.
                        JSONObject jsonObject1 = new JSONObject(AppTools.removeUtf8_BOM((String)msg.obj));
                        jsonObject = jsonObject1.getJSONObject("list");
                        mHyyh.setText(jsonObject.getString("discount"));
                        mDjqdh.setText(jsonObject.getString("points_change"));
                        mFxtc.setText(jsonObject.getString("trade_cut"));
                        mFpss.setText(jsonObject.getString("invoice_rate"));
                        // Shows the category as parent name, a dash, then sub-name; the broadcast
                        // path shows only the sub-name.
                        mDpfl.setText(jsonObject.getString("cat_name") + "-" + jsonObject.getString("s_cat_name"));

                        // Overwritten only when the key is present and non-null, so a value
                        // already chosen in a child screen can survive a late load.
                        if (!jsonObject.isNull("s_cgryid")) {
                            fenleiid = jsonObject.getString("s_cgryid");
                        }
                        if (!jsonObject.isNull("ship_list")) {
                            readySendWayJson = jsonObject.getString("ship_list");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject1 = new JSONObject(AppTools.removeUtf8_BOM((String)msg.obj));
                        if (loading != null) {
                            if (loading.isShowing()) {
                                loading.dismiss();
                            }
                        }
                        // The server message is always shown. Only code "0" closes the page; other
                        // codes keep the inputs for another try, and a missing message falls to
                        // the catch and its generic toast.
                        AppTools.showToast(getApplicationContext(), jsonObject1.getString("message"));
                        if (!jsonObject1.isNull("code")) {
                            if (jsonObject1.getString("code").equals("0")) {
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppTools.showToast(getApplicationContext(), "服务器返回数据异常，请刷新后确认是否修改成功");
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };


    /**
     * 线程修改数据
     *
     */
    class ModifyThread implements Runnable {
        /**
         * Showing the dialog here means the runnable must be constructed on the UI thread, which
         * onClick does.
         */
        public ModifyThread() {
            loading.show();
        }

        @Override
        public void run() {
            // Joined in the order store id, the four trimmed values, the category id, then the
            // fixed suffix; the server checks this against the posted parameters.
            String str = Home.storid + mHyyh.getText().toString().trim() + mDjqdh.getText().toString().trim() + mFxtc.getText().toString().trim() + mFpss.getText().toString().trim()+fenleiid + "esaafafasfafafsaff";
            MD5 md5 = MD5.getInstance();

            String key = md5.getMD5String(str);
            String data = getModifyJson(key);

            // The response goes to the UI thread as message 2 for the success check.
            Message msg = handler.obtainMessage(2, data);
            handler.sendMessage(msg);
        }

    }

    ;


    /**
     * 获取服务器里的参数数据
     *
     */
    class ConfigurationThread implements Runnable {


        public ConfigurationThread() {
            loading.show();
        }

        public void run() {
            // The load signature covers only the store id and the fixed suffix.
            String str = Home.storid + "esaafafasfafafsaff";
            MD5 md5 = MD5.getInstance();
            String key = md5.getMD5String(str);

            String jsonObject = getJsonObject(key);

            // Tagged 1 so the handler fills the form from the "list" object.
            Message msg = handler.obtainMessage(1, jsonObject);
            handler.sendMessage(msg);
        }
    }

    ;


    /**
     * 把【店铺分类】与【配送方式】页面传递过来的值重新设置
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel is applied, and data is read without a null check.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    // Replaces the delivery JSON used on the next visit to the delivery screen.
                    readySendWayJson = data.getStringExtra("readySendWayJson");
                    break;
                case 2:// 从StoreCategoryActivity返回
                    // Sets both the shown label and the id that the next submit sends and hashes.
                    Bundle b = data.getExtras();
                    mDpfl.setText(b.getString("dpfl"));
                    fenleiid = b.getString("dpflid");//dpflid
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 注册并设置广播接收器
     */
    private void SetBroadcastReceiver() {
        // A second way to receive a category choice: any broadcast with this action updates the id
        // and label without going through onActivityResult.
        selectStoreCategoryBroadcastReceiver = new SelectStoreCategoryBroadcastReceiver2();
        IntentFilter filter = new IntentFilter(selectStoreCategoryBroadcastReceiver_Action2);
        this.registerReceiver(selectStoreCategoryBroadcastReceiver, filter);
    }

    /**
     * 设置店铺分类与接收广播
     */
    private class SelectStoreCategoryBroadcastReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared case-insensitively; the extras "s_cgryid" and "s_cat_name"
            // replace the current category id and label.
            if (intent.getAction().equalsIgnoreCase(selectStoreCategoryBroadcastReceiver_Action2)) {
                fenleiid = intent.getStringExtra("s_cgryid");
                String s_cat_name = intent.getStringExtra("s_cat_name");
                mDpfl.setText(s_cat_name);
            }
        }

    }


}
