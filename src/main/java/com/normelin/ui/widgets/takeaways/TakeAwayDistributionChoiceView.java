/*
 * Lets the user turn door delivery on or off and, when it is on, pick one of three delivery
 * methods, reporting each change of method to a registered listener. Row clicks go through
 * onClick, which checks the availability flags set by the three setters before it checks a box.
 * Box changes go through onCheckedChanged, which unchecks the other two boxes and updates
 * mDistributionType. setDistributionChoice loads a saved method and may lock the view, and
 * getDistributionChoice reads the result back, giving -1 whenever door delivery is off.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;

public class TakeAwayDistributionChoiceView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private CheckBox mCheckBoxDistributionToDoor;
    private LinearLayout mLlChoiceContentView;
    private CheckBox mWolianCheckBox;
    private CheckBox mStoreSelfCheckBox;
    private CheckBox mCityWideCheckBox;
    /**
     * Holds the selected method constant, or -1 for none. It can still hold a method while door
     * delivery is off, which is why getDistributionChoice also checks the door box.
     */
    private int mDistributionType = -1;
    private TextView mTvWolianCanNotChange;
    private OnDistributionTypeListener mTypeListener;
    /**
     * These availability flags start false, so every row click shows a toast and is ignored until
     * the matching setter passes true.
     */
    private boolean mWolianAvailable;
    private boolean mStoreSelfAvailable;
    private boolean mCityWideAvailable;

    public TakeAwayDistributionChoiceView(Context context) {
        this(context,null);
    }

    public TakeAwayDistributionChoiceView(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
    }

    public TakeAwayDistributionChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates with this view as the parent, so the layout's views become children here and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_choice_view, this);
        mCheckBoxDistributionToDoor = (CheckBox) findViewById(R.id.cb_distribution_to_door);
        mLlChoiceContentView = (LinearLayout) findViewById(R.id.ll_choice_content_view);
        mWolianCheckBox = (CheckBox) findViewById(R.id.cb_choice_wolian);
        mStoreSelfCheckBox = (CheckBox) findViewById(R.id.cb_choice_store_self);
        mCityWideCheckBox = (CheckBox) findViewById(R.id.cb_choice_city_wide);
        mTvWolianCanNotChange = (TextView) findViewById(R.id.tv_wolian_can_not_change_txt);
        // Clicks are taken on the rows rather than on the boxes, so onClick can refuse a method
        // the area does not support before any box changes.
        findViewById(R.id.rl_choice_wolian).setOnClickListener(this);
        findViewById(R.id.rl_choice_store_self).setOnClickListener(this);
        findViewById(R.id.rl_choice_city_wide).setOnClickListener(this);

        mCheckBoxDistributionToDoor.setOnCheckedChangeListener(this);
        mWolianCheckBox.setOnCheckedChangeListener(this);
        mStoreSelfCheckBox.setOnCheckedChangeListener(this);
        mCityWideCheckBox.setOnCheckedChangeListener(this);

    }

    public void setOnDistributionTypeListener(OnDistributionTypeListener listener) {
        mTypeListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_distribution_to_door:
                // Only shows or hides the method rows and keeps the chosen method, so turning door
                // delivery back on brings back the earlier choice.
                mLlChoiceContentView.setVisibility(isChecked ? VISIBLE : GONE);
                break;
            case R.id.cb_choice_wolian:
                // Unchecking the other two boxes calls this method again for each box that was
                // checked, with isChecked false, which sets the type to -1 and notifies the
                // listener. The assignment below runs after those nested calls, so the final value
                // is this box's method.
                if (isChecked) {
                    mStoreSelfCheckBox.setChecked(false);
                    mCityWideCheckBox.setChecked(false);
                }
                // Unchecking this box directly leaves no method selected.
                mDistributionType = (isChecked ? TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN : -1);
                break;
            case R.id.cb_choice_store_self:
                if (isChecked) {
                    mWolianCheckBox.setChecked(false);
                    mCityWideCheckBox.setChecked(false);
                }
                mDistributionType = (isChecked ? TakeAwayDistributionManageHelper.SEND_TYPE_STORE : -1);
                break;
            case R.id.cb_choice_city_wide:
                if (isChecked) {
                    mStoreSelfCheckBox.setChecked(false);
                    mWolianCheckBox.setChecked(false);
                }
                mDistributionType = (isChecked ? TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE : -1);
                break;
        }
        // The door box is left out here, so the listener hears only method changes. For example,
        // switching from store to city-wide reports -1 for the store box being unchecked and then
        // the city-wide constant.
        if (buttonView.getId() != mCheckBoxDistributionToDoor.getId()) {
            if (mTypeListener != null) {
                mTypeListener.onDistributionType(mDistributionType);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choice_wolian:
                // An unsupported method shows a toast and returns, leaving the current choice
                // unchanged.
                if(!mWolianAvailable){
                    AppTools.showToast("该地区不支持我连配送");
                    return;
                }
                // A row click only ever checks its box. Clicking the row whose box is already
                // checked changes nothing, so a method cannot be unselected this way.
                if(!mWolianCheckBox.isChecked()) {
                    mWolianCheckBox.setChecked(true);
                }
                break;
            case R.id.rl_choice_store_self:
                if(!mStoreSelfAvailable){
                    AppTools.showToast("该地区不支持商家配送");
                    return;
                }
                if(!mStoreSelfCheckBox.isChecked()) {
                    mStoreSelfCheckBox.setChecked(true);
                }
                break;
            case R.id.rl_choice_city_wide:
                if(!mCityWideAvailable){
                    AppTools.showToast("该地区不支持同城配送");
                    return;
                }
                if(!mCityWideCheckBox.isChecked()){
                    mCityWideCheckBox.setChecked(true);
                }
                break;
        }
    }

    public void setDistributionChoice(int choice, boolean changeable) {
        // The type is stored before the boxes change. Each setChecked below fires
        // onCheckedChanged, which sets the same value again and notifies the listener. A choice
        // that matches no case checks no box, but it is still kept and still turns door delivery
        // on.
        mDistributionType = choice;
        switch (choice) {
            case TakeAwayDistributionManageHelper.SEND_TYPE_STORE:
                mStoreSelfCheckBox.setChecked(true);
                break;
            case TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN:
                mWolianCheckBox.setChecked(true);
                //我连订单不允许修改配送方式
                mWolianCheckBox.setEnabled(false);
                // The door box is locked as well and the other two rows are hidden, so only the
                // fixed method and its notice remain.
                mCheckBoxDistributionToDoor.setEnabled(false);
                findViewById(R.id.rl_choice_store_self).setVisibility(View.GONE);
                findViewById(R.id.rl_choice_city_wide).setVisibility(View.GONE);
                mTvWolianCanNotChange.setVisibility(View.VISIBLE);
                break;
            case TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE:
                mCityWideCheckBox.setChecked(true);
                break;
        }
        // This runs before the lock below because checking the door box shows the method rows
        // through onCheckedChanged. When the choice is not changeable, the GONE set after it then
        // takes effect.
        mCheckBoxDistributionToDoor.setChecked(mDistributionType==-1?false:true);
        if (!changeable) {
            mCheckBoxDistributionToDoor.setEnabled(false);
            mLlChoiceContentView.setVisibility(View.GONE);
            mWolianCheckBox.setEnabled(false);
            mStoreSelfCheckBox.setEnabled(false);
            mCityWideCheckBox.setEnabled(false);
        }
    }

    public void setWolianDistributionAvailable(boolean wolianAvailable){
        mWolianAvailable = wolianAvailable;
        // INVISIBLE hides the box but keeps its space. The row stays clickable, and onClick uses
        // the flag to show a toast instead of checking the box.
        mWolianCheckBox.setVisibility(wolianAvailable?VISIBLE:View.INVISIBLE);
        mWolianCheckBox.setEnabled(wolianAvailable);
    }

    public void setStoreDistributionAvailable(boolean storeDistributionAvailable){
        mStoreSelfAvailable = storeDistributionAvailable;
        mStoreSelfCheckBox.setVisibility(storeDistributionAvailable?VISIBLE:View.INVISIBLE);
        mStoreSelfCheckBox.setEnabled(storeDistributionAvailable);
    }

    public void setCityWideDistributionAvailable(boolean cityWideAvailable){
        mCityWideAvailable = cityWideAvailable;
        mCityWideCheckBox.setVisibility(cityWideAvailable?VISIBLE:View.INVISIBLE);
        mCityWideCheckBox.setEnabled(cityWideAvailable);
    }

    /**
     * Returns -1 when door delivery is off, even if a method box is still checked.
     */
    public int getDistributionChoice(){
        return mCheckBoxDistributionToDoor.isChecked()?mDistributionType:-1;
    }

    public interface OnDistributionTypeListener {
        void onDistributionType(int type);
    }
}
