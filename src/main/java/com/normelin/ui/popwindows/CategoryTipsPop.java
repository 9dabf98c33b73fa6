package com.normelin.ui.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.normelin.royal_home.R;

/**
 * Tip under the dish category field of the dish editor: what the category is for. Closes on a
 * tap anywhere.
 */
public class CategoryTipsPop extends PopupWindow {

    public CategoryTipsPop(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_category_tips, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background lets the window close on an outside touch and on back.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
