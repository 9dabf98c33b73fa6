/*
 * Lets the user rename a mall. The store id and current name arrive as intent extras, and input is
 * limited by an emotion filter and a 20-character length filter. A "count/20" label follows the
 * text as the user types. The title-bar right button sends a non-blank name to
 * StoreMarketApi.updateMarketName. On success the name goes back to the caller under
 * "StoreMarket_Name" with RESULT_OK and the screen closes; on error it stays open and shows a
 * toast.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.response.BaseMetaResponse;

/**
 * 商场设置 set name
 *
 */
public class StoreMaketNameSettingActivity extends MBaseActivity {
	private EditText et_storeName;
	private TextView et_iduc_count;
	private String defaultName;
	private String storeid;
	/**
	 * Both the LengthFilter and the counter label read this limit, so changing it changes the
	 * input cap and the displayed maximum together.
	 */
	private final int maxLength = 20;// 最大输入字符数
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		if(getIntent() != null){
			// Without these extras storeid stays null, and initData returns before making any
			// request, so the save button does nothing.
			storeid = getIntent().getStringExtra("store_id");
			defaultName = getIntent().getStringExtra("StoreMarket_Name");
		}
		setContentView(R.layout.store_maket_name_activity);
		et_storeName = (EditText) findViewById(R.id.et_storeName);
		// Filters run in array order, so the emotion filter sees each edit before the length
		// filter caps the text at maxLength characters.
		et_storeName.setFilters(new InputFilter[]{new EmotionInputFilter(),new InputFilter.LengthFilter(maxLength)});
		et_storeName.setSingleLine();
		et_iduc_count = (TextView) findViewById(R.id.et_iduc_count);
		((TextView)findViewById(com.alrevex.api.R.id.titleBarMiddleTitle)).setText("商场名称");
		findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
		findViewById(R.id.titleBarRight).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String storeName = et_storeName.getText().toString();
                // Names that StringUtil.isBlank rejects get a toast instead of a request.
                if (!StringUtil.isBlank(storeName)){
                    initData(storeName);
                }else {
                    showToast("请输入商场名称");
                }
            }
        });
		// The watcher is added only after this block, so this setText does not fire it; setCount
		// is called by hand so the label starts right, e.g. a 6-character default name shows
		// "6/20".
		if (!StringUtil.isBlank(defaultName)){
		    et_storeName.setText(defaultName);
		    et_storeName.requestFocus();
		    setCount(et_storeName.getText().length());
		}else {
		    setCount(0);
		}
		et_storeName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length filter keeps the text at 20 characters or fewer, so the label never
                // goes past "20/20".
                int length = s.toString().length();
                setCount(length);
            }
        });
	}
	
	/**
	 * Shows the current character count against the limit
	 * @param count
	 */
	public void setCount(int count){
	    // For example, a count of 7 produces "7/20".
	    String result = count +"/" + maxLength;
	    et_iduc_count.setText(result);
	}
	
	/**
     * update Market Name
     */
    private void initData(final String marketName) {
        // With no store id, no wait dialog is shown, nothing is sent and the screen stays open.
        if(StringUtil.isBlank(storeid))
            return;
        showMBaseWaitDialog();
        StoreMarketApi.updateMarketName(storeid, marketName,
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse body, int id) {
                        // The wait dialog is closed before finish() so it is not left attached to
                        // a finishing activity.
                        closeMBaseWaitDialog();
                        Intent intent = new Intent();
                        // The name returned is the text the user typed, not a value read back from
                        // the server; the settings screen reads this extra in its
                        // onActivityResult.
                        intent.putExtra("StoreMarket_Name", marketName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(int errorTyep, String response, int id) {
                        closeMBaseWaitDialog();
                        showToast("网络异常");
                    }
                });
    }
}
