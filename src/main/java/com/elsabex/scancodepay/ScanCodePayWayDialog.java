/*
 * A bottom dialog for choosing one of three pay-way codes. The constructor parses the balance and
 * total, inflates and styles the rows, and marks the preselected code. The balance row can be
 * chosen only when the balance covers the total. A row click passes its code to the listener,
 * moves the mark and dismisses the dialog; the close icon only dismisses. The inflated view is
 * attached in show(), not in the constructor.
 */
package com.elsabex.scancodepay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevex.api.R;
import com.alrevex.core.utils.StringUtil;

/**
 * 线下订单付款方式选择
 */
public class ScanCodePayWayDialog extends Dialog implements View.OnClickListener {

    /**
     * These codes are passed to the listener and compared in initSelectIcon.
     */
    public static final String PAYWAY_ZHIFUBAO="1";
    public static final String PAYWAY_MONEY="7";//余额
    public static final String PAYWAY_WX="8";

    private Context context;

    /**
     * May be null, because onClick checks it before calling it. It can also be set through
     * setOnPaywayClickListener.
     */
    public OnPaywayClickListener onPaywayClickListener;

    private View dialogView;
    private ImageView mIvClose;
    private TextView mTvTitle;
    private ImageView moneySelectIcon;
    private ImageView zhifubaoSelectIcon;
    private ImageView wxSelectIcon;
    private TextView moneyTitle;
    private TextView moneyContent;

    private RelativeLayout moneyRl;
    private RelativeLayout zhifubaoRl;
    private RelativeLayout wxRl;

    public ScanCodePayWayDialog(Context context,String userBalance,String totalMoney,String selectPayway) {
        super(context, R.style.mbasebottomdialog_style);
        this.context=context;
        // The strings are parsed to doubles first. initSelectIcon must follow init, because the
        // icons are found in init.
        init(StringUtil.parseDoubleValue(userBalance),StringUtil.parseDoubleValue(totalMoney));
        //初始化选择支付方式
        initSelectIcon(selectPayway);

    }

    private void init(double userBalance,double totalMoney){

        dialogView= LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.scancodepayway_dialog_layout,null);
        dialogView.setBackgroundResource(R.color.mbasedialog_bg_light);
        mIvClose = (ImageView) dialogView.findViewById(com.normelin.royal_home.R.id.closeIv);
        mTvTitle = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.titleTv);
        moneySelectIcon = (ImageView) dialogView.findViewById(com.normelin.royal_home.R.id.moneySelectIcon);
        zhifubaoSelectIcon = (ImageView) dialogView.findViewById(com.normelin.royal_home.R.id.zhifubaoSelectIcon);
        wxSelectIcon = (ImageView) dialogView.findViewById(com.normelin.royal_home.R.id.wxSelectIcon);
        moneyTitle = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.moneyTitle);
        moneyContent = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.moneyContent);
        moneyRl = (RelativeLayout) dialogView.findViewById(com.normelin.royal_home.R.id.moneyRl);
        zhifubaoRl = (RelativeLayout) dialogView.findViewById(com.normelin.royal_home.R.id.zhifubaoRl);
        wxRl = (RelativeLayout) dialogView.findViewById(com.normelin.royal_home.R.id.wxRl);

        //设置余额支付的文本颜色
        if (userBalance >= totalMoney){
            moneyTitle.setTextColor(context.getResources().getColor(R.color.color_333333));
            moneyContent.setTextColor(context.getResources().getColor(R.color.color_666666));
        }else{
            moneyTitle.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            moneyContent.setTextColor(context.getResources().getColor(R.color.color_cccccc));
        }
        // Concatenates the raw double, so a balance of 50 shows as "50.0".
        moneyContent.setText("可用余额"+userBalance+"元");

        mIvClose.setOnClickListener(this);
        //余额可用才设置，不然不设置
        if (userBalance >= totalMoney){
            moneyRl.setOnClickListener(this);
        }else{
            // No listener is set, so onClick never receives this row.
            moneyRl.setClickable(false);
        }

        zhifubaoRl.setOnClickListener(this);
        wxRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // The close branch does nothing and only reaches the dismiss below.
        if (view == mIvClose ) {
        }else if (view == moneyRl){
            if (onPaywayClickListener != null){
                onPaywayClickListener.onPaywayClick(PAYWAY_MONEY);
            }
            // The listener hears the choice before the mark moves. The mark stays on this instance
            // if the dialog is shown again.
            initSelectIcon(PAYWAY_MONEY);
        }else if (view == zhifubaoRl){
            if (onPaywayClickListener != null){
                onPaywayClickListener.onPaywayClick(PAYWAY_ZHIFUBAO);
            }
            initSelectIcon(PAYWAY_ZHIFUBAO);

        }else if (view == wxRl){
            if (onPaywayClickListener != null){
                onPaywayClickListener.onPaywayClick(PAYWAY_WX);
            }
            initSelectIcon(PAYWAY_WX);

        }
        dismiss();
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Places the window at the bottom across the full width.
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        // 因为DecorView就是一个FrameLayout，所以在dialog显示时
        // 需要重新设置DecorView的背景和布局，才能达到DialogView的效果
        window.setBackgroundDrawableResource(com.alrevex.bean.R.drawable.app_transparency_icon);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content view is set here on every show, using the view inflated once in init.
        setContentView(dialogView, lp);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.show();
    }

    /**
     * Hides all three marks and then shows the one matching the code, so an unknown code leaves
     * none marked. A null code throws, because equals is called on it.
     */
    private void initSelectIcon(String selectPayway){
        moneySelectIcon.setVisibility(View.INVISIBLE);
        zhifubaoSelectIcon.setVisibility(View.INVISIBLE);
        wxSelectIcon.setVisibility(View.INVISIBLE);
        if (selectPayway.equals(PAYWAY_MONEY)){
            moneySelectIcon.setVisibility(View.VISIBLE);
        }else if (selectPayway.equals(PAYWAY_ZHIFUBAO)){
            zhifubaoSelectIcon.setVisibility(View.VISIBLE);
        }else if (selectPayway.equals(PAYWAY_WX)){
            wxSelectIcon.setVisibility(View.VISIBLE);
        }

    }

    public interface OnPaywayClickListener{
        /**
         * Receives one of the three pay-way codes.
         */
        public void onPaywayClick(String payWay);
    }

    public OnPaywayClickListener getOnPaywayClickListener() {
        return onPaywayClickListener;
    }

    public void setOnPaywayClickListener(OnPaywayClickListener onPaywayClickListener) {
        this.onPaywayClickListener = onPaywayClickListener;
    }
}
