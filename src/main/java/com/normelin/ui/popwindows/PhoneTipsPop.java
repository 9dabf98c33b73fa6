/*
 * Shows a full-width popup strip, as tall as the dp_45 dimension, holding a tip text and a close
 * icon. The text comes from the layout and falls back to a string resource when empty, and a fixed
 * twelve-character digit literal inside it is set in bold. Pressing close saves the preference
 * flag "phone_tips_is_has_show" as true before dismissing.
 */
package com.normelin.ui.popwindows;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.core.utils.SPUtils;

public class PhoneTipsPop extends PopupWindow  implements View.OnClickListener {
    private Context mContext;

    public PhoneTipsPop(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    private void initView() {
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(mContext).inflate(R.layout.phone_tips_layout, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight((int) mContext.getResources().getDimension(R.dimen.dp_45));
        view.findViewById(R.id.iv_store_phone_tips_close).setOnClickListener(this);
        TextView textView = (TextView)  view.findViewById(R.id.tv_store_phone_tips);
        String tipsContent = textView.getText().toString();
        // The layout's own text wins when it is non-empty; the string resource is used only when
        // it is empty.
        tipsContent = TextUtils.isEmpty(tipsContent) ? mContext.getResources().getString(R.string.pop_phone_tips) :tipsContent;

        //特殊字体
        if(tipsContent.indexOf("012345678901")!=-1){
            // The view is written only inside this branch, as a styled copy; when the literal is
            // absent, the view keeps whatever the layout gave it.
            int start= tipsContent.indexOf("012345678901");
            SpannableStringBuilder builder = new SpannableStringBuilder(tipsContent);
            StyleSpan b = new StyleSpan(Typeface.BOLD);
            // The span runs from start to start+12, which covers exactly the literal's twelve
            // characters; EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from
            // turning bold.
            builder.setSpan(b, start, start+12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_store_phone_tips_close){
            // The flag is stored before dismiss, so it is saved even when a dismiss listener
            // reacts at once.
            SPUtils.getInstance().setBoolean("phone_tips_is_has_show",true);
            dismiss();
        }
    }
}
