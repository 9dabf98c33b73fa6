/*
 * Search screen that hosts two goods tabs (on sale and depot) in a ViewPager built by
 * GoodsManagementVPAdapter, with a tab strip bound to it. Tapping search sends a broadcast
 * carrying the trimmed keyword, and each fragment registered for that action reloads from page 1
 * with it. The clear button only empties the field and leaves the current results on screen.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.adapter.goods.GoodsManagementVPAdapter;
import com.normelin.royal.bean.goods.GoodsStateBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.utils.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchActivity extends BaseActivity {
    private ViewPager viewpager_goods;
    private PagerSlidingTabStrip indicator;
    private GoodsManagementVPAdapter vpAdapter;
    private FragmentManager fragmentManager;
    private List<GoodsStateBean> goodsStateList;

    private TextView tv_search;
    private EditText et_search;
    private ImageView iv_back, iv_clear;

    /**
     * stateId and stateNames are paired by index, so both arrays must stay the same length.
     */
    private int[] stateId = {0, 1};
    private String[] stateNames = {"出售中", "仓库"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        iv_back.setOnClickListener(viewOnClick);
        iv_clear.setOnClickListener(viewOnClick);
        tv_search.setOnClickListener(viewOnClick);
        goodsStateList = new ArrayList<>();
        // Builds one GoodsStateBean per state; the adapter receives them in order, which sets the
        // tab order.
        for (int i = 0; i < stateId.length; i++) {
            GoodsStateBean bean = new GoodsStateBean();
            bean.setStateId(stateId[i]);
            bean.setStateName(stateNames[i]);
            goodsStateList.add(bean);
        }
        viewpager_goods = (ViewPager) findViewById(R.id.viewpager);
        fragmentManager = getSupportFragmentManager();
        vpAdapter = new GoodsManagementVPAdapter(fragmentManager, this, goodsStateList, true, null);
        viewpager_goods.setAdapter(vpAdapter);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        indicator.setViewPager(viewpager_goods);
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.tv_search) {
                // Blank or whitespace-only input is rejected, so no broadcast is sent with an
                // empty keyword.
                if (AppTools.isEmptyString(et_search.getText().toString().trim())) {
                    AppTools.showToast(GoodsSearchActivity.this, "请输入搜索关键字");
                } else {
                    KeyBoardUtil.closeKeybord(et_search, GoodsSearchActivity.this);
                    Intent intent = new Intent(GoodsManagementFragment.searchGoodsReceiver_Action);
                    intent.putExtra("keyword", et_search.getText().toString().trim());
                    // Only fragments that have already resumed and registered their receiver pick
                    // up this broadcast.
                    sendBroadcast(intent);
                }
            } else if (id == R.id.iv_clear) {
                // Clearing the text does not send a broadcast, so the lists keep showing the last
                // results.
                et_search.setText("");
            }
        }
    };
}
