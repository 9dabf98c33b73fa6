/*
 * Shows the voucher rules of the current promotion in a dialog anchored to the bottom of the
 * screen. The constructor inflates the layout and binds the supplied PointsRuleBean list to a
 * ListView through a QuickAdapter. show refreshes the adapter, configures the window, attaches the
 * content view and then displays the dialog. Tapping the close icon dismisses it.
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
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.alrevex.api.R;
import com.alrevex.bean.scancodepay.PointsRuleBean;

import java.util.List;

/**
 * @Description 开启扫码支付后，需要有当前活动营销代金卷说明
 */

public class ScanCodeVoucherRulesDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View dialogView;//内容布局
    private ImageView close;//关闭
    private ListView listView;
    private QuickAdapter<PointsRuleBean> adapter;
    private List<PointsRuleBean> mPointRuleBeanList;

    public ScanCodeVoucherRulesDialog(Context context, List<PointsRuleBean> getPointRuleBeanList) {
        super(context, R.style.mbasebottomdialog_style);
        this.context = context;
        mPointRuleBeanList = getPointRuleBeanList;
        init();

    }

    private void init() {
        dialogView = LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.scan_code_voucher_rules_dialog, null);
        dialogView.setBackgroundResource(R.color.mbasedialog_bg_light);
        close = (ImageView) dialogView.findViewById(com.normelin.royal_home.R.id.iv_close);
        listView = (ListView) dialogView.findViewById(com.alrevex.R.id.scrollView);
        // Each row reads "满X抵Y元代金券", built from meetAmount and availablePoints. For example,
        // meetAmount 100 and availablePoints 10 give "满100抵10元代金券".
        adapter = new QuickAdapter<PointsRuleBean>(context, com.normelin.royal_home.R.layout.scan_code_voucher_rules_item, mPointRuleBeanList) {

            @Override
            protected void convert(BaseAdapterHelper helper, PointsRuleBean item, int position) {
                helper.setText(butterknife.R.id.text, "满" + String.valueOf(item.meetAmount) + "抵" +
                        String.valueOf(item.availablePoints) + "元代金券");
            }
        };
        listView.setAdapter(adapter);
        listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
        close.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    /**
     * Returns this so that a caller can chain the refresh with show().
     */
    public ScanCodeVoucherRulesDialog notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public void show() {

        // The list is refreshed on every show, so rows reflect the bean list's contents at display
        // time.
        notifyDataSetChanged();

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        dialogWindow.setBackgroundDrawableResource(com.alrevex.bean.R.drawable.app_transparency_icon);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content view is attached here with MATCH_PARENT width, not in init, so together with
        // FILL_HORIZONTAL gravity the dialog spans the full screen width.
        this.setContentView(dialogView, lp);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        super.show();
    }


}
