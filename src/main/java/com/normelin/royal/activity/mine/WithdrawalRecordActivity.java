/*
 * Shows withdrawal records in two tabs, Alipay-account and bank-card records, each a fragment
 * built with the withdrawalsType from the launching intent. A TabPageIndicator is bound to the
 * ViewPager and takes its tab labels from VP_TITLES by position. The intent's "type" extra chooses
 * which tab opens first.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.withdrawal.AlipayRecordFragment;
import com.normelin.royal.activity.mine.withdrawal.BankRecordFragment;
import com.normelin.royal_home.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordActivity extends BaseActivity {

    private ViewPager vp_record;
    private TabPageIndicator tabPageIndicator;
    /**
     * Indexed by page position, so it must list titles in the same order the fragments are added
     * to fragmentList.
     */
    private static String[] VP_TITLES = {"支付宝帐号", "银行卡帐号"};
    private List<Fragment> fragmentList;
    /**
     * Passed to both record fragments' newInstance, and stays 0 when the intent carries no such
     * extra.
     */
    private int withdrawalsType = 0;
    /**
     * Selects the opening tab: 1, the default, opens the Alipay tab at index 0, and any other
     * value opens the bank tab at index 1.
     */
    private int type = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        if (getIntent() != null) {
            // Each extra falls back to its field's current value when absent.
            withdrawalsType = getIntent().getIntExtra("withdrawalsType", withdrawalsType);
            type = getIntent().getIntExtra("type", type);
        }
        initView();
    }

    private void initView() {
        setTitle("提现");
        vp_record = (ViewPager) findViewById(R.id.vp_record);
        tabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        fragmentList = new ArrayList<>();
        fragmentList.add(AlipayRecordFragment.newInstance(withdrawalsType));
        fragmentList.add(BankRecordFragment.newInstance(withdrawalsType));
        // Both fragments are created up front and held in fragmentList; getItem returns these
        // instances instead of building new ones.
        vp_record.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return VP_TITLES[position];
            }
        });

        tabPageIndicator.setViewPager(vp_record);
        // Page changes are registered on the indicator after setViewPager, and all three callbacks
        // do nothing.
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set, so the pager has pages to select.
        vp_record.setCurrentItem(type == 1 ? 0 : 1);
    }
}
