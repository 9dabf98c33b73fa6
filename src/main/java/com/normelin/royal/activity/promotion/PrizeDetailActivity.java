/*
 * Shows a promotion's prize page: the list of winners, the prizes, how many people win each prize
 * level, and the activity's description, cover, mode and time range. onCreate reads the promotion
 * id, description and cover from the intent, then initView shows a loading dialog and posts a
 * request for the prize details. The response callback fills the winner and prize lists and the
 * activity fields, and builds the views from them. When more than three winners come back, a Timer
 * and a main-thread Handler scroll the winner list by one row every second. onDestroy stops that
 * loop.
 */
package com.normelin.royal.activity.promotion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class PrizeDetailActivity extends BaseActivity {

    private ListView lv_prizeDetails;

    /**
     * Filled only by appending the parsed response; reached through getPrizeDetails and
     * getPrizeGoods, which create the lists on first use.
     */
    private List<PrizeDetail> prizeDetails;
    private List<PrizeGoods> prizeGoods;

    private LoadingDialog loading = null;

    private PrizeDetailAdapter adapter;
    /**
     * Pixel height of one winner row, measured in setListView; used both to size the list and as
     * the scroll step for each tick.
     */
    private int height;
    private String promid = "";
    /**
     * 10dp converted to pixels, applied on every side of each winner row built by the adapter.
     */
    private int padding;
    private String content = "";
    private String cover = "";
    /**
     * These stay empty until the response fills them, so the first setActiveInfo call shows only
     * the labels.
     */
    private String activeStartTime = "";
    private String activeEndTime = "";
    private String activeMode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prizedetail);
        padding = AppTools.dip2px(this, 10);
        promid = getIntent().getStringExtra("promid");
        content = getIntent().getStringExtra("content");
        cover = getIntent().getStringExtra("cover");

        // The extras must be read before initView, because initView shows content and cover right
        // away and sends promid in the request.
        initView();
    }

    private void initView() {
        setTitle("获奖详情");
        lv_prizeDetails = (ListView) findViewById(R.id.lv_prizeDetails);
        lv_prizeDetails.setFocusable(false);
        lv_prizeDetails.setClickable(false);
        lv_prizeDetails.setFocusableInTouchMode(false);

        loading = new LoadingDialog(this, null);
        loading.show();
        getPrizeDetail();

        // This runs before the asynchronous request answers, so the mode and times show blank
        // until onResponse calls setActiveInfo again.
        setActiveInfo();
    }

    private void setActiveInfo() {
        TextView tv_activeDesc = (TextView) findViewById(R.id.tv_activeDesc);
        // A full-width space is put before the description as a first-line indent.
        tv_activeDesc.setText("　" + content);
        ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
        if (cover != null && iv_bg != null) {
            ImageLoader.getInstance().displayImage(cover, iv_bg,
                    ImageLoaderConfig.initDisplayOptions(2));
        }
        TextView tv_activeMode = (TextView) findViewById(R.id.tv_activeMode);
        tv_activeMode.setText("活动方式: " + activeMode);
        TextView tv_activeStartTime = (TextView) findViewById(R.id.tv_activeStartTime);
        tv_activeStartTime.setText("开始时间:" + activeStartTime);
        TextView tv_activeEndTime = (TextView) findViewById(R.id.tv_activeEndTime);
        tv_activeEndTime.setText("结束时间:" + activeEndTime);
    }

    private void getPrizeDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("promid", promid);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");

        // Util.generateKey is applied to the parameter map before it is posted.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl()
                        + "v2/index.php/Shop/Promotion/prizeDetail",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                        // The dialog is closed on both error and response, so it never stays open
                        // after the request ends.
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        AppTools.showToast(getApplicationContext(), "网络异常！");
                    }

                    @Override
                    public void onResponse(String s) {

                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        // The meta code is only checked after SignUtil.isSuccessful accepts the
                        // raw string. A code other than "200" leaves the page unchanged and shows
                        // no toast.
                        if (SignUtil.isSuccessful(s)) {

                            try {
                                JSONObject json = new JSONObject(s);
                                JSONObject meta = json.getJSONObject("meta");
                                String desc, code;
                                if (!meta.isNull("code")) {
                                    code = meta.getString("code");
                                    desc = meta.getString("desc");
                                    if ("200".equals(code)) {

                                        JSONObject body = json.getJSONObject("body");
                                        Gson gson = new GsonBuilder().serializeNulls().create();
                                        // getJSONArray throws when the key is missing. The catch
                                        // below then shows the network toast, and any steps
                                        // already done stay on screen.
                                        List<PrizeDetail> prizeDetailt = gson.fromJson(
                                                body.getJSONArray("prizeDetail").toString(),
                                                new TypeToken<List<PrizeDetail>>() {
                                                }.getType());
                                        if (prizeDetailt != null) {
                                            // Entries are appended, not replaced, so a second
                                            // response would add to the list already shown.
                                            getPrizeDetails().addAll(prizeDetailt);
                                            setListView();
                                        }

                                        List<PrizeGoods> prizeGoodst = gson.fromJson(
                                                body.getJSONArray("prizeGoods").toString(),
                                                new TypeToken<List<PrizeGoods>>() {
                                                }.getType());
                                        if (prizeGoodst != null) {
                                            getPrizeGoods().addAll(prizeGoodst);
                                            setPrizeGoodsView();
                                            setPrizePersonNum();
                                        }
                                        if (body.has("activityTime")) {
                                            JSONObject activityTime = body
                                                    .getJSONObject("activityTime");
                                            if (activityTime.has("starttime")) {
                                                activeStartTime = activityTime.getString("starttime");
                                            }
                                            if (activityTime.has("endtime")) {
                                                activeEndTime = activityTime.getString("endtime");
                                            }
                                        }
                                        if (body.has("actway")) {
                                            JSONObject actway = body
                                                    .getJSONObject("actway");
                                            if (actway.has("awname")) {
                                                activeMode = actway.getString("awname");
                                            }
                                        }
                                        // The times and mode are set above, so this second call
                                        // now fills the labels the first call left blank.
                                        setActiveInfo();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppTools.showToast(getApplicationContext(), "网络异常！");
                            }
                        } else {
                            AppTools.showToast(getApplicationContext(), "加载失败！");
                        }
                    }
                }

                , params);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. That lets timer ticks from a background thread scroll the ListView safely. Each
     * message scrolls down by one measured row over one second.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The adapter reports Integer.MAX_VALUE rows, so this scroll never reaches the end and
            // the winners cycle forever.
            lv_prizeDetails.smoothScrollBy(height, 1000);
        }
    };

    private List<String> strs;

    private Timer timer;

    /**
     * Only called once the list has been filled. An empty list hides the ListView and shows the
     * no-winners text instead. This also keeps the adapter from ever dividing by a size of zero.
     */
    private void setListView() {
        int prizeDetailsNum = getPrizeDetails().size();
        if (prizeDetailsNum > 0) {
            adapter = new PrizeDetailAdapter();
            lv_prizeDetails.setAdapter(adapter);
            // The first row is built and measured with unspecified specs (0, 0) to learn the
            // natural height of a single-line row.
            View view = adapter.getView(0, null, lv_prizeDetails);
            view.measure(0, 0);

            height = view.getMeasuredHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lv_prizeDetails.getLayoutParams();
            // The list is capped at three rows. For example, a 40px row with 5 winners gives 120px
            // and starts scrolling, while 2 winners give 80px and do not scroll.
            layoutParams.height = height * (prizeDetailsNum > 3 ? 3 : prizeDetailsNum);
            if (prizeDetailsNum > 3) {
                startMove();
            }
        } else {
            lv_prizeDetails.setVisibility(View.GONE);
            findViewById(R.id.tv_noPrizeDetail).setVisibility(View.VISIBLE);
        }
    }

    private void startMove() {
        // TimerTask runs on the Timer's own thread. It only sends message 1 to the handler,
        // starting after one second and then every second.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                handler.sendEmptyMessage(1);
            }

        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and pending messages are removed, so no scroll runs against a
        // destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Inflates one prize row per entry, showing level, image and goods name, and appends it to
     * ll_prizeGoods. A null entry still adds a row with the layout's default content.
     */
    private void setPrizeGoodsView() {
        LinearLayout ll_prizeGoods = (LinearLayout) findViewById(R.id.ll_prizeGoods);
        for (int i = 0; i < getPrizeGoods().size(); i++) {
            PrizeGoods prizeGood = getPrizeGoods().get(i);
            View view = getLayoutInflater().inflate(R.layout.layout_item_prizegood, null);
            TextView tv_title = (TextView) view.findViewById(com.alrevex.api.R.id.tv_title);
            ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            if (prizeGood != null) {
                tv_title.setText(prizeGood.prize_level);
                if (prizeGood != null) {
                    ImageLoader.getInstance().displayImage(prizeGood.goods_thumb, iv_img,
                            ImageLoaderConfig.initDisplayOptions(2));
                }
                tv_desc.setText(prizeGood.goodsname);
            }
            ll_prizeGoods.addView(view);
        }
    }

    /**
     * Adds one red 15sp line per prize, in the same order as setPrizeGoodsView, with the level and
     * winner count joined. For example, level "A" and prize_num "3" give "A3人".
     */
    private void setPrizePersonNum() {
        int padding = AppTools.dip2px(this, 10);
        LinearLayout ll_prizePersonNum = (LinearLayout) findViewById(R.id.ll_prizePersonNum);
        for (int i = 0; i < getPrizeGoods().size(); i++) {
            PrizeGoods prizeGood = getPrizeGoods().get(i);
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.red));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setPadding(0, 0, 0, padding);
            if (prizeGood != null) {
                textView.setText(prizeGood.prize_level + prizeGood.prize_num + "人");
            }
            ll_prizePersonNum.addView(textView);
        }
    }

    /**
     * Gson fills these fields from the JSON keys of the same names in the prizeDetail array items.
     */
    public class PrizeDetail {
        public String name;
        public String prize_level;
        public String username;
    }

    /**
     * Gson maps these fields from the prizeGoods array items. The count is text, so it is shown
     * as-is and not parsed.
     */
    public class PrizeGoods {
        public String gid;
        public String gdiscount;
        public String goods_thumb;
        public String goodsname;
        public String prize_level;
        public String prize_num;

    }

    /**
     * Each row is a single TextView built in code, so it needs no layout file. Rows are reused
     * through convertView.
     */
    class PrizeDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Endless list; getView wraps the position around the real entries
            return Integer.MAX_VALUE;
        }

        @Override
        public PrizeDetail getItem(int position) {

            // position must be below the list size. getView wraps the position before calling
            // this.
            return getPrizeDetails().get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A position modulo the list size maps the endless row index back onto real entries.
            // For example, with 5 winners, row 12 shows entry 2.
            PrizeDetail data = getItem(position % getPrizeDetails().size());
            TextView view = null;
            if (convertView == null) {
                view = new TextView(PrizeDetailActivity.this);
                convertView = view;
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                view.setPadding(padding, padding, padding, padding);
                view.setSingleLine(true);
                // Long names are cut in the middle, so each row stays one line high and matches
                // the measured scroll step.
                view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                view = (TextView) convertView;
            }
            String str = "";
            if (data != null) {
                str = data.name + "抽中了  " + data.prize_level;
            }

            view.setText(str);
            return convertView;
        }

    }

    /**
     * Lazily creates the list, so callers never see null.
     */
    public List<PrizeDetail> getPrizeDetails() {
        if (prizeDetails == null) {
            prizeDetails = new ArrayList<PrizeDetail>();
        }
        return prizeDetails;
    }

    public List<PrizeGoods> getPrizeGoods() {
        if (prizeGoods == null) {
            prizeGoods = new ArrayList<PrizeDetailActivity.PrizeGoods>();
        }
        return prizeGoods;
    }
}
