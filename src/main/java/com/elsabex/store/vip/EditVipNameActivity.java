/*
 * Lets the user edit a VIP member's remark name, at most 40 characters, and save it to the server.
 * The store id, user id and current name come from the bundle, and the name fills the edit field.
 * A text watcher keeps an "n/40" counter under the field and turns it red past 40. On click, a
 * name within the limit is posted with resetNickName. The reply is handled in setValue, which on
 * success posts a VIP-info change event and closes the screen.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.UrlContainer;
import com.alrevex.widget.MBaseEditTextView;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class EditVipNameActivity extends MBaseActivity implements TextWatcher {

    public static final String TAG = EditVipNameActivity.class.getCanonicalName();

    public static final String TITLE_TAG = "修改备注名";

    private String store_id;
    private String user_id;

    private MBaseEditTextView editNameEt;
    private TextView textCount;

    private MBaseBean mbaseBean;

    /**
     * Sets up the field and counter and registers this activity as the field's TextWatcher, so
     * afterTextChanged runs on each edit.
     */
    private void initView() {
        editNameEt = (MBaseEditTextView) findViewById(R.id.editNameEt);
        textCount = (TextView) findViewById(R.id.textCount);
        editNameEt.addTextChangedListener(this);
        // The counter starts at zero. When the bundle later fills the field with the current name,
        // afterTextChanged sets the real count.
        textCount.setText("0/40");
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.editvipname_act_layout);
        setTitle(TITLE_TAG);
        initView();
    }

    /**
     * Uses editNameEt, so initView must already have run in onMBaseCreate.
     */
    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        store_id = savedInstanceState.getString("store_id");
        user_id = savedInstanceState.getString("user_id");
        String userName = savedInstanceState.getString("user_name");
        editNameEt.setMBaseEditText(userName);
    }

    /**
     * The limit is inclusive: 40 characters are sent, while 41 only show a toast and send no
     * request.
     */
    public void editOnClick(View v) {
        int numberCount = editNameEt.getMBaseEditText().length();
        if (numberCount <= 40) {
            resetNickName();
        } else {
            AppTools.showToast(this, "备注名不能超过40字");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    /**
     * The counter shows the raw character count, even past the limit. For example, 41 characters
     * show "41/40" in red, and 40 or fewer use the grey colour.
     */
    @Override
    public void afterTextChanged(Editable s) {

        int length = s.length();

        textCount.setText("" + length + "/40");

        if (length > 40) {
            textCount.setTextColor(getResources().getColor(R.color.red));
        } else {
            textCount.setTextColor(getResources().getColor(com.alrevex.api.R.color.color_666666));
        }

    }

    /**
     * Shows the wait dialog and posts the remark name asynchronously. Each callback closes the
     * dialog unless the activity is already finishing.
     */
    private void resetNickName() {
        showMBaseWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id", store_id);
        map.put("user_id", user_id);
        map.put("name", editNameEt.getMBaseEditText());
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        // Runs after every parameter has been put into the map, so it sees the complete request.
        Util.generateKey(map);

        OkHttpClientManager.postAsyn(UrlContainer.URL_setRemarkName, new OkHttpClientManager.ResultCallback<MBaseBean>() {
            @Override
            public void onError(Request request, Exception e) {

                // The reply may arrive after the screen is closed. In that case all UI work,
                // including closing the dialog, is skipped.
                if (EditVipNameActivity.this.isFinishing()) return;

                closeMBaseWaitDialog();

                AppTools.showToast(EditVipNameActivity.this, "网络加载失败");
            }

            @Override
            public void onResponse(MBaseBean mbaseBean) {

                if (EditVipNameActivity.this.isFinishing()) return;

                closeMBaseWaitDialog();

                setValue(mbaseBean);
            }
        }, map);
    }

    /**
     * A null bean or a data exception counts as a network failure. A bean that is not successful
     * shows the server's description. Only success shows a toast, notifies listeners and finishes.
     */
    private void setValue(MBaseBean obj) {
        mbaseBean = obj;
        if (mbaseBean != null && !mbaseBean.isDataException()) {
            if (mbaseBean.isSuccess()) {
                AppTools.showToast(this, "修改成功");
                postEventAsVipInfo();
                finish();
            } else {
                AppTools.showToast(this, mbaseBean.getMeta().getDesc());
            }
        } else {
            AppTools.showToast(this, "网络加载失败");
        }
    }

    /**
     * Other screens showing VIP info can react to this event key and refresh.
     */
    private void postEventAsVipInfo() {
        MBaseEvent aEvent = new MBaseEvent(TAG, "key_mbase_change_vip_info");
        postEvent(aEvent);
    }
}
