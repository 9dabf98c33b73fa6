/*
 * Shows the logged-in user's balance, the points unit price and a list of transaction records that
 * can be filtered into income, expense or all. onCreate starts three server requests, and onResume
 * repeats the balance and record requests so the screen refreshes after returning from the
 * withdrawal, transfer or detail screens. The record callback sorts each response into three
 * backing lists. The tab clicks copy one of those lists into bodyItems, the list given to the
 * adapter, and then notify it. The balance string kept in total is passed to each of the three
 * screens this one opens.
 */
package com.normelin.ui.activities.takeaways.takeselfmanage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.AssetsListAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.UserPropertyBean;
import com.alrevex.bean.takeaway.beans.TransactionBean;
import com.alrevex.bean.takeaway.beans.UnitPriceBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NumberAssetsActivity extends BaseActivity implements View.OnClickListener, AssetsListAdapter.OnTradeClickListener {
    private ImageView iv_left;
    private LinearLayout ll_recharge;
    private LinearLayout  mLl_sr;
    private LinearLayout mLl_zc;
    private LinearLayout mLl_qb;
    private LinearLayout ll_changeFriend;
    private TextView tv_daijia;
    private TextView tvWithdrawal;
    private TextView tvTotal;
    private AssetsListAdapter assetsListAdapter;
    private RecyclerView rlAssets;

    /**
     * The one list instance handed to the adapter in initView; the code only clears and refills it
     * in place before calling notifyDataSetChanged, never reassigns it.
     */
    private List<TransactionBean.BodyItem> bodyItems = new ArrayList<>();

    private List<TransactionBean.BodyItem> incomeItems = new ArrayList<>(); // 收入类型账目列表
    private List<TransactionBean.BodyItem> expenseItems = new ArrayList<>(); // 支出类型账目列表
    private List<TransactionBean.BodyItem> allItems = new ArrayList<>(); // 全部账目列表

    /**
     * Balance text from the last successful getUserProperty response after BigDecimal
     * normalisation; it stays null until that response arrives, so an early tap passes a null
     * "total" extra.
     */
    private String total;
    /**
     * Unit price text from getUnitPrice; it is only displayed and logged here.
     */
    private String daijia;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_assets);
        initView();
        getUserProperty();
        getUnitPrice();
        getPropertyList();
    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tvWithdrawal = (TextView) findViewById(R.id.tv_withdrawal);
        tvTotal = (TextView) findViewById(R.id.tv_dqjf);
        tv_daijia = (TextView) findViewById(R.id.tv_daijia);
        // Placeholder shown until the balance response replaces it.
        tvTotal.setText("0.00");
        mLl_sr = (LinearLayout) findViewById(R.id.ll_sr);
        mLl_zc = (LinearLayout) findViewById(R.id.ll_zc);
        mLl_qb = (LinearLayout) findViewById(R.id.ll_qb);
        iv_left.setOnClickListener(this);
        tvWithdrawal.setOnClickListener(this);
        mLl_sr.setOnClickListener(this);
        mLl_zc.setOnClickListener(this);
        mLl_qb.setOnClickListener(this);
        // 初始化RecyclerView组件
        rlAssets = (RecyclerView) findViewById(R.id.rl_assets);

        // 初始化其他点击事件
        ll_changeFriend=(LinearLayout)findViewById(R.id.ll_changeFriend);
         ll_recharge=(LinearLayout)findViewById(R.id.ll_recharge);
         ll_recharge.setOnClickListener(this);
        ll_changeFriend.setOnClickListener(this);

        // 设置线性布局管理器（列表垂直展示）
        rlAssets.setLayoutManager(new LinearLayoutManager(this));

        // 创建适配器并关联数据源
        assetsListAdapter = new AssetsListAdapter(bodyItems);

        // Row taps in the list are delivered to onTradeClick below.
        assetsListAdapter.setOnTradeClickListener(this);

        // 绑定适配器到RecyclerView
        rlAssets.setAdapter(assetsListAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three tab branches below switch between lists already in memory and make no new
        // request.
        if (id == R.id.iv_left) {
            finish();

        // 流水收支切换逻辑
        } else if (id == R.id.ll_qb) { // 全部标签
            // 1. 清空显示列表
            bodyItems.clear();

            // 2. 填入全部数据（与服务器返回顺序一致）
            bodyItems.addAll(allItems);

            // 3. 刷新适配器，更新界面显示
            assetsListAdapter.notifyDataSetChanged();

        // 点击收入标签
        } else if (id == R.id.ll_sr) { // 收入标签
            bodyItems.clear();
            bodyItems.addAll(incomeItems); // 只添加收入数据
            assetsListAdapter.notifyDataSetChanged();

        // 点击支出标签
        } else if (id == R.id.ll_zc) { // 支出标签
            bodyItems.clear();
            bodyItems.addAll(expenseItems); // 只添加支出数据
            assetsListAdapter.notifyDataSetChanged();

        } else if (id == R.id.tv_withdrawal || id == R.id.ll_recharge) {

            if (!preventDoubleClick()) {  // 防止频繁点击
                // The withdrawal text and the recharge row both open the same withdrawal screen
                // with the current balance.
                Intent intent=new Intent(this,WithdrawalActivity.class);
                intent.putExtra("total",total);
                startActivity(intent);
            }
        } else if (id == R.id.ll_changeFriend) {
            if (!preventDoubleClick()) {  // 防止频繁点击

                Intent intent=new Intent(this,AssetsTransferActivity.class);
                intent.putExtra("total",total);
                startActivity(intent);
            }
        }

        }



    /**
     * 1.请求接口获取列表
     */
    private void getPropertyList() {
        // The records request runs from both onCreate and onResume. Each successful response
        // replaces all cached lists.
        ShipAddressApi.getTransactionRecords(AppTools.getLoginId(), new BaseMetaCallBack<TransactionBean>() {
            @Override
            public void onSuccess(TransactionBean transactionBean, int i) {
                // A failed response or a null body leaves the current lists and the screen
                // unchanged.
                if (transactionBean.isSuccess() && transactionBean.getBody() != null) {
                    List<TransactionBean.BodyItem> items = transactionBean.getBody();
                    Log.d("API Response", "Data received. Number of items: " + items.size());

                    // 清空历史数据，避免重复添加
                    incomeItems.clear();
                    expenseItems.clear();
                    allItems.clear();
                    // Clearing all four lists first keeps repeated calls from onCreate and
                    // onResume from stacking duplicate rows.
                    bodyItems.clear();

                    // 按 type 字段分类数据
                    for (TransactionBean.BodyItem item : items) {
                        // Type 0 counts as income and type 1 as expense; any other type appears
                        // only under the all tab. For example, types [0, 1, 2] give one income
                        // row, one expense row and three rows under all.
                        if (item.getType() == 0) { // 收入类型
                            incomeItems.add(item);
                        } else if (item.getType() == 1) { // 支出类型
                            expenseItems.add(item);
                        }
                    }

                    // 显示列表填入全部数据
                    allItems.addAll(items);
                    // After every refresh the visible list shows all records, whichever tab was
                    // selected before.
                    bodyItems.addAll(items);

                    // 刷新适配器
                    assetsListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                // On error only the server message is shown; the cached lists keep their previous
                // contents.
                Toast.makeText(NumberAssetsActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 2.获取用户积分与现金账户
     */
    private void getUserProperty() {
        ShipAddressApi.getUserProperty(AppTools.getLoginId(), new BaseMetaCallBack<UserPropertyBean>() {
            @Override
            public void onSuccess(UserPropertyBean bean, int i) {
                if(bean.isSuccess()&&bean.body!=null){
                    total=bean.body.getMoney();
                    // toPlainString avoids exponent notation. For example, a money string "1E+3"
                    // is displayed as "1000", while "100.50" stays "100.50".
                    total = new BigDecimal(total).toPlainString();
                    tvTotal.setText(total);
                    Log.d("=====proy===",bean.body.getProperty());
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                Toast.makeText(NumberAssetsActivity.this, s, Toast.LENGTH_SHORT).show();

            }
        });
    }

//获取积分单价
    private void getUnitPrice() {
        ShipAddressApi.getUnitPrice(new BaseMetaCallBack<UnitPriceBean>() {
            @Override
            public void onSuccess(UnitPriceBean bean, int i) {
                if(bean.isSuccess()&&bean.body!=null){
                    daijia=bean.body.getUnitPriceOfPoints();
                    // Normalised the same way as the balance, so an exponent form such as "5E-1"
                    // shows as "0.5".
                    daijia=new BigDecimal(daijia).toPlainString();
                    tv_daijia.setText(daijia);
                    Log.d("=====daijia=====",daijia);
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                Toast.makeText(NumberAssetsActivity.this, s, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the balance and the records
        // are each requested twice. The clearing in getPropertyList makes the second response
        // replace the first rather than add to it.
        getUserProperty();
        getPropertyList();
    }

    @Override
    public void onTradeClick(TransactionBean.BodyItem po) {
        // The detail screen gets the record's trade number, modified property and role name, plus
        // the current balance.
        Intent intent = new Intent(this, FinancialDetailsActivity.class);
        intent.putExtra("tradeNo",po.getTradeNo());
        intent.putExtra("modifiedProperty",po.getModifiedProperty());
        intent.putExtra("total",total);
        intent.putExtra("roleName",po.getRoleName());
        startActivity(intent);
    }
}
