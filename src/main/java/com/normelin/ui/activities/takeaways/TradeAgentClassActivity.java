package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.activity.MineAcitvitySearchAssortMent;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 功能说明:商品分类界面
 */
public class TradeAgentClassActivity extends MBaseActivity implements View.OnClickListener {
    private TopView mTopView;
    private MineAcitvitySearchAssortMent mMineAcitvitySearchAssortMent;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_agent_class);
        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle("查看分类");
        mTopView.setLeftImgVListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mMineAcitvitySearchAssortMent == null) {
            mMineAcitvitySearchAssortMent = new MineAcitvitySearchAssortMent();
        }
        ft.replace(R.id.fragment_layout, mMineAcitvitySearchAssortMent);
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
