/*
 * Lists a store's red-packet activities that are passed in the intent under
 * "key_main_post_red_package". It adds one StoreRedPacketActivityInfoView per non-null bean to a
 * vertical container. Tapping an entry with a URL opens it in LoadHtmlActivity.
 */
package com.normelin.royal.home.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.shareredpacket.StoreRedPacketActivityInfoView;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;

import java.util.ArrayList;

/**
 * 店铺的红包活动列表（"key_main_post_red_package"）：每个活动一张海报或活动说明与领取条件，
 * 点击打开活动页面。
 */
public class RedPackageListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_package_list);
        TopView topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("店铺红包");
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_red_package_list);
        // The extra must be an ArrayList of RedPacketActivityInfoBean, or this cast throws.
        @SuppressWarnings("unchecked")
        ArrayList<RedPacketActivityInfoBean> list = (ArrayList<RedPacketActivityInfoBean>) getIntent()
                .getSerializableExtra("key_main_post_red_package");
        // A missing or empty list shows the empty text and adds no entries.
        if (list == null || list.isEmpty()) {
            findViewById(R.id.tv_red_package_empty).setVisibility(View.VISIBLE);
            return;
        }
        // Converts 10 dp to pixels; at density 3.0 the margin is 30 px.
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        for (final RedPacketActivityInfoBean bean : list) {
            // Null beans are skipped without a placeholder.
            if (bean == null) {
                continue;
            }
            StoreRedPacketActivityInfoView itemView = new StoreRedPacketActivityInfoView(this);
            itemView.setData(bean);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every entry gets the top margin, the first one included.
            lp.topMargin = margin;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries with a null or empty URL ignore the tap.
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        Intent intent = new Intent(RedPackageListActivity.this, LoadHtmlActivity.class);
                        intent.putExtra("url", bean.getUrl());
                        startActivity(intent);
                    }
                }
            });
            container.addView(itemView, lp);
        }
    }
}
