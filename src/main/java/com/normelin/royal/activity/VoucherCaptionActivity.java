/*
 * Shows the voucher terms screen. onCreate sets the layout and calls initView, which titles the
 * screen, appends the fixed rule paragraphs to one TextView and then calls setClick. setClick
 * rebuilds that text as a span builder so that the closing agreement title is underlined, coloured
 * and clickable. It also sets a link movement method so that taps reach the span.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;

/**
 * 说明
 */
public class VoucherCaptionActivity extends BaseActivity {

    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vouchercaption);

        initView();
    }

    private void initView() {
        setTitle("代金劵说明");
        // The id comes from the com.alrevex.api R class, so findViewById only finds the view if
        // the inflated layout uses that same id.
        tv_content = (TextView) findViewById(com.alrevex.api.R.id.tv_content);

        tv_content.append("代金劵仅能用于兑换优品汇公司直接运营的产品和服务，不能提现（兑换现金），不能兑换优品汇公司体系外的产品和服务。");
        tv_content.append("\n\n");
        tv_content.append("代金券充值说明：");
        tv_content.append("\n\n");
        tv_content.append("1、充值10元变50代金券，充值100元变500代金劵。");
        tv_content.append("\n\n");
        tv_content.append("2、代金劵在全国“优品汇”已入驻店铺都可以通用，可多次使用，不限制次数与使用期限。");
        tv_content.append("\n\n");
        tv_content.append("3、用户购买支持代金劵抵扣的商品时，可以选择使用代金券抵扣部分金额。商品是否支持代金劵抵扣、抵扣额度均以商户具体设置为准。");
        tv_content.append("\n\n");
        // This paragraph must stay last and end with the bracketed agreement title, because
        // setClick measures its span back from the end of the whole text.
        tv_content.append("注意：用户充值代金券后，代金劵不能提现（兑换现金），不能退还。其他相关说明请查看《优品汇平台服务协议》");

        setClick();

    }

    private void setClick() {
        // Without the link movement method the ClickableSpan is drawn, but taps on it are not
        // delivered.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = tv_content.getText();
        // The styling is skipped when the text is not Spannable, and the title then stays plain.
        if (text instanceof Spannable) {
            int end = text.length();

            // the last 11 characters are the agreement title
            int start = end - 11;
            SpannableStringBuilder sp = new SpannableStringBuilder(text);
            // Copying the text keeps any spans it already had, so clearing them leaves only the
            // three spans added below.
            sp.clearSpans();

            UnderlineSpan linkSpan = new UnderlineSpan();
            sp.setSpan(linkSpan, start, end, 33);

            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    showToast("hello!");
                }
            };
            sp.setSpan(clickableSpan, start, end, 33);
            // The colour uses the same range as the underline and click spans, so the title is
            // coloured, underlined and clickable together.
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.textcolor)), start, end, 33);
            tv_content.setText(sp);
        }
    }
}
