/*
 * Builds a static help screen whose back arrow simply finishes the activity. Each of three
 * TextViews gets its string resource split into two differently colored runs with
 * ForegroundColorSpan, one color up to a fixed character index and another to the end.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

public class TeachMeActivity extends MBaseActivity {
    private TopView topView;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_template_teach_me);
        topView = findViewById(R.id.topBar);
        topView.setTitle("教我选择");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.tvStep);
        SpannableString ss = new SpannableString( getString(R.string.template_teach_me_step_one));
        ForegroundColorSpan at = new ForegroundColorSpan(getResources().getColor(com.alrevex.api.R.color.color_333333));
        ForegroundColorSpan at2 = new ForegroundColorSpan(getResources().getColor(com.alrevex.api.R.color.color_999999));
        // Characters 0–7 get the darker color and the rest the lighter one. The resource must hold
        // at least 8 characters, because setSpan rejects an end beyond the text length.
        ss.setSpan(at, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(at2, 8,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);

        TextView textView2 = findViewById(R.id.tvStepThree);
        SpannableString ss2 = new SpannableString( getString(R.string.template_teach_me_step_three));
        ForegroundColorSpan at21 = new ForegroundColorSpan(getResources().getColor(com.alrevex.api.R.color.color_333333));
        ForegroundColorSpan at22 = new ForegroundColorSpan(getResources().getColor(com.alrevex.api.R.color.color_999999));
        // The split falls after 14 characters here, so this resource must be at least that long.
        ss2.setSpan(at21, 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(at22, 14,ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView2.setText(ss2);


        TextView textView3 = findViewById(R.id.tvEnd);
        SpannableString ss3 = new SpannableString( getString(R.string.template_teach_me_step_tip));
        ForegroundColorSpan at32 = new ForegroundColorSpan(getResources().getColor(R.color.txt_price_changed_after));
        ForegroundColorSpan at31 = new ForegroundColorSpan(getResources().getColor(com.alrevex.api.R.color.color_333333));
        // The first 5 characters use the txt_price_changed_after color and the remainder the dark
        // text color.
        ss3.setSpan(at32, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(at31, 5,ss3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView3.setText(ss3);




    }
}
