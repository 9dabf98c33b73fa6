/*
 * Lets the user edit a goods item's attribute list and hands it back to the caller split in two.
 * initData builds one list from the intent: category attributes that carry an attrId (passed in,
 * or fetched by category and goods id and put at the front), followed by hand-added ones without
 * an attrId. AttributesAdapter shows and edits that same list, and the top-right icon appends a
 * blank entry. Confirming checks only the hand-added entries, then returns them under
 * "goodsAttribute" and the rest under "goodsTBAttribute" with result code 1. The back key and the
 * top-left icon both press the confirm button, so leaving by either route checks the entries
 * first.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.AttributesAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetGoodsCategoryAttrResponse;
import com.alrevex.bean.goods.PropertyBean;

import java.util.ArrayList;

import okhttp3.Request;

public class ReleaseGoodsPropertyActivity extends BaseActivity implements View.OnClickListener {

    private TopView topBar;

    private ListView lv_attributes;
    private Button btn_ok;
    /**
     * 接受上个activity传递的list数据集合
     */
    private ArrayList<PropertyBean> list;
    /**
     * Hand-added attributes received under "attributeList"; they are appended after any category
     * attributes that were passed in.
     */
    private ArrayList<PropertyBean> temp;
    private StringBuilder resultBuilder;
    /**
     * Wraps the field list itself, so edits made through the adapter land in list, and additions
     * show after notifyDataSetChanged.
     */
    private AttributesAdapter adapter;

    //获取的商品Id
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_release_goods_property_new);
        initView();
        initData();
    }

    private void initView() {
        topBar = (TopView) findViewById(R.id.topbar);
        topBar.setTitle("商品属性");
        topBar.setLeftImgVListener(this);

        topBar.getIv_right().setVisibility(View.VISIBLE);
        topBar.getIv_right().setBackgroundResource(R.drawable.release_goods_spec_add_blue);
        topBar.setRightImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PropertyBean pb = new PropertyBean();
                // The new bean has no attrId, so it counts as hand-added and must get a key and
                // value before confirming succeeds.
                list.add(pb);
                adapter.notifyDataSetChanged();
                lv_attributes.setSelection(130);
            }
        });
        lv_attributes = (ListView) findViewById(R.id.lv_attributes);

        btn_ok = (Button) findViewById(com.alrevex.api.R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    private void initData() {

        list = new ArrayList<PropertyBean>();
        resultBuilder = new StringBuilder();
        // Without extras the list stays empty, and only entries added with the top-right icon can
        // appear.
        if (getIntent().getExtras() != null) {
            if (list != null)
                list.clear();
            this.temp = (ArrayList<PropertyBean>) getIntent().getExtras().getSerializable("attributeList");
            ArrayList<PropertyBean> goodsTBAttribute = (ArrayList<PropertyBean>) getIntent().getExtras().getSerializable("goodsTBAttribute");
            String categoryId = getIntent().getStringExtra("category_id");
            goodsId = getIntent().getStringExtra("goodsId");

            // Category attributes passed in take priority over a fetch; the request runs only when
            // none came in and a category id is present.
            if (goodsTBAttribute != null && goodsTBAttribute.size() > 0) {
                list.addAll(goodsTBAttribute);
            } else if (!TextUtils.isEmpty(categoryId)) {
                loadTBData(categoryId, goodsId);
            }
            // These are added at once, while a fetch answers later and inserts at index 0, so
            // category attributes still end up ahead of hand-added ones.
            if (temp != null && temp.size() > 0) {
                list.addAll(temp);
            }
        }
        adapter = new AttributesAdapter(ReleaseGoodsPropertyActivity.this, list);
        lv_attributes.setAdapter(adapter);

    }

    /**
     * Fetches the category attributes asynchronously, showing the loading dialog from onBefore to
     * onAfter. On success the converted entries go to the front of list; on error the message is
     * toasted and list is left as it was.
     */
    private void loadTBData(String cate_id, String goodsId) {
        ApiManager.getGoodsCategoryAttr(cate_id, goodsId, new BaseMetaCallBack<GetGoodsCategoryAttrResponse>() {


            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                showLoadingDialog(false);
            }

            @Override
            public void onSuccess(GetGoodsCategoryAttrResponse response, int id) {
                if (response.body != null && response.body != null && response.body.size() > 0) {
                    list.addAll(0, convert(response));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message, int id) {
                AppTools.showToast(ReleaseGoodsPropertyActivity.this, message);
            }
        }, this);
    }

    /**
     * Builds a new list with one PropertyBean per response item, from its id, name and value; the
     * local name hides the field list.
     */
    private ArrayList<PropertyBean> convert(GetGoodsCategoryAttrResponse np) {
        ArrayList<PropertyBean> list = new ArrayList<>();
        for (GetGoodsCategoryAttrResponse.PropertyList l : np.body) {
            list.add(new PropertyBean(l.cate_attr_id, l.cate_attr_name, l.getCate_attr_value()));
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the confirm path, so edits are checked and returned; a
        // failed check toasts and keeps the screen open.
        btn_ok.performClick();
    }

    /**
     * 完成操作
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        if (v.getId() == topBar.getIv_left().getId()) {
            btn_ok.performClick();
        } else if (v.getId() == com.alrevex.api.R.id.btn_ok) {//点击完成按钮
            resultBuilder.delete(0, resultBuilder.length());
            // Entries with an attrId are category attributes and are skipped. Every other entry
            // needs a key and a value, a key of at most 16 characters, a value of at most 40, and
            // a key unlike every other entry's in the whole list, category ones included. The
            // first failure toasts and returns without finishing.
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).getAttrId())) { //表示下列必定是手工添加属性
                    continue;
                }
                if (AppTools.isEmptyString(list.get(i).getAttributesKey()) || AppTools.isEmptyString(list.get(i).getAttributesValue())) {
                    AppTools.showToast(getApplicationContext(), "请填写完整属性");
                    return;
                }
                if (list.get(i).getAttributesKey().length() > 16) {
                    AppTools.showToast(getApplicationContext(), "属性名称不能超过16个字");
                    return;
                }
                if (list.get(i).getAttributesValue().length() > 40) {
                    AppTools.showToast(getApplicationContext(), "属性值不能超过40个字");
                    return;
                }
                if (TextUtils.isEmpty(list.get(i).getAttrId())) {
                    for (int j = 0; j < list.size(); j++) {
                        if (i != j) {
                            if (list.get(i).getAttributesKey() != null && list.get(i).getAttributesKey().equals(list.get(j).getAttributesKey())) {
                                AppTools.showToast(getApplicationContext(), "自定义属性[" + list.get(i).getAttributesKey() + "]重复");
                                return;
                            }
                        }
                    }
                }

            }

            Intent intent = new Intent(ReleaseGoodsPropertyActivity.this, ReleaseGoodsActivity.class);
            Bundle bundle = new Bundle();
            // Entries without an attrId move to copy. For example, [A with attrId 7, B with none]
            // returns goodsAttribute [B] and goodsTBAttribute [A]. With no hand-added entries,
            // goodsAttribute is not put into the bundle at all.
            ArrayList<PropertyBean> copy = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (PropertyBean bean : list){
                    if (TextUtils.isEmpty(bean.getAttrId())){
                        copy.add(bean);
                    }
                }
            }
            if (copy.size()>0){
                bundle.putSerializable("goodsAttribute", copy);
                list.removeAll(copy);
            }
            bundle.putSerializable("goodsTBAttribute", list);
            intent.putExtras(bundle);
            setResult(1, intent);
            finish();
        }
    }

}
