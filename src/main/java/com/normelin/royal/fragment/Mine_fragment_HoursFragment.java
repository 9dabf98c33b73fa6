/*
 * Shows the store's service-time slots in a pull-to-refresh list. The list is paged five rows per
 * request, and each row can be edited, checked or deleted. Each load runs on a worker thread that
 * posts a signed request and sends the raw reply to the handler. The handler parses the reply on
 * the thread that built the fragment, then appends rows or steps the page back. The fields
 * listitem, page, adapter and isCheckMap are shared by the lifecycle callbacks, the refresh
 * listeners, the row click handlers and the handler, so rows are read and changed only there.
 */
package com.normelin.royal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normelin.royal.activity.Mine_activity_PublishingServiceTime;
import com.normelin.royal.bean.HoursBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_fragment_HoursFragment extends Fragment implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Root view inflated in onCreateView; initViews looks up all child views from it, so it must
     * be set before onActivityCreated runs.
     */
    private View mMainView;
    private TextView mtt, mTjsj, mQdsx;
    private ListView mFwsjlist;
    private RelativeLayout mRltitle;
    private HoursAdapter adapter;
    /**
     * Backing list for the adapter. It is created in initDate, cleared on resume and on header
     * refresh, appended to by the handler, and edited in place by row clicks and onActivityResult.
     */
    private List<HoursBean> listitem;
    private String titlestr, jsonString, delString;
    private PullToRefreshView mPullToRefreshView;
    /**
     * One-based page sent to the server. It is reset to 1 on resume and on header refresh, raised
     * by footer refresh, and lowered again by the handler when a later page yields no rows.
     */
    private int page = 1;
    private LoadingDialog loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.mine_fragment_hoursfragment, container, false);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        listitem.clear();
        adapter.notifyDataSetChanged();
        new Thread(new PostThread()).start();//另起一个线程来用POST获取服务器数据。
        if (loading != null) {
            loading.show();
        }
    }

    /**
     * Registers this fragment for both pull directions and for the two clicks. The confirm view
     * starts hidden; only the add view is acted on in onClick.
     */
    private void initViews() {
        mPullToRefreshView = (PullToRefreshView) mMainView.findViewById(R.id.hours_pulltorefresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mFwsjlist = (ListView) mMainView.findViewById(R.id.lv_fwsj);
        mTjsj = (TextView) mMainView.findViewById(R.id.tv_tjsj);
        mQdsx = (TextView) mMainView.findViewById(R.id.tv_qdsx);
        mQdsx.setVisibility(View.GONE);
        mQdsx.setOnClickListener(this);
        mTjsj.setOnClickListener(this);
        mRltitle = (RelativeLayout) mMainView.findViewById(R.id.rl_fwsj);

    }

    /**
     * Must run before onResume, because the list and adapter it creates are used there without
     * null checks.
     */
    private void initDate() {
        loading = new LoadingDialog(getActivity(), null);
        listitem = new ArrayList<HoursBean>();
        adapter = new HoursAdapter(getActivity());
        mFwsjlist.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Adding opens the publishing screen with empty day, time, otid and listkey. It uses
        // startActivity rather than startActivityForResult, so onActivityResult gets nothing back
        // from this path.
        if (v.getId() == R.id.tv_tjsj) {
            Intent intent = new Intent(getActivity(), Mine_activity_PublishingServiceTime.class);
            Bundle bundle = new Bundle();
            bundle.putString("day", "");
            bundle.putString("time", "");
            bundle.putString("otid", "");
            bundle.putString("listkey", "");
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    //获取服务时间列表
    public String getJsonObject() {
        // The signature is the MD5 of store id, the literal "35", the page number and the sign
        // key, all joined. For store id "8" on page 2, the hashed text begins "8352".
        String key = MD5.getInstance().getMD5String(Home.storid + "35" + page + "YOUR_SIGN_KEY");
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("action", "goodsmanage"));
        nvps.add(new BasicNameValuePair("storeid", Home.storid));
        nvps.add(new BasicNameValuePair("rolesid", "3"));
        nvps.add(new BasicNameValuePair("pageSize", "5"));
        nvps.add(new BasicNameValuePair("page", page + ""));
        nvps.add(new BasicNameValuePair("key", key));
        // This is a blocking network call, so it is only invoked from PostThread, never on the UI
        // thread.
        String incomestr = MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl() + "personcenter.php", nvps);
        return incomestr;
    }

    //删除服务时间
    public String getDeleteJson(String otids, String key) {
        // The signature comes in as key. DeleteThread builds it from the otid alone.
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("action", "delopentime"));
        nvps.add(new BasicNameValuePair("otids", otids));
        nvps.add(new BasicNameValuePair("key", key));
        String incomestr = MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl() + "personcenter.php", nvps);
        return incomestr;
    }

    /**
     * Turns a JSON array text into beans with otid, date and time. If any element lacks one of
     * these keys, the JSONException stops the loop, and the rows parsed so far are still returned.
     * Text that is not an array gives an empty list.
     */
    private List<HoursBean> getlistItems(String items) {
        List<HoursBean> setList = new ArrayList<HoursBean>();
        try {
            JSONArray jsonarr = new JSONArray(items);
            for (int i = 0; i < jsonarr.length(); i++) {
                JSONObject itemobj = jsonarr.getJSONObject(i);
                HoursBean hb = new HoursBean();
                hb.setOtid(itemobj.getString("otid"));
                hb.setDaystr(itemobj.getString("date"));
                hb.setTimestr(itemobj.getString("time"));
                setList.add(hb);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 123, the code used by a row's edit button, is handled. "listkey" must
        // hold a decimal index inside listitem, because Integer.valueOf and set throw otherwise.
        if (requestCode == 123) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // The replacement bean gets only day and time, so the row at that index no longer
                // carries an otid after the edit.
                HoursBean hb = new HoursBean();
                String listKey = bundle.getString("listkey");
                hb.setDaystr(bundle.getString("day"));
                hb.setTimestr(bundle.getString("time"));
                listitem.set(Integer.valueOf(bundle.getString("listkey")), hb);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is advanced before fetching. If the next page comes back empty or unreadable, the
        // handler steps page back, so it stays on the last page that had rows.
        page++;
        new Thread(new PostThread()).start();//另起一个线程来用POST获取服务器数据。
        if (loading != null) {
            loading.show();
        }
        // The footer spinner is closed on a fixed one-second timer, whether or not the fetch has
        // finished.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Rows are cleared before the fetch so the page-1 reply is not appended after stale rows.
        if (listitem != null) {
            listitem.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        new Thread(new PostThread()).start();
        if (loading != null) {
            loading.show();
        }
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Caches one row's child views in the row view's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView mIv;
        TextView mTv1, mTv2, mTv3, mTv4;
        CheckBox mCb;
    }

    class HoursAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * Checked state keyed by row position, not by bean. Any insert or removal must shift the
         * keys to match, as the delete handler does.
         */
        private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

        public HoursAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public Map<Integer, Boolean> getCheckMap() {
            return isCheckMap;
        }

        /**
         * Sets every current position to the same checked state. Keys beyond the list size are
         * dropped by the clear.
         */
        public void configCheckMap(boolean bln) {
            isCheckMap.clear();
            for (int i = 0; i < listitem.size(); i++) {
                isCheckMap.put(i, bln);
            }
        }

        /**
         * Returns false as soon as any position inside the list range is marked checked, and true
         * when none is. Positions missing from the map count as unchecked.
         */
        public boolean isCheck() {
            for (int i = 0; i < listitem.size(); i++) {
                if (isCheckMap.containsKey(i)) {
                    if (isCheckMap.get(i)) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Removes only the bean. It does not shift isCheckMap or notify the adapter.
         */
        public void remove(int position) {
            listitem.remove(position);
        }

        @Override
        public int getCount() {
            return listitem.size();
        }

        @Override
        public Object getItem(int position) {
            return listitem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.mine_adapter_hoursadapter, null);
                holder.mIv = (ImageView) convertView.findViewById(R.id.iv_fwtp);
                holder.mTv1 = (TextView) convertView.findViewById(R.id.tv_rq);
                holder.mTv2 = (TextView) convertView.findViewById(R.id.tv_sj);
                holder.mTv3 = (TextView) convertView.findViewById(R.id.tv_bj);
                holder.mTv4 = (TextView) convertView.findViewById(R.id.tv_sc);
                holder.mCb = (CheckBox) convertView.findViewById(R.id.cb_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Captured as final so the click listeners below act on the bean and position bound
            // here.
            final HoursBean hb = (HoursBean) listitem.get(position);
            holder.mIv.setImageResource(R.drawable.fwsj_clock);
            holder.mTv1.setText(hb.getDaystr());
            holder.mTv2.setText(hb.getTimestr());
            // The old listener is cleared first, because a recycled view still holds the listener
            // of its previous position. Without this, setChecked below would write that state into
            // the wrong key.
            holder.mCb.setOnCheckedChangeListener(null);
            // Positions not yet in the map are recorded as unchecked, so every row that has been
            // shown has a key.
            if (isCheckMap.containsKey(position)) {
                if (isCheckMap.get(position)) {
                    holder.mCb.setChecked(true);
                    isCheckMap.put(position, true);
                } else {
                    holder.mCb.setChecked(false);
                    isCheckMap.put(position, false);
                }
            } else {
                holder.mCb.setChecked(false);
                isCheckMap.put(position, false);
            }

            holder.mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isCheckMap.put(position, true);
                    } else {
                        isCheckMap.put(position, false);
                    }
                }
            });
            holder.mTv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit passes the row's values and its position as "listkey" and waits on code
                    // 123. onActivityResult then writes the result back into that index.
                    Intent intent = new Intent(getActivity(), Mine_activity_PublishingServiceTime.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("day", hb.getDaystr());
                    bundle.putString("time", hb.getTimestr());
                    bundle.putString("otid", hb.getOtid());
                    bundle.putString("listkey", position + "");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 123);
                }
            });
            holder.mTv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent in the background while the row is removed
                    // locally at once. The local list changes whatever the server replies.
                    new Thread(new DeleteThread(hb.getOtid())).start();
                    listitem.remove(position);
                    // Shifts checked states down one place after the removed row. For example,
                    // with 3 rows and position 1 removed, the size becomes 2. The loop sets key 1
                    // from key 2, and then key 2, now past the end, is removed.
                    for (int i = position; i < listitem.size(); i++) {
                        isCheckMap.put(i, isCheckMap.containsKey(i + 1) && isCheckMap.get(i + 1));
                    }
                    isCheckMap.remove(listitem.size());
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }

    /**
     * Worker task for a list fetch. It stores the reply in jsonString and posts it as what 1, with
     * null passed through when the request fails.
     */
    class PostThread implements Runnable {

        @Override
        public void run() {
            jsonString = getJsonObject();
            Message message = handler.obtainMessage(1, jsonString);
            handler.sendMessage(message);
        }

    }

    class DeleteThread implements Runnable {

        /**
         * Identifier of the slot to delete, fixed when the row's delete button is clicked.
         */
        private String otid;

        public DeleteThread(String otid) {
            super();
            this.otid = otid;
        }

        @Override
        public void run() {
            String md5key = MD5.getInstance().getMD5String(otid + "YOUR_SIGN_KEY");
            delString = getDeleteJson(otid, md5key);
            // The delete signature is the MD5 of otid plus the sign key. Its reply is sent as
            // what 2, so it only dismisses the dialog and does not step a list page back.
            Message message = handler.obtainMessage(2, delString);
            handler.sendMessage(message);
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * list and adapter updates here happen on that thread, not on the workers.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply dismisses the loading dialog, including delete replies, which then fall
            // through to default.
            if (loading != null) {
                loading.dismiss();
            }
            switch (msg.what) {
                case 1:
                    try {
                        // The UTF-8 byte order mark is stripped first because JSONObject rejects
                        // text that starts with it. A reply without a "list" key throws and leaves
                        // the list unchanged, and a later page is stepped back as for an empty one.
                        // A failed request hands null, which is read as an empty reply.
                        JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM(msg.obj == null ? "" : (String) msg.obj));
                        List<HoursBean> list = getlistItems(jsonObject.getString("list"));
                        // Non-empty pages are appended. An empty later page undoes the increment
                        // from footer refresh, so the next pull asks for the same page again.
                        if (list != null && list.size() > 0) {
                            listitem.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (page == 1) {
                                AppTools.showToast(getActivity(), "暂无数据！");
                            } else if (page > 1) {
                                page--;
                                AppTools.showToast(getActivity(), "没有更多数据！");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (page > 1) {
                            page--;
                        }
                    }
                    break;

                default:
                    break;

            }
        }

    };

}
