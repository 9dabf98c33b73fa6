/*
 * Shows a store's evaluation summary and three pages of evaluations filtered by reply state.
 * onCreate reads the store id from the launching intent and builds the views. It then sets up the
 * pager and its tabs and requests the score header. The three radio buttons and the pager are kept
 * in step in both directions: a button click moves the pager, and each page change checks the
 * matching button. The header is requested again whenever the order status refresh event is
 * delivered.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.viewpagerindicator.TabPageIndicator;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.TakeAwayEvaluateHeadBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateHeadResponse;
import com.alrevex.bean.takeaway.TakeawayEvaluateStatusBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class TakeAwayEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tv_mark,tv_storeScore,tv_sendScore;
    private MyRatingBar ratingbar,store_ratingbar;
    private TabPageIndicator mIndicator;
    private ViewPager mViewpager;
    private RadioButton rdbtnNoReplyBad, rdbtnNoReply, rdbtnAll;
    private TakeAwayEvaluateStatusFragment mViewPageAdapter;
    private List<TakeawayEvaluateStatusBean> statusList;
    private String storeId;
    /**
     * Parallel arrays: index i gives the state id and label for page i, so page 0 is state 3 and
     * page 2 is state 1, and both arrays must keep the same length.
     */
    private int[] stateId = new int[]{3, 2, 1};
    private String[] stateNames = new String[]{"未回复差评", "未回复", "全部"};

    /**
     * A null context returns without starting anything; the id travels under the same "store_id"
     * key that onCreate reads.
     */
    public static void goToTakeAwayEvaluateActivity(Context context, String id) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TakeAwayEvaluateActivity.class);
        intent.putExtra("store_id", id);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_away_evaluate_activity);
        storeId=getIntent().getStringExtra("store_id");
        // initView must run first because initData attaches the adapter to the pager and checks a
        // radio button found there; getData then fills the header views asynchronously.
        initView();
        initData();
        getData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tv_mark = (TextView) findViewById(R.id.tv_mark);
        ratingbar = (MyRatingBar) findViewById(R.id.ratingbar);
        tv_sendScore = (TextView) findViewById(R.id.tv_sendScore);
        store_ratingbar = (MyRatingBar) findViewById(R.id.store_ratingbar);
        tv_storeScore = (TextView) findViewById(R.id.tv_storeScore);
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        rdbtnNoReplyBad = (RadioButton) findViewById(R.id.rdbtn_noReplyBad);
        rdbtnNoReply = (RadioButton) findViewById(R.id.rdbtn_noReply);
        rdbtnAll = (RadioButton) findViewById(R.id.rdbtn_all);

        rdbtnNoReplyBad.setOnClickListener(this);
        rdbtnNoReply.setOnClickListener(this);
        rdbtnAll.setOnClickListener(this);
    }

    private void initData() {
        statusList = new ArrayList<>();
        for (int i = 0; i < stateId.length; i++) {
            TakeawayEvaluateStatusBean bean = new TakeawayEvaluateStatusBean();
            bean.setStateId(stateId[i]);
            bean.setStateName(stateNames[i]);
            statusList.add(bean);
        }

        // The pager adapter receives the status list built above and the store id, with pages in
        // the array order.
        mViewPageAdapter = new TakeAwayEvaluateStatusFragment(getSupportFragmentManager(), this, statusList,storeId);

        mViewpager.setAdapter(mViewPageAdapter);
        mIndicator.setViewPager(mViewpager);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("===position=====" + position);
                // Positions 0 to 2 each check exactly one button and clear the other two; any
                // other position leaves the buttons unchanged.
                if (position == 0) {
                    rdbtnNoReplyBad.setChecked(true);
                    rdbtnNoReply.setChecked(false);
                    rdbtnAll.setChecked(false);
                } else if (position == 1) {
                    rdbtnNoReplyBad.setChecked(false);
                    rdbtnNoReply.setChecked(true);
                    rdbtnAll.setChecked(false);
                } else if (position == 2) {
                    rdbtnNoReplyBad.setChecked(false);
                    rdbtnNoReply.setChecked(false);
                    rdbtnAll.setChecked(true);
                }
            }
        });
        // Sets the button state to match page 0, where the pager starts.
        rdbtnNoReplyBad.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rdbtn_noReplyBad:
                // Only the page is changed here; the page change listener then updates the checked
                // state of all three buttons.
                mViewpager.setCurrentItem(0);
                break;
            case R.id.rdbtn_noReply:
                mViewpager.setCurrentItem(1);
                break;
            case R.id.rdbtn_all:
                mViewpager.setCurrentItem(2);
                break;
        }
    }

    private void getData() {
        TakeawayApi.getScoreAndPopularTags(storeId, new BaseMetaCallBack<TakeAwayEvaluateHeadResponse>() {
            @Override
            public void onSuccess(TakeAwayEvaluateHeadResponse response, int id) {
                // A response that is not successful, or that has no body, leaves the header as it
                // was; in this activity only onError shows a toast.
                if (response.isSuccess()) {
                    TakeAwayEvaluateHeadBean bean = response.getBody();
                    if (bean != null) {
                        tv_mark.setText(bean.getComprehensiveScore() + "");
                        // The rating bars get half the score, so a rider score of 9 shows 4.5 and
                        // a store score of 10 shows 5, while the text views show the raw score.
                        ratingbar.setRating(bean.getRiderScore() / 2f);
                        tv_sendScore.setText(bean.getRiderScore()+"");
                        store_ratingbar.setRating(bean.getStoreScore() / 2f);
                        tv_storeScore.setText(bean.getStoreScore()+"");

                        // The unanswered counts are appended to the first two labels; the third
                        // label keeps its fixed text.
                        rdbtnNoReplyBad.setText("未回复差评(" + bean.getUnansweredBadCommentsNums() + ")");
                        rdbtnNoReply.setText("未回复(" + bean.getUnansweredNums() + ")");
                    }
                }
            }

            @Override
            public void onError(int statusCode, String error_msg, int id) {
                showToast(error_msg);
            }
        });
    }


    /**
     * Re-requests only the header; the lists on the pages are not reloaded here.
     */
    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStatus(EventBusBean eventBusBean) {
        getData();
    }

}
