/*
 * Lets the user choose a shipping method for each goods item in a cart order and sends the choices
 * back to the calling screen. The goods list, the default shipping method and any earlier choices
 * come in through the intent. If no earlier choices are passed, each goods item starts on the
 * first entry of its shipping list. setData replaces the entry for one goods item and marks the
 * choices as changed. On save, a changed set of choices goes to the shipping-calculation API, and
 * its result is returned with RESULT_OK; an unchanged set just closes the screen with no result.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.ShopCardSelectSendWayAdapter;
import com.normelin.royal.bean.GoodAndSendWay;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.ShopCartApi;
import com.alrevex.bean.order.CalculateCarShippingBean;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置订单配送方式
 */

public class ShopCardSelectSendWayActivity extends BaseActivity {

    private TextView tv_save;
    private ListView lv_send_way;
    private ShopCardSelectSendWayAdapter adapter;

    /**
     * Goods read from the "goodslist" extra; setData's group argument is an index into this list.
     */
    private List<ConfirmCartOrderResponse.Goods> list;
    /**
     * Chosen shipping per goods id; setData keeps one entry for each goods id it touches by
     * removing the old entry before adding the new one.
     */
    private List<GoodAndSendWay> goodAndSendWayList;
    private ConfirmCartOrderResponse.Shipping defaultShipping;
    private LoadTipView loadView;
    private String carids;
    private String storeId;
    private String addressId;

    private boolean hasChangeSengWay = false;//用于配送方式是否改变,true:配送方式改变，需要调用接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_send_way);

        // list must be non-null, because initView and the save handler call list.size() without a
        // check.
        list = (List<ConfirmCartOrderResponse.Goods>) getIntent().getSerializableExtra("goodslist");
        defaultShipping = (ConfirmCartOrderResponse.Shipping) getIntent().getSerializableExtra("def_shipping");
        goodAndSendWayList = (List<GoodAndSendWay>) getIntent().getSerializableExtra("goodAndSendWayList");
        storeId = getIntent().getStringExtra("store_id");
        addressId = getIntent().getStringExtra("sid");

        initView();
    }


    private void initView() {
        setTitle("选择配送方式");
        tv_save = (TextView) this.findViewById(R.id.tv_save_way);
        tv_save.setOnClickListener(viewOnClick);

        lv_send_way = (ListView) this.findViewById(R.id.lv_send_way);
        adapter = new ShopCardSelectSendWayAdapter(this, list);
        lv_send_way.setAdapter(adapter);

        loadView = (LoadTipView) this.findViewById(R.id.loadView);
        loadView.setRelevanceView(lv_send_way);
        loadView.hide();

        // Each shippingList must have at least one entry, or get(0) throws. Example: a goods item
        // with options [Express ¥10, Pickup ¥0] starts with describe "Express ¥10".
        if (goodAndSendWayList == null) {
            goodAndSendWayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                GoodAndSendWay g = new GoodAndSendWay();
                g.setGoods_id(list.get(i).goodsId);
                g.setSmid(list.get(i).shippingList.get(0).smid);
                g.setFare(list.get(i).shippingList.get(0).fare);
                g.shipping = list.get(i).shippingList.get(0).shippingName;
                g.sp_id = list.get(i).shippingList.get(0).shippingId;
                g.is_selected = list.get(i).shippingList.get(0).isSelected;

                g.setDescribe(list.get(i).shippingList.get(0).shippingName
                        + " ¥" + list.get(i).shippingList.get(0).fare);
                goodAndSendWayList.add(g);
            }
        }

        // The adapter gets both the default shipping and the current per-goods choices.
        adapter.setData(defaultShipping, goodAndSendWayList);
    }


    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_save_way:
                    // Joins every carId with commas and drops the trailing comma, so carIds 11 and
                    // 12 give "11,12". An empty list leaves carids as it was, which is null on
                    // first use.
                    StringBuffer buff = new StringBuffer();
                    for (int i = 0; i < list.size(); i++) {
                        buff.append(list.get(i).carId);
                        buff.append(",");
                    }
                    if (buff.length() > 0) {
                        carids = buff.deleteCharAt(buff.length() - 1).toString();
                    }
                    // The API is called only after setData has run at least once; otherwise the
                    // caller gets no result intent.
                    if (hasChangeSengWay) {
                        calculateCarShipping();
                    } else {
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * 获取配送方式信息字符串
     *
     * @param list（商品和配送方式的list）
     */
    public String getGoodsShippingJson(List<GoodAndSendWay> list) {
        // Builds one object per entry, in list order, for example [{"gid":"5","sp_id":"2"}]. An
        // entry whose put throws is left out, and the rest are still sent.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            try {
                JSONObject json = new JSONObject();
                json.put("gid", list.get(i).getGoods_id());
                json.put("sp_id", list.get(i).sp_id);
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * 切换配送方式后，重新计算运费
     */
    public void calculateCarShipping() {
        // Both callbacks hide the loading dialog again.
        showLoadingDialog(true);
        ShopCartApi.calculateCarShipping(AppTools.getReleaseFunctionUserId(), storeId, addressId,carids,
                getGoodsShippingJson(goodAndSendWayList), new BaseMetaCallBack<CalculateCarShippingBean>() {
                    @Override
                    public void onSuccess(CalculateCarShippingBean calculateCarShippingBean, int code) {
                        showLoadingDialog(false);
                        // On success the caller gets the updated choices and the calculated
                        // shipping bean; on error the screen stays open and shows the server
                        // message.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goodAndSendWayList", (Serializable) goodAndSendWayList);
                        bundle.putSerializable("calculateCarShipping", calculateCarShippingBean);
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(int status, String stateInfo, int code) {
                        showLoadingDialog(false);
                        showToast(stateInfo);
                    }
                });
    }

    /**
     * 当用户修改配送方式后，记录所选的配送方式
     */
    public void setData(int group, int position, String text) {
        // Removing the first match and then appending moves the changed goods item to the end. For
        // example [g1,g2,g3] becomes [g2,g3,g1'] after g1 changes.
        hasChangeSengWay = true;
        for (int i = 0; i < goodAndSendWayList.size(); i++) {
            if (list.get(group).goodsId.equals(goodAndSendWayList.get(i).getGoods_id())) {
                goodAndSendWayList.remove(i);
                break;
            }
        }
        GoodAndSendWay g = new GoodAndSendWay();
        g.setGoods_id(list.get(group).goodsId);
        g.setSmid(list.get(group).shippingList.get(position).smid);
        g.shipping = list.get(group).shippingList.get(position).shippingName;
        g.sp_id = list.get(group).shippingList.get(position).shippingId;
        g.is_selected = list.get(group).shippingList.get(position).isSelected;
        g.setFare(list.get(group).shippingList.get(position).fare);
        g.setDescribe(text);
        // Marks the goods item itself as selected, in addition to recording the choice.
        list.get(group).weatherSelect = true;
        goodAndSendWayList.add(g);
    }
}
