/*
 * Manages a numeric PIN entry like the pay keyboard, but inside a panel holding a KeyboardView and
 * a close button, which it shows and hides. Key presses fill realEditBuilder and the matching
 * child box of realEditTextGroup up to six characters; the listener gets onFinish when six are
 * typed and notFinish after a deletion. Touching or focusing the cursor EditText schedules the
 * panel to appear 200 ms later, while losing focus or tapping the close button hides it. The
 * constructor needs a LinearLayout containing views with ids dial_layout_keyboard_closeiv and
 * dial_layout_keyboard_view.
 */
package com.normelin.royal.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal_home.R;

import java.lang.reflect.Method;

/**
 * 数字键盘的管理类
 *
 */
public class KeyboardUtil implements View.OnClickListener {
    private Activity mActivity;
    /**
     * 数字键盘的布局
     */
    private Keyboard keyDig;
    /**
     * 存放真实编辑框的容器
     */
    private ViewGroup realEditTextGroup;
    /**
     * 负责真实编辑框的数据刷新
     */
    private StringBuilder realEditBuilder;
    /**
     * 真实输入框的键盘
     */
    private KeyboardView mKeyboardView;
    /**
     * 键盘控件的关闭按钮
     */
    private ImageView mCloseImageView;
    /**
     * The panel whose visibility is toggled; it is cast from the view passed to the constructor,
     * so that view must be a LinearLayout.
     */
    private LinearLayout mKeyBoardLinear;
    /**
     * 密码的改变事件回调接口
     */
    private IOnPwdChangeListener mPwdChangeListener;

    /**
     * @param activity          上下文
     * @param realEditTextGroup 装载编辑真实框的数据
     */
    public KeyboardUtil(Activity activity, View keyLinearLayout, EditText edit,
                        ViewGroup realEditTextGroup) {
        mActivity = activity;
        this.realEditTextGroup = realEditTextGroup;
        realEditBuilder = new StringBuilder();
        keyDig = new Keyboard(activity, R.xml.keyborad_layout);
        mKeyBoardLinear = (LinearLayout) keyLinearLayout;
        mCloseImageView = (ImageView) mKeyBoardLinear.findViewById(R.id.dial_layout_keyboard_closeiv);
        mKeyboardView = (KeyboardView) mKeyBoardLinear.findViewById(R.id.dial_layout_keyboard_view);
        mKeyboardView.setKeyboard(keyDig);
        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(listener);
        // initEdittext wires mCloseImageView, so it must run after the findViewById lookups above.
        initEdittext(edit);
    }

    /**
     * 密码的改变事件回调接口
     */
    public interface IOnPwdChangeListener {
        /**
         * 密码输入已经完成
         *
         * @param pwd 输入完成的密码
         */
        void onFinish(String pwd);

        /**
         * 密码输入未完成
         */
        void notFinish();
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Length before the change: the index of the box to clear on delete or to fill on a
            // digit. The group needs EditText children at indexes 0 to 5.
            int realEditLength = realEditBuilder.length();
            switch (primaryCode) {
                case -5:
                    //-5为删除键
                    if (realEditLength > 0) {
                        // With "123" typed, delete clears box 2, leaves "12" and calls notFinish;
                        // on an empty builder nothing happens and no callback runs.
                        int index = realEditLength - 1;
                        EditText editText = (EditText) realEditTextGroup
                                .getChildAt(index);
                        editText.setText("");
                        realEditBuilder.delete(index, realEditLength);
                        if ((mPwdChangeListener != null)) {
                            mPwdChangeListener.notFinish();
                        }
                    }
                    break;
                // -3 (Keyboard.KEYCODE_CANCEL) is ignored.
                case -3:
                    break;
                default:
                    if (realEditLength < 6) {
                        // The key code becomes one char, for example 51 appends "3". The new char
                        // goes into box realEditLength, and then the previous box is given its own
                        // text again.
                        String clickText = Character.toString((char) primaryCode);
                        realEditBuilder.append(clickText);
                        EditText editText = (EditText) realEditTextGroup
                                .getChildAt(realEditLength);
                        editText.getEditableText().append(clickText);
                        if (realEditLength > 0) {
                            EditText lastEditText = (EditText) realEditTextGroup
                                    .getChildAt(realEditLength - 1);
                            lastEditText.setText(lastEditText.getText());
                        }

                        // onFinish fires only on the press that reaches six; later digits land in
                        // the else branch and change nothing.
                        if (realEditBuilder.length() == 6) {
                            if (mPwdChangeListener != null) {
                                mPwdChangeListener.onFinish(realEditBuilder
                                        .toString());
                            }
                        }
                    } else {
                        if (mPwdChangeListener != null && realEditBuilder.length() < 6) {
                            mPwdChangeListener.notFinish();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns the same string as getEdittextData.
     */
    public String getPwd() {
        return realEditBuilder.toString();
    }

    /**
     * 禁掉Keyboard弹出键盘，并且禁掉EditText输入键盘
     *
     * @param edit 光点编辑框
     */
    private void initEdittext(EditText edit) {
        // API level 10 and below use TYPE_NULL; newer levels call setShowSoftInputOnFocus(false)
        // by reflection, and any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            edit.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Class<? extends EditText> cls = edit.getClass();
                Method setShowSoftInputOnFocusMethod = cls
                        .getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocusMethod.setAccessible(true);
                setShowSoftInputOnFocusMethod.invoke(edit, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On each touch, focus leaves the current focus view and the system soft keyboard is
        // hidden, then the panel is shown after 200 ms. If this box held focus, clearing it first
        // hides the panel through the focus listener, and the delayed call shows it again.
        // Returning false lets the EditText still handle the touch, including taking focus.
        edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeBoard(mActivity, mActivity.getCurrentFocus());
                //点击编辑框展开
                showKeyBoardDelayed();
                return false;
            }
        });
        // Losing focus hides the panel at once; gaining it shows the panel after the 200 ms delay.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();
                } else {
                    showKeyBoardDelayed();
                }
            }
        });
        // If the box did not already have focus, this triggers the focus listener, which schedules
        // the panel to show.
        edit.requestFocus();//需要设置焦点，否则键盘的key事件无效
        mCloseImageView.setOnClickListener(this);
    }

    /**
     * 收起输入法键盘，让自定义键盘显示
     */
    public void closeBoard(Context mContext, View v) {
        // A null view does nothing; otherwise it loses focus and the soft keyboard for its window
        // is hidden when the input method manager is active.
        if (v != null) {
            v.clearFocus();
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * 获取真是输入框中的内容
     */
    public String getEdittextData() {
        return realEditBuilder.toString();
    }

    /**
     * 清空真实输入框中的内容
     */
    public void clearPwdEdittext() {
        int realEditLength = realEditBuilder.length();
        // An empty builder skips clearing; otherwise every child box is emptied and the builder
        // reset to length 0.
        if (realEditLength > 0) {
            int editTextCount = realEditTextGroup.getChildCount();
            for (int i = 0; i < editTextCount; i++) {
                EditText editText = (EditText) realEditTextGroup.getChildAt(i);
                editText.setText("");
            }
            realEditBuilder.delete(0, realEditLength);
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        int visibility = mKeyBoardLinear.getVisibility();
        // Both GONE and INVISIBLE count as hidden; an already visible panel is left as it is.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyBoardLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 呼出键盘
     */
    public void showKeyBoardDelayed() {
        if (mKeyBoardLinear != null) {
            // Runs on the panel's message queue 200 ms later. Repeated touches each post a show;
            // the later ones find the panel visible and do nothing.
            mKeyBoardLinear.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 200);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (mKeyBoardLinear.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE, so the panel keeps its space in the layout.
            mKeyBoardLinear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断键盘是否显示
     */
    public boolean isShown() {
        // Checks only this panel's own visibility flag, not whether its parents are visible,
        // unlike View.isShown.
        return mKeyBoardLinear.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置支付框的改变事件，监听支付密码的输入进程，最后一个的时候，告知给上层，
     * 让上层实现什么时候显示界面的逻辑处理
     *
     * @param pwdChangeListener 支付密码的改变事件
     */
    public void setOnPwdChangeListener(IOnPwdChangeListener pwdChangeListener) {
        mPwdChangeListener = pwdChangeListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the close button are ignored.
        if (v == mCloseImageView) {
            hideKeyboard();
        }
    }
}
