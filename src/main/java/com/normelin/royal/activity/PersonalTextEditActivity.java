/*
 * Edits one text field of a user's personal data and saves it through PersonalInfoEditRequest. The
 * edit type in the intent is looked up in PersonalDataEditRules to get the title, tip, input type,
 * length limit and request key. A TextWatcher filters characters and trims text as it is typed,
 * and the counter weights each CJK ideograph as two. On success the activity posts a
 * PersonalDataChangeEvent under the tag "tags_personal_change_info" and finishes, which lets
 * PersonInfoMoreActivity update its view. Leaving with changed text asks for confirmation first.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.common.rules.PersonalDataEditRules;
import com.normelin.models.beans.personals.PersonalDataChangeEvent;
import com.normelin.models.requests.personals.PersonalInfoEditRequest;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.store.vip.manager.EmotionInputFilter;

import org.simple.eventbus.EventBus;

public class PersonalTextEditActivity extends BaseActivity {
    /**
     * 用户ID
     **/
    public static final String USER_ID = "userid";
    /**
     * 编辑的类型（0-昵称，2--公司，6--手机，7--座机，8--邮箱，9--微信，10--QQ）
     **/
    public static final String EDIT_TYPE = "type";
    /**
     * 修改前的文字
     **/
    public static final String ORIGINAL_TEXT = "text";

    /**
     * These values travel in the EDIT_TYPE extra and are the keys given to PersonalDataEditRules.
     * PersonInfoMoreActivity only opens this screen with values 2 through 10.
     */
    public static final int TYPE_EDIT_NAME = 0;
    public static final int TYPE_EDIT_USER_NOTE = 1;
    public static final int TYPE_EDIT_COMPANEY = 2;
    public static final int TYPE_EDIT_SCHOOL = 3;
    public static final int TYPE_EDIT_ADDRESS = 4;
    public static final int TYPE_EDIT_TRUE_NAME = 5;
    public static final int TYPE_EDIT_TELEPHONE = 6;
    public static final int TYPE_EDIT_FAMILY_PHONE = 7;
    public static final int TYPE_EDIT_EMAIL = 8;
    public static final int TYPE_EDIT_WECHAT = 9;
    public static final int TYPE_EDIT_QQ = 10;


    private TextView mContentNumTextView;
    private TextView mTipTextView;
    private EditText mContentEditText;
    /**
     * Replaced in initData by the rule for the edit type. A value of 0 or less turns off the
     * length limit, the line sizing and the counter.
     */
    private int mMaxContentLength = 100;
    private String mUserId;
    private int mEditType;
    private String mOriginalText;
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personaltextedit);
        // initData must run before initView, because the view setup reads mEditType and
        // mMaxContentLength.
        initData();
        initView();
    }

    private void initData() {
        mUserId = getIntent().getStringExtra(USER_ID);
        // A missing extra gives -1, which is passed to every PersonalDataEditRules lookup
        // unchanged.
        mEditType = getIntent().getIntExtra(EDIT_TYPE, -1);
        mOriginalText = getIntent().getStringExtra(ORIGINAL_TEXT);
        // A missing original becomes "" so the equals checks in save and exit() cannot meet null.
        if (mOriginalText == null) {
            mOriginalText = "";
        }
        mMaxContentLength = PersonalDataEditRules.getMaxCharacter(mEditType);
    }

    private void initView() {
        loading = new LoadingDialog(this, "加载中...");
        initTopView();
        mContentEditText = (EditText) findViewById(R.id.et_content);
        mContentNumTextView = (TextView) findViewById(R.id.tv_contentNumber);
        mTipTextView = (TextView) findViewById(com.alrevex.api.R.id.tv_tip);
        //设置tip值
        String tip = PersonalDataEditRules.getTip(mEditType);
        if (TextUtils.isEmpty(tip)) {
            mTipTextView.setVisibility(View.GONE);
        } else {
            mTipTextView.setText(tip);
        }
        //设置EditText行数
        if (mMaxContentLength > 0) {
            // Works out the minimum line count as mMaxContentLength divided by 39, rounded up. For
            // example, a limit of 100 gives 100 / 39 = 2 with remainder 22, so 3 lines.
            int minLines = mMaxContentLength / 39 + (mMaxContentLength % 39 > 0 ? 1 : 0);
            mContentEditText.setMinLines(minLines);
        }
        //设置字数显示
        mContentNumTextView.setVisibility(mMaxContentLength > 0 ? View.VISIBLE : View.GONE);
        //设置是否为昵称的必填标志
        findViewById(R.id.tv_tag).setVisibility(mEditType == TYPE_EDIT_NAME ? View.VISIBLE : View.GONE);
        //设置输入类型
        int inputType = PersonalDataEditRules.getInputType(mEditType);
        // A non-positive value leaves the layout's input type in place.
        if (inputType > 0) {
            mContentEditText.setInputType(inputType);
        }
        //设置原始文本
        mContentEditText.setText(mOriginalText);
        // Builds the counter as weighted count over the limit. For example, "张三ab" shows 6/20 when
        // the limit is 20.
        mContentNumTextView.setText(getCharacterCount(mOriginalText) + "/" + mMaxContentLength);
        //限制数字，字母，中文
        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sequence = s.toString();
                boolean reset = false;
                String stringFilter;
                // QQ and email keep only ASCII letters, digits and the characters . @ _ -.
                // Anything else is removed, for example "a b@c" becomes "ab@c".
                if (mEditType == TYPE_EDIT_QQ || mEditType == TYPE_EDIT_EMAIL) {
                    stringFilter = sequence.replaceAll("[^a-z0-9A-Z.@_\\-]", "");
                    boolean isEqual = sequence.equals(stringFilter);
                    if (isEqual == false) {
                        sequence = stringFilter;
                    }
                    reset = !isEqual;
                } else if (mEditType == TYPE_EDIT_NAME || mEditType == TYPE_EDIT_TRUE_NAME) {
                    // Nickname and real name keep ASCII letters, digits and CJK ideographs in
                    // U+4E00 to U+9FA5. This strips spaces and punctuation, so "张 三!" becomes
                    // "张三".
                    stringFilter = sequence.replaceAll("[^a-z0-9A-Z\\u4e00-\\u9fa5]", "");
                    boolean isEqual = sequence.equals(stringFilter);
                    if (isEqual == false) {
                        sequence = stringFilter;
                    }
                    reset = !isEqual;
                } else if (mEditType == TYPE_EDIT_WECHAT) {
                    // WeChat IDs keep letters, digits, _ and -, and then the loop drops leading
                    // characters until the first one is a letter. For example, "_12ab" becomes
                    // "ab" and "123" becomes "".
                    stringFilter = sequence.replaceAll("[^a-z0-9A-Z_-]", "");
                    while (true) {
                        if (stringFilter.length() > 0 && stringFilter.substring(0, 1).matches("[^a-zA-Z]")) {
                            stringFilter = stringFilter.substring(1, stringFilter.length());
                        } else {
                            break;
                        }
                    }
                    boolean isEqual = sequence.equals(stringFilter);
                    if (isEqual == false) {
                        sequence = stringFilter;
                    }
                    reset = !isEqual;
                }
                // Trims one char at a time from the end until the weighted count fits. For
                // example, with a limit of 10, "张三李四王五" counts 12, so dropping "五" gives 10.
                while (mMaxContentLength > 0 && getCharacterCount(sequence) > mMaxContentLength) {
                    sequence = sequence.substring(0, sequence.length() - 1);
                    reset = true;
                }
                // setText here runs this watcher again. The text it sets already passes every
                // filter, so the nested call leaves reset false and the calls stop. The cursor is
                // moved to the end because setText resets it.
                if (reset) {
                    mContentEditText.setText(sequence);
                    mContentEditText.setSelection(sequence.length());
                }
                //更新计数显示
                mContentNumTextView.setText(getCharacterCount(sequence) + "/" + mMaxContentLength);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // setFilters replaces the EditText's filter array. It is installed after the original text
        // is set, so only later text goes through EmotionInputFilter.
        mContentEditText.setFilters(new InputFilter[]{new EmotionInputFilter()});
    }

    private void initTopView() {
        topBar = (TopView) findViewById(R.id.topbar);
        topBar.setTitle(PersonalDataEditRules.getTitle(mEditType));
        topBar.setLeftImgVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exit();
            }
        });
        topBar.getTv_right().setText("保存");
        topBar.setTv_rightVisibility(View.VISIBLE);
        topBar.setRightTxtVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The value is trimmed, so surrounding spaces are neither saved nor counted as a
                // change.
                final String content = mContentEditText.getText().toString().trim();
                // Empty text is refused only for nickname and real name. The other types may be
                // saved empty to clear a value that was set.
                if (TextUtils.isEmpty(content)) {
                    if (mEditType == TYPE_EDIT_NAME) {
                        ToastUtil.show("昵称不能为空");
                        return;
                    } else if (mEditType == TYPE_EDIT_TRUE_NAME) {
                        ToastUtil.show("姓名不能为空");
                        return;
                    }
                }
                // Sends nothing unless the value differs from the original, which avoids a network
                // call that would change nothing.
                if (content.equals(mOriginalText) || (TextUtils.isEmpty(content) && TextUtils.isEmpty(mOriginalText))) {
                    ToastUtil.show("请更改输入的内容再提交");
                    return;
                }
                if (!TextUtils.isEmpty(content)) {
                    if (mEditType == TYPE_EDIT_EMAIL && !AppTools.isEmail(content)) {
                        ToastUtil.show("请输入正确的邮箱格式");
                        return;
                    } else if (mEditType == TYPE_EDIT_WECHAT && content.length() < 6) {
                        ToastUtil.show("微信号至少为6位");
                        return;
                    }
                }
                loading.show();
                // The original value is sent with the new one, and the key comes from
                // PersonalDataEditRules for this edit type.
                PersonalInfoEditRequest.request(mUserId, PersonalDataEditRules.getKey(mEditType), content, mOriginalText, new PersonalInfoEditRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        // The event is posted before the isFinishing check, so
                        // PersonInfoMoreActivity still gets the new value if this screen is
                        // already closing.
                        EventBus.getDefault().post(new PersonalDataChangeEvent(mEditType, content), "tags_personal_change_info");
                        if (isFinishing()) {
                            return;
                        }
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        // If the activity is finishing, the dialog and toast are skipped, and the
                        // failure message is dropped.
                        if (isFinishing()) {
                            return;
                        }
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                        ToastUtil.show(msg);
                    }
                });

            }
        });
    }

    /**
     * 取得汉字和英数字符混合字符串的字符数
     */
    private int getCharacterCount(String source) {
        // Counts each char in U+4E00 to U+9FA5 as 2 and every other char as 1. Null or empty input
        // gives 0.
        if (TextUtils.isEmpty(source)) {
            return 0;
        }
        int chineseCount = 0;
        int englishCount = 0;
        for (int i = 0; i < source.length(); i++) {
            String check = source.substring(i, i + 1);
            if (check.matches("[\u4e00-\u9fa5]")) {
                chineseCount++;
            } else {
                englishCount++;
            }
        }
        return chineseCount * 2 + englishCount;
    }

    private void exit() {
        // Compares the trimmed text with the untrimmed original. Any difference, including
        // whitespace around a stored value, opens the confirm dialog. Only its confirm button
        // finishes the activity, while cancel keeps the user editing.
        if (mContentEditText.getText().toString().trim().equals(mOriginalText)) {
            finish();
        } else {
            DialogUtil.getOkCancelTipDialog(this, null, "您编辑的内容尚未保存，确定要离开吗？", "确定", "取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, null).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As on the profile screen, returning true sends the Back key through exit() so unsaved
        // text is not lost silently.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true at the first char for which isEmojiCharacter returns false, that is, one
     * outside the listed ranges. The ranges include each half of a surrogate pair in 0xD800 to
     * 0xDFFF, so any character above U+FFFF makes this return true.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for 0x0, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD.
     * The last range is compared against a 16-bit char.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
