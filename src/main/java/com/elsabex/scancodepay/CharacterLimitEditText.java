/*
 * An EditText that blocks some characters and reverts edits that break its limits. A static
 * InputFilter drops any insertion containing a character in the pattern's ranges. A TextWatcher
 * added in init snapshots the trimmed text before each change. After the change, it restores that
 * snapshot if the new text contains a space or measures longer than maxCharacterLength. The length
 * is measured by StringUtil.getChineseCharlength. Every constructor runs init, and the charNum
 * constructor sets the limit only after init has run.
 */
package com.elsabex.scancodepay;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alrevex.core.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharacterLimitEditText extends EditText {

	public CharacterLimitEditText(Context context) {
		super(context);
		init();
	}

	public CharacterLimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CharacterLimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}


	public CharacterLimitEditText(Context context, int charNum) {
		this(context);
		maxCharacterLength = charNum;
	}



	private int maxCharacterLength = Integer.MAX_VALUE; //默认最大长度,可以通过方法改变 .

	public void setMaxCharacterLength(int maxCharacterLength) {
		this.maxCharacterLength = maxCharacterLength;
	}


	private String mBeforeTxt;//保存之前的文字

	/**
	 * True only while onTextChanged writes the snapshot back, so the watcher ignores the change
	 * its own setText causes.
	 */
	private boolean mRestoring;


	private void init() {
		setFilters(new InputFilter[]{emojiFilter});//设置 过滤器 不能输入表情字符.

		addTextChangedListener(new TextWatcher() { //控件文字的改变的监听器,在此限制字符长度并禁止输入空格
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The snapshot is trimmed, so a restore also drops leading and trailing whitespace
				// from the previous text.
				mBeforeTxt = s.toString().trim();//保存 之前 的文字 , 超出限制时用于恢复
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String currentTxt = s.toString();
				// The edit stays if the text has no space and its measured length is within the
				// limit; any space anywhere, or a length over the limit, falls through to the
				// restore.
				if (mRestoring || (StringUtil.getChineseCharlength(currentTxt) <= maxCharacterLength && !currentTxt.contains(" "))) {
					return;

				}
				// setText calls this watcher again; the nested call returns early while the
				// restore is in progress.
				mRestoring = true;
				setText(mBeforeTxt);
				mRestoring = false;
				// setText does not leave the cursor at the end of the restored text, so it is
				// moved there explicitly.
				setSelection(getText().toString().length());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


	}



	/**
	 * One instance is shared by every field of this class. Returning "" discards the whole
	 * inserted source, while returning null keeps it unchanged.
	 */
	private static InputFilter emojiFilter = new InputFilter() {
		Pattern emoji = Pattern.compile(
				"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
				Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {

			Matcher emojiMatcher = emoji.matcher(source);

			// The matcher runs over the whole source, not just start..end, so pasting a long text
			// with one matching character drops all of it.
			if (emojiMatcher.find()) {
				return "";
			}

			return null;
		}

	};





}
