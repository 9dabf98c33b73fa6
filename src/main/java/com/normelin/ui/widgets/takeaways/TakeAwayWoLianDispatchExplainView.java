package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.normelin.royal_home.R;

/**
 * Explains the platform's own delivery ("我连专送") on the delivery settings page; shown only while
 * that way is chosen.
 */
public class TakeAwayWoLianDispatchExplainView extends LinearLayout {

    public TakeAwayWoLianDispatchExplainView(Context context) {
        this(context, null);
    }

    public TakeAwayWoLianDispatchExplainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayWoLianDispatchExplainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_take_away_wo_lian_dispatch_explain, this);
    }
}
