/*
 * Top search bar with a back button, a search field, a cancel label and a city selector. Tapping
 * the field enters edit mode: the keyboard opens, cancel shows, and the city and back controls
 * hide. Cancel or a finished search restores them. Typed text is filtered to letters, digits and
 * CJK characters. Searches are limited to one per second and reported through Callback, and the
 * host reads the query with getText.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.utils.KeyBoardUtil;

public class SearchWithCitySelectTopView extends RelativeLayout implements View.OnClickListener {
	
	private RelativeLayout mBackRL;
	private RelativeLayout mSearchRL;
	private EditText mEditText;
	private LinearLayout mCitySelectLL;
	private TextView mSearchCancelTV;
	private TextView mCityTV;

	public SearchWithCitySelectTopView(Context context) {
		super(context);
		initView();
	}
	
	public SearchWithCitySelectTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public SearchWithCitySelectTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Every method is invoked only when a callback has been set.
	 */
	public interface Callback {
		public void onSearchBarBack();
		public void onSearchBarSearch();
		public void onSearchBarCitySelect();
	}
	
	private Callback mCallback;
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	private void initView() {
		View view = View.inflate(getContext(), R.layout.layout_search_with_city_select_top_view, null);
		addView(view, new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		// These lookups succeed on this view because the inflated layout was added to it just
		// before.
		mBackRL = (RelativeLayout) findViewById(R.id.rl_back);
		mSearchRL = (RelativeLayout) findViewById(R.id.rl_search);
		mEditText = (EditText) findViewById(R.id.et_search);
		mCitySelectLL = (LinearLayout) findViewById(R.id.ll_select_city);
		mSearchCancelTV = (TextView) findViewById(R.id.tv_search_cancel);
		mCityTV = (TextView) findViewById(R.id.tv_select_city);
		
		init();
	}
	
	private void init() {
		mBackRL.setOnClickListener(this);
		mSearchRL.setOnClickListener(this);
		mSearchCancelTV.setOnClickListener(this);
		mCitySelectLL.setOnClickListener(this);
		
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Searches on the IME send action or a hardware Enter key event; anything else
				// returns false so default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					search();
					return true;
				} else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					search();
					return true;
				}
				return false;
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				// Keeps ASCII letters, digits and the CJK range U+4E00 to U+9FA5, e.g. "ab c!"
				// becomes "abc".
				String newStr = str.replaceAll("[^a-z0-9A-Z\\u4e00-\\u9fa5]", "");
				if (!str.equals(newStr)) {
					int index = mEditText.getSelectionStart();
					// setText triggers this listener again, but the cleaned text then matches
					// itself, so it stops after one pass.
					mEditText.setText(newStr);
					try {
						if (index > 0) {
							// Moves the caret back one place, assuming one character was removed,
							// e.g. "!" typed at index 3 puts the caret back at 3. If the position
							// falls outside the shorter text, the exception is swallowed.
							mEditText.setSelection(index - 1);
						}
					} catch (Exception ex1) {
						// ignor
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Clicks on the field reach the et_search case, which enters edit mode.
		mEditText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			if (mCallback != null) {
				mCallback.onSearchBarBack();
			}
			break;
		case R.id.rl_search:
			search();
			break;
		case R.id.tv_search_cancel:
			showSearch(false);
			break;
		case R.id.ll_select_city:
			if (mCallback != null) {
				mCallback.onSearchBarCitySelect();
			}
			break;
		case R.id.et_search:
			showSearch(true);
			break;
		}
	}
	
	/**
	 * true enters edit mode; false leaves it and closes the keyboard.
	 */
	private void showSearch(boolean is) {
		if (is) {//展开编辑
			mEditText.setCursorVisible(true);
			showKeyBord(true);
			mSearchCancelTV.setVisibility(View.VISIBLE);
			mCitySelectLL.setVisibility(View.GONE);
			mBackRL.setVisibility(GONE);
		} else {
			showKeyBord(false);
			mEditText.setCursorVisible(false);
			mSearchCancelTV.setVisibility(View.GONE);
			mCitySelectLL.setVisibility(View.VISIBLE);
			mBackRL.setVisibility(VISIBLE);
		}
	}
	
	public void showKeyBord(boolean is) {
		if (is){
			KeyBoardUtil.openKeybord(mEditText, getContext());
		} else {
			KeyBoardUtil.closeKeybord(mEditText, getContext());
		}
	}
	
	private long mLastSearchTime = 0;
	
	private void search() {
		// 弱限制 点击间隔为 1秒
		long currentTime = System.currentTimeMillis();
		
		// Calls within 1000 ms of the last accepted search are dropped, e.g. one at 600 ms is
		// ignored. The timestamp moves only on accepted calls, and the very first call always
		// passes.
		if (currentTime - mLastSearchTime < 1000) {
			return ;
		}
		mLastSearchTime = currentTime;
		
		if (mCallback != null) {
			mCallback.onSearchBarSearch();
		}
		// Each accepted search also leaves edit mode.
		showSearch(false);
	}
	
	public void setHintText(String text) {
		mEditText.setHint(text);
	}
	
	public String getText() {
		// The returned text is already filtered by the watcher above.
		return mEditText.getText().toString();
	}
	
	public void setText(String str) {
		mEditText.setText(str);
	}
	
	public String getCityText() {
		return mCityTV.getText().toString();
	}
	
	public void setCityText(String text) {
		mCityTV.setText(text);
	}
}
