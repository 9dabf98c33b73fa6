/*
 * Callback pair for clickable text: handling the click and styling its TextPaint.
 */
package com.elsabex;

import android.text.TextPaint;

public interface OnTextViewClickListener {
    
    /**
     * 点击文本监听
     */
    void clickTextView();
    
    /**
     * 设置文字样式
     */
    void setStyle(TextPaint ds);
}
