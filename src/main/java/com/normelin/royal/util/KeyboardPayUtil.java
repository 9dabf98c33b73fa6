/*
 * Drives a six-character PIN entry made of a row of EditText boxes from an on-screen KeyboardView
 * instead of the system input method. The constructor loads the key layout into the KeyboardView,
 * attaches the key listener and stops the cursor box from raising the soft keyboard. Each key
 * press updates realEditBuilder and the matching child box of realEditTextGroup, so the builder
 * length stays equal to the index of the next box to fill. When the sixth character arrives, the
 * registered IOnPwdChangeListener receives the whole string, and clearPwdEdittext resets the
 * builder and boxes together.
 */
package com.normelin.royal.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.normelin.royal_home.R;

import java.lang.reflect.Method;

/**
 * 支付输入键盘工具类
 */
public class KeyboardPayUtil {
    private Activity mActivity;
    private ViewGroup realEditTextGroup;
    /**
     * Typed characters in order; its length, 0 to 6, is also the index of the next box in
     * realEditTextGroup to write.
     */
    private StringBuilder realEditBuilder;
    private Keyboard keyDig;
    private KeyboardView mKeyboardView;
    /**
     * Optional; while it is null, reaching six characters is not reported to anyone.
     */
    private IOnPwdChangeListener mPwdChangeListener;

    /**
     * 密码的改变事件回调接口
     */
    public interface IOnPwdChangeListener {
        void onFinish(String pwd);
    }

    /**
     * 自定义键盘的构造方法
     *
     * @param activity          上下文
     * @param keyboardView      自定义键盘控件
     * @param edit              光点编辑框
     * @param realEditTextGroup 真实编辑框的容器
     */
    public KeyboardPayUtil(Activity activity, KeyboardView keyboardView,
                           EditText edit, ViewGroup realEditTextGroup) {
        mActivity = activity;
        this.realEditTextGroup = realEditTextGroup;
        realEditBuilder = new StringBuilder();
        keyDig = new Keyboard(activity, R.xml.keyborad_layout);
        mKeyboardView = keyboardView;
        mKeyboardView.setKeyboard(keyDig);
        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        // The listener field already holds its anonymous instance here, because field initializers
        // run before the constructor body.
        mKeyboardView.setOnKeyboardActionListener(listener);
        initEdittext(edit);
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
            // Length is read before any change, so it indexes the box being cleared or written.
            // realEditTextGroup needs EditText children at indexes 0 to 5, or getChildAt returns
            // null and the cast or call fails.
            int realEditLength = realEditBuilder.length();

            switch (primaryCode) {
                case -5:
                    //-5为删除键
                    if (realEditLength > 0) {
                        // With "123" typed, delete clears box 2 and trims the builder to "12";
                        // with an empty builder the key does nothing.
                        int index = realEditLength - 1;
                        EditText editText = (EditText) realEditTextGroup
                                .getChildAt(index);
                        editText.setText("");
                        realEditBuilder.delete(index, realEditLength);
                    }
                    break;
                // -3 is Keyboard.KEYCODE_CANCEL in the platform keyboard API and is ignored here.
                case -3:
                    break;
                default:
                    // Presses after six characters are dropped. The key code becomes one char, so
                    // code 49 adds "1"; with "12" already typed it goes into box 2 and the builder
                    // becomes "123".
                    if (realEditLength < 6) {
                        String clickText = Character.toString((char) primaryCode);
                        realEditBuilder.append(clickText);
                        EditText editText = (EditText) realEditTextGroup
                                .getChildAt(realEditLength);
                        editText.getEditableText().append(clickText);
                        // The previous box is given its own text again through setText, which runs
                        // its text-change handling once more after the next box fills.
                        if (realEditLength > 0) {
                            EditText lastEditText = (EditText) realEditTextGroup
                                    .getChildAt(realEditLength - 1);
                            lastEditText.setText(lastEditText.getText());
                        }

                        // Fires only on the press that brings the length to six; deleting and
                        // retyping the last character fires it again.
                        if (realEditBuilder.length() == 6) {
                            if (mPwdChangeListener != null) {
                                mPwdChangeListener.onFinish(realEditBuilder.toString());
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 禁掉Keyboard弹出键盘，并且禁掉EditText输入键盘
     *
     * @param edit 光点编辑框
     */
    private void initEdittext(EditText edit) {
        // API level 10 and below use TYPE_NULL to block the soft keyboard; newer levels call
        // setShowSoftInputOnFocus(false) by reflection, and any exception is only printed, leaving
        // the soft keyboard enabled.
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
        edit.requestFocus();//需要设置焦点，否则键盘的key事件无效
    }

    /**
     * 收起输入法键盘，让自定义键盘显示
     */
    public void closeBoard(Context mContext, View v) {
        // A null view does nothing; otherwise v loses focus and, if the input method manager
        // reports itself active, the soft keyboard for v's window is hidden.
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
        // An empty builder skips the loop and leaves the boxes untouched; otherwise every child of
        // the group is cleared, not only the filled ones.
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
     * 设置支付框的改变事件，监听支付密码的输入进程，最后一个的时候，告知给上层，
     * 让上层实现什么时候显示界面的逻辑处理
     *
     * @param pwdChangeListener 支付密码的改变事件
     */
    public void setOnPwdChangeListener(IOnPwdChangeListener pwdChangeListener) {
        mPwdChangeListener = pwdChangeListener;
    }
}
