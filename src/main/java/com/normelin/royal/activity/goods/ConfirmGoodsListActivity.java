/*
 * Lists the goods of a checkout order passed in the intent's "goods_list" extra, one row per entry
 * showing name, joined specs, formatted unit price, quantity and thumbnail. The adapter is wrapped
 * with a footer row whose tap opens a price-explanation dialog. The top bar shows how many entries
 * the list holds.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.List;

/**
 * 结算页商品清单
 */
public class ConfirmGoodsListActivity extends BaseActivity implements View.OnClickListener {

    private TopView topView;
    private Dialog dialog;
    /**
     * Read once in onCreate. Its size feeds the count in the title, and the list itself backs the
     * adapter.
     */
    private List<ConfirmCartOrderResponse.Goods> goods;
    private RecyclerView mRvGoodsList;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private LinearLayout mQuestionFooterView;
    private CommonAdapter<ConfirmCartOrderResponse.Goods> adapter;

    /**
     * Body of the price dialog; the doubled \r\n puts a blank line before the contact hint.
     */
    private final String tipContent =
            "由于可能存在系统缓存、页面更新导致价格变动等情况出现，商品售价以本结算页的商品价格为准。\r\n" +
                    "\r\n" + "如有疑问，请及时联系销售店铺咨询";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        // Unchecked cast of the extra. The extras must be present and the list non-null, because
        // initView calls goods.size().
        goods = (List<ConfirmCartOrderResponse.Goods>) getIntent().getExtras().getSerializable("goods_list");
        initView();
    }

    private void initView() {
        topView = (TopView)findViewById(R.id.topbar);
        mRvGoodsList = (RecyclerView)findViewById(R.id.rv_goods_list);

        topView.setTitle("商品清单");
        topView.getTv_right().setVisibility(View.VISIBLE);
        // Counts list entries, not summed quantities: two entries with quantity 3 each show 共2件.
        topView.getTv_right().setText("共" + goods.size() + "件");

        mRvGoodsList.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 1dp gap under every item view, the footer included, converted to pixels for the
        // screen density.
        mRvGoodsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AppTools.dip2px(ConfirmGoodsListActivity.this, 1);
            }
        });
        initAdapter();
        // The wrapper, not the inner adapter, is attached so that the footer appears after the
        // rows.
        mRvGoodsList.setAdapter(headerAndFooterWrapper);

        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAdapter() {
        adapter = new CommonAdapter<ConfirmCartOrderResponse.Goods>(this, R.layout.item_list_goods_info, goods) {
            @Override
            protected void convert(ViewHolder holder, ConfirmCartOrderResponse.Goods goods, int position) {
                if (goods != null) {
                    holder.setText(R.id.tv_goodsName, goods.goodsName);
                    holder.setText(R.id.tv_spec, getSpec(goods.speciList));
                    holder.setText(R.id.tv_price, "¥ " + AppTools.doubleFormatMoney2(goods.unitPrice));
                    holder.setText(R.id.tv_number, "×" + String.valueOf(goods.number));
                    ImageLoader.getInstance().displayImage(goods.thumb, (ImageView) holder.getView(R.id.iv_goodsThum),
                            ImageLoaderConfig.initDisplayOptions(8));
                }
            }
        };
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        View footer = LayoutInflater.from(this).inflate(R.layout.goods_list_foot_view, null);
        mQuestionFooterView = (LinearLayout)footer.findViewById(R.id.ll_footer_view);
        // 使问号图标居中
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams)mQuestionFooterView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        footer.setLayoutParams(layoutParams);
        mQuestionFooterView.setOnClickListener(this);
        headerAndFooterWrapper.addFootView(footer);
    }

    // 解析商品规格
    private String getSpec(List<ConfirmCartOrderResponse.Speci> goods) {
        StringBuilder builder = new StringBuilder();
        if (goods != null && goods.size() > 0) {
            for (int i = 0; i < goods.size(); i++) {
                ConfirmCartOrderResponse.Speci speci = goods.get(i);
                builder.append(speci.speciName + ":" + speci.speciValueName);
                if (i != goods.size() - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_footer_view) {
            showTipsDialog();
        }
    }

    /**
     * The dialog is built on the first tap and kept. Later taps reuse it, and the isShowing check
     * keeps it from being shown twice.
     */
    private void showTipsDialog() {
        if (dialog == null) {
            dialog = DialogUtil.centerNoCannelWithTitleDialog(this, "价格说明", tipContent, "知道了",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
