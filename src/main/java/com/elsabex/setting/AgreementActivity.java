/*
 * Shows the account cancellation agreement as two fixed paragraphs, each in its own text view. In
 * each paragraph one character range is drawn bold and black with spans. The top bar's left image
 * closes the screen, and it is the only click handled.
 */
package com.elsabex.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
*   协议
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {



    private TopView topbar;
    private TextView textView_one;
    private TextView textView_two;
    private SpannableString spannableOne = null;
    private SpannableString spannableTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        topbar = (TopView) findViewById(R.id.topbar);

        textView_one = (TextView) findViewById(R.id.textView_one);
        textView_two = (TextView) findViewById(R.id.textView_two);

        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("悦享云平台账号注销协议");


        //对内容进行详情点的设置
        spannableOne = new SpannableString("1.您所申请注销的悦享云平台账号当时您依照与悦享云平台的约定注册并由平台提供给您本人的账号。您自注册该账号时起，使用该账号进行的行为符合国家法律法规、《悦享云平台服务协议》、悦享云相关规则的要求。");
        ForegroundColorSpan spanOne = new ForegroundColorSpan(Color.parseColor("#000000"));
        StyleSpan spanStyleOne = new StyleSpan(android.graphics.Typeface.BOLD);
        // Both spans cover indexes 0 through 45 (the end, 46, is exclusive). The indexes count
        // characters in the literal above, so changing the text means recounting them, or the
        // highlight shifts. An end past the string's length makes setSpan throw. The two flags
        // differ only for text inserted at the span's end, which never happens to this fixed
        // string.
        spannableOne.setSpan(spanStyleOne, 0, 46, spannableOne.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableOne.setSpan(spanOne, 0, 46, spannableOne.SPAN_INCLUSIVE_INCLUSIVE);
        textView_one.setText(spannableOne);

        spannableTwo = new SpannableString("2.您应确保您有权决定该账号的注销事宜，不侵犯任何第三方的合法权益，如因此引发任何投诉争议，由您自行承担并使悦享云平台免责。");
        ForegroundColorSpan spanTwo = new ForegroundColorSpan(Color.parseColor("#000000"));
        StyleSpan spanStyleTwo = new StyleSpan(android.graphics.Typeface.BOLD);
        // In the second paragraph the highlight covers indexes 33 through 60. These counts have to
        // be kept in step with the literal on the line above.
        spannableTwo.setSpan(spanStyleTwo, 33, 61, spannableTwo.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableTwo.setSpan(spanTwo, 33, 61, spannableTwo.SPAN_INCLUSIVE_INCLUSIVE);
        textView_two.setText(spannableTwo);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == topbar.getIv_left().getId()) {
            finish();
        }
    }



}
