/*
 * A title bar that switches between a normal header and an inline search field. It reports typed
 * keywords and back presses to a Callback. Tapping the search area swaps the header for the field,
 * and each edit sends the trimmed text. Cancel hides the keyboard, restores the header and clears
 * the keyword. While no callback is set, search and back events are dropped.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.utils.KeyBoardUtil;

public class SearchWithTitleTopView extends RelativeLayout implements View.OnClickListener{
    private View mNormalView;
    private View mSearchView;
    private EditText mEditText;
    private TextView mTitleTextView;
    /**
     * Receives keyword and back events. It may stay null, in which case those events are ignored.
     */
    private Callback mCallback;

    public SearchWithTitleTopView(Context context) {
        super(context);
        initView();
    }

    public SearchWithTitleTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchWithTitleTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setCallback(Callback callback){
        mCallback = callback;
    }

    private void initView(){
        // The layout is inflated with a null parent, so its own root layout parameters are ignored
        // and the MATCH_PARENT params given here apply.
        addView(View.inflate(getContext(), R.layout.layout_search_with_title_top_view,null),new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mNormalView = findViewById(R.id.rl_normal);
        mSearchView = findViewById(R.id.rl_search_view);
        mEditText = (EditText) findViewById(R.id.et_search);
        mTitleTextView = (TextView) findViewById(com.alrevex.api.R.id.tv_title);





        findViewById(R.id.rl_search).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(com.alrevex.api.R.id.tv_cancel).setOnClickListener(this);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including programmatic ones, so each keystroke sends
                // the whole trimmed text; for example "  sofa " is reported as "sofa".
                if(mCallback != null){
                    mCallback.onTopViewSearch(mEditText.getText().toString().trim());
                }
            }
        });


    }

    public void setSearchHint(String hint){
        mEditText.setHint(hint);
    }

    public void setTitle(String title){
        mTitleTextView.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_search:
                mNormalView.setVisibility(GONE);
                mSearchView.setVisibility(VISIBLE);
                mEditText.requestFocus();
                break;
            case com.alrevex.api.R.id.tv_cancel:

                KeyBoardUtil.closeKeybord(mEditText,getContext());
                mNormalView.setVisibility(VISIBLE);
                mSearchView.setVisibility(GONE);
                // setText("") also runs the TextWatcher above, so a set callback gets an empty
                // keyword from there as well as from the explicit call below.
                mEditText.setText("");

                if(mCallback != null){
                    mCallback.onTopViewSearch("");
                }


                break;
            case R.id.rl_back:
                if(mCallback != null){
                    mCallback.onTopViewBack();
                }
                break;
        }

    }

    /**
     * onTopViewSearch receives trimmed text, or an empty string on cancel. onTopViewBack is sent
     * only for taps on the back area.
     */
    public interface Callback{
        void onTopViewSearch(String keyWord);
        void onTopViewBack();
    }
}
