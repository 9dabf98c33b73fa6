/*
 * Offers delivery radii of 1 to 8 km as radio buttons split across three radio groups, and keeps
 * one button selected across all of them. Both a tap and setCurrentRange end in onCheckedChanged.
 * That method turns the button id into kilometres, reports the range in metres to the listener and
 * checks the same id in every group, so the other groups drop their selection. setCurrentRange
 * takes metres and maps them onto the id table.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.normelin.royal_home.R;

public class TakeAwayDistributionRangeOptionsView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRgRangeOptionsLeft;
    private RadioGroup mRgRangeOptionsMiddle;
    private RadioGroup mRgRangeOptionsRight;

    /**
     * Holds the last chosen radius in kilometres. Only onCheckedChanged sets it, and it is
     * multiplied by 1000 when reported.
     */
    private int mDistributionRange;
    private TakeAwayDistributionRangeOptionsView.OnDistributionRangeChangeListener mRangeChangeListener;

    public TakeAwayDistributionRangeOptionsView(Context context) {
        this(context,null);
    }

    public TakeAwayDistributionRangeOptionsView(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
    }

    public TakeAwayDistributionRangeOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated without a parent and then added with an explicit width and
        // height, because a view inflated with a null root gets no layout params from its root
        // element.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_range_options, null);
        removeAllViews();
        addView(view,new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mRgRangeOptionsLeft = (RadioGroup) view.findViewById(R.id.rg_range_options_left);
        mRgRangeOptionsMiddle = (RadioGroup) view.findViewById(R.id.rg_range_options_middle);
        mRgRangeOptionsRight = (RadioGroup) view.findViewById(R.id.rg_range_options_right);

        mRgRangeOptionsLeft.setOnCheckedChangeListener(this);
        mRgRangeOptionsMiddle.setOnCheckedChangeListener(this);
        mRgRangeOptionsRight.setOnCheckedChangeListener(this);
    }

    /**
     * Index i holds the button for i+1 km, and setCurrentRange relies on this order.
     */
    private int ids[] = new int[]{
            R.id.rb_1_km,
            R.id.rb_2_km,
            R.id.rb_3_km,
            R.id.rb_4_km,
            R.id.rb_5_km,
            R.id.rb_6_km,
            R.id.rb_7_km,
            R.id.rb_8_km
    };

    public void setDistributionRangeChangeListener(TakeAwayDistributionRangeOptionsView.OnDistributionRangeChangeListener listener) {
        mRangeChangeListener = listener;
    }

    public void setCurrentRange(int distributionRange) {
        // Integer division truncates, so 3000 gives index 2 (the 3 km button) and 3999 also gives
        // 2. Values below 1000 give -1 and values of 9000 or more give 8 or higher; both fall
        // outside the table, so nothing changes and the listener is not called.
        int index = (distributionRange/1000)-1;
        if(index >= 0 && index < ids.length){
            // Checking the id in all three groups goes through onCheckedChanged, which sets
            // mDistributionRange and notifies the listener with the range in metres.
            mRgRangeOptionsRight.check(ids[index]);
            mRgRangeOptionsMiddle.check(ids[index]);
            mRgRangeOptionsLeft.check(ids[index]);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that is not in the table, such as -1 after a group is cleared, leaves
        // mDistributionRange at its last value (0 before any choice) and still reports that value.
        switch (checkedId) {
            case R.id.rb_1_km:
                mDistributionRange = 1;
                break;
            case R.id.rb_2_km:
                mDistributionRange = 2;
                break;
            case R.id.rb_3_km:
                mDistributionRange = 3;
                break;
            case R.id.rb_4_km:
                mDistributionRange = 4;
                break;
            case R.id.rb_5_km:
                mDistributionRange = 5;
                break;
            case R.id.rb_6_km:
                mDistributionRange = 6;
                break;
            case R.id.rb_7_km:
                mDistributionRange = 7;
                break;
            case R.id.rb_8_km:
                mDistributionRange = 8;
                break;
        }
        if (mRangeChangeListener != null) {
            mRangeChangeListener.onDistributionRange(1000 * mDistributionRange);
        }
        // Checking an id that a group does not contain unchecks that group's previous button, so
        // only one radius stays selected overall. Each of these calls reports back here with the
        // same id, and the listener may hear the same range more than once per tap.
        // RadioGroup.check returns at once for an id that is already checked, which ends the
        // repeat.
        mRgRangeOptionsRight.check(checkedId);
        mRgRangeOptionsMiddle.check(checkedId);
        mRgRangeOptionsLeft.check(checkedId);
    }

    public interface OnDistributionRangeChangeListener {
        void onDistributionRange(int range);
    }
}
