/*
 * Loads all shipping methods from the server, lists them with check boxes and passes the checked
 * ones on when the save text is tapped. getSendWayApi posts a version code and device type, passes
 * the parameters through Util.generateKey, and on a 200 meta code refills list, the same list the
 * adapter holds. When the refilled list has entries, its first entry is marked as checked. On
 * save, the adapter's check map is read by position. With isAdd set, the selection goes back as a
 * serializable extra with RESULT_OK; otherwise the first selected method is marked as default and
 * the edit screen is opened. Both save paths then finish this activity.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.SelectSendWayAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.SendWayBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class SelectSendWayActivity extends BaseActivity{

    private ListView lv_send_way;
    private TextView tv_save_way;
    private LoadTipView loadView;

    private SelectSendWayAdapter adapter;
    private TopView topbar;
    private ArrayList<SendWayBean> list;
    private boolean isAdd = false;//是否是增加配送方式 区别编辑配送方式和增加配送方式
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_send_way);
        isAdd = getIntent().getBooleanExtra("isAdd",false);
        initView();
        getSendWayApi();
    }

    private void initView(){
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(viewOnClick);
        topbar.setTitle("选择配送方式");

        tv_save_way = (TextView) findViewById(R.id.tv_save_way);
        tv_save_way.setOnClickListener(viewOnClick);

        lv_send_way = (ListView) findViewById(R.id.lv_send_way);

        list = new ArrayList<>();
        adapter = new SelectSendWayAdapter(SelectSendWayActivity.this,list,isAdd);
        lv_send_way.setAdapter(adapter);

        loadView= (LoadTipView) findViewById(R.id.loadView);
        loadView.setRelevanceView(lv_send_way);
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == topbar.getIv_left().getId()){
                finish();
            }else if (v.getId() == R.id.tv_save_way){
                Map<Integer,Boolean> checkMap = adapter.getCheckMap();
                ArrayList<SendWayBean> resultList = new ArrayList<>();
                // Reads keys 0 to size-1 of the check map and skips any key that is absent or
                // false; each selected key indexes list directly, so the map's keys must match
                // list positions.
                for (int i=0;i<checkMap.size();i++){
                    if (checkMap.containsKey(i) && checkMap.get(i)){
                        resultList.add(list.get(i));
                    }
                }
                // With nothing selected, the screen stays open after a toast.
                if(resultList.size() <= 0){
                    AppTools.showToast(SelectSendWayActivity.this, "请选择配送方式");
                    return;
                }

                if (isAdd){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sendWayList",resultList);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                }else {
                    // In edit mode, the first checked method in list order is flagged as default
                    // before the list goes to the edit screen.
                    resultList.get(0).setIsDef(1);
                    ActivityJumpManager.toEditSendWayActivity(SelectSendWayActivity.this,resultList,false);
                }
                finish();
            }
        }
    };

    private void getSendWayApi(){
        loadView.showLoading();
        Map<String, String> paramsMap = new LinkedHashMap<String,String>();
        paramsMap.put("ver", Constants_Register.VersionCode+"");
        paramsMap.put("dvt", "2");
        Util.generateKey(paramsMap);

        OkHttpClientManager.postAsyn(Constants_Register.getAllShippingList,new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A transport failure shows the no-network state without a toast.
                loadView.showNetworkNo();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try{
                    JSONObject json = new JSONObject(response);
                    ResponMetaBean metaBean = gson.fromJson(json.optString("meta"),
                            ResponMetaBean.class);
                    if(metaBean != null){
                        if(metaBean.getCode().intValue() == 200){
                            // If body is missing, optJSONObject returns null, and the resulting
                            // exception lands in the catch below.
                            List<SendWayBean> arrayList = gson.fromJson(json.optJSONObject("body").optString("list"), new TypeToken<ArrayList<SendWayBean>>(){}.getType());
                            // Clearing before adding makes a reload replace the old entries
                            // instead of appending to them.
                            list.clear();
                            if(arrayList != null){
                                list.addAll(arrayList);
                            }
                            if(list == null || list.size() <=0 ){
                                loadView.showEmpty("暂无配送方式");
                            }else{
                                loadView.hide();
                                // Only runs when the list is non-empty, so get(0) cannot go out of
                                // range.
                                list.get(0).setCheck(true);
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            // A non-200 code shows the no-network state and also a network-error
                            // toast.
                            loadView.showNetworkNo();
                            AppTools.showToast(getApplicationContext(), "网络异常");
                        }
                    }else{
                        // Reached only when "meta" is absent or unparsable.
                        AppTools.showToast(getApplicationContext(), "网络异常");
                    }
                }catch(Exception e){
                    // Any exception thrown while parsing or filling the list shows the no-network
                    // state and a data-parse toast.
                    loadView.showNetworkNo();
                    AppTools.showToast(getApplicationContext(), "数据解析异常");
                }
            }
        }, paramsMap);
    }
}
