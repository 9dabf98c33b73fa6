/*
 * Collects the delivery fee charged to the customer and, for city-wide delivery only, the fee paid
 * to the courier. setDistributionChoice records the method and switches the title, the hint text
 * and the courier row to match it. setDistributionFee fills the two fields, and the two getters
 * read them back after checking that the fields required for the recorded method are filled in.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.elsabex.store.vip.manager.MoneyDoubleTextWatcher;
import com.alrevex.utils.StringUtil;

public class TakeAwayDistributionFareView extends LinearLayout{

    private TextView mTvDistributionFareTitle;
    private EditText mEdtUserOutFare;
    private LinearLayout mLlCitywideDistributionCourierFare;
    private EditText mEdtCourierInFare;
    /**
     * Only setDistributionChoice sets this value. Both getters depend on it, so
     * setDistributionChoice must be called before either fee is read.
     */
    private int mDistributionType;

    public TakeAwayDistributionFareView(Context context) {
        this(context,null);
    }

    public TakeAwayDistributionFareView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TakeAwayDistributionFareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_fare,this);
        mTvDistributionFareTitle = ((TextView)findViewById(R.id.tv_distribution_fare_title));
        mEdtUserOutFare = (EditText) findViewById(R.id.edt_user_out_fare);
        // Each fare field gets its own MoneyDoubleTextWatcher bound to that field.
        mEdtUserOutFare.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtUserOutFare, 999.99, 0, true));
        mLlCitywideDistributionCourierFare = (LinearLayout)findViewById(R.id.ll_citywide_distribution_courier_fare);
        mEdtCourierInFare = (EditText) findViewById(R.id.edt_courier_in_fare);
        mEdtCourierInFare.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtCourierInFare, 999.99, 0, true));
    }

    public void setDistributionChoice(int type) {
        mDistributionType = type;
        // Any type other than city-wide, including -1, gets the other title and hint text and
        // hides the courier row.
        mLlCitywideDistributionCourierFare.setVisibility(type == TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE ? VISIBLE : GONE);
        mTvDistributionFareTitle.setText(type == TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE?"配送费用(同城配送)":"配送费用(商家配送)");
        ((TextView)findViewById(R.id.tvDescribe)).setText(mDistributionType == TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE?
                "该运费是收取顾客，同时也是给同城快递员的，建议设为2-5元，费用越高越吸引快递抢单。":
                "建议设置为0元, 可以更吸引用户进行预订。可设置范围0-999.99元");
    }

    public void setDistributionFee(String sendFee,String courierSalary){
        // A fee that StringUtil.isEmpty reports as empty is shown as 0, so both fields start
        // filled rather than blank.
        mEdtUserOutFare.setText(StringUtil.isEmpty(sendFee)?"0":sendFee);
        mEdtCourierInFare.setText(StringUtil.isEmpty(courierSalary)?"0":courierSalary);
    }

    public String getDistributionSendFare(){
        String fare = mEdtUserOutFare.getText().toString().trim();
        // Only the wolian method needs no customer fee. Every other type, including -1, requires
        // this field to be filled.
        if(mDistributionType != TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN){
            if(StringUtil.isEmpty(fare)){
                AppTools.showToast("请填写配送费用");
                mEdtUserOutFare.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_white_arc_red_selector);
                // An empty return means either a missing fee, after a toast and a red border, or
                // the wolian method. Callers cannot tell these two cases apart from the value
                // alone.
                return "";
            }else {
                // Restores the normal border, so a field marked red by an earlier failed read
                // returns to normal once it is filled.
                mEdtUserOutFare.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_white_arc_selector);
            }
            return fare;
        }
        return "";
    }

    public String getDistributionCourierFare(){
        String fare = mEdtCourierInFare.getText().toString().trim();
        // The courier fee is required only for city-wide delivery. Other methods return an empty
        // string without checking the field, which stays hidden for them.
        if(mDistributionType == TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE){
            if(StringUtil.isEmpty(fare)){
                AppTools.showToast("请填写给快递员费用");
                mEdtCourierInFare.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_white_arc_red_selector);
                return "";
            }
            mEdtCourierInFare.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_white_arc_selector);
            return fare;
        }
        return "";
    }
}
