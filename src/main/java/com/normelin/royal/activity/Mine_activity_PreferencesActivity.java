/*
 * General settings with two switches and a cache-cleaning entry. The float window switch saves its
 * state locally right away. The location switch instead posts the new value to the server and
 * stores it in preferences only after a successful reply. After every reply, error or not, the
 * location switch is reset from the stored value. The restoringLocation flag keeps that reset from
 * sending another request.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.bean.SettingBaseResponse;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.IsLocationSharedPrefer;
import com.alrevex.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/***
 * 通用设置
 */
public class Mine_activity_PreferencesActivity extends BaseActivity {

	private LoadingDialog loading;

    /**
     * Both the stored preference and the "is_location_share" parameter use these strings.
     */
    private final String CHECKED = "1";
    private final String NOT_CHECKED = "0";
    private SwitchButton toggleBtnLocation; //位置信息
    private SwitchButton toggleBtnFloatwindow; //浮窗
    /**
     * True only inside restoreLocationSwitch, so the programmatic change is ignored by the
     * listener.
     */
    private boolean restoringLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_preferencesactivity);

        initView();
	}

	private void initView()
	{
		setTitle("通用设置");
		loading = new LoadingDialog(this, null);

        toggleBtnLocation = (SwitchButton) findViewById(R.id.toggle_btn_location);
        // With no stored value the default is "1", so location sharing shows as on.
        toggleBtnLocation.setCheckedImmediately(CHECKED.equals(IsLocationSharedPrefer.getInstance().getString("islocation", CHECKED)));
        toggleBtnLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips changes made by restoreLocationSwitch; every change by the user sends a
                // request.
                if (restoringLocation) return;
                if(isChecked) {
                    setLocationShare(CHECKED);
                } else {
                    setLocationShare(NOT_CHECKED);
                }
            }
        });


        toggleBtnFloatwindow = (SwitchButton) findViewById(R.id.toggle_btn_floatwindow);
        // Float window state is read from and written to ChatSettings directly, with no server
        // call.
        toggleBtnFloatwindow.setCheckedImmediately(ChatSettings.getInstance().getFloatWindowDisplay());
        toggleBtnFloatwindow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChatSettings.getInstance().setFloatWindowDisplay(isChecked);

            }
        });
	}

    public void doCleanCache(View v){
        startActivity(new Intent(this, MineCleanCacheActivity.class));
    }

    /**
     * After a successful request the preference already holds the new value, so the switch stays
     * where the user put it; otherwise it goes back to the old value.
     */
    private void restoreLocationSwitch() {
        restoringLocation = true;
        // The flag is set around this call, so if the change listener fires it returns early.
        toggleBtnLocation.setChecked(CHECKED.equals(IsLocationSharedPrefer.getInstance().getString("islocation" , CHECKED)));
        restoringLocation = false;
    }


    private void setLocationShare(String islocation){
        // The dialog is shown only if it is not already visible, so quick repeated toggles share
        // one dialog.
        if (loading != null) {
            if (!loading.isShowing())
                loading.show();
        }
        Map<String,String> map = new HashMap<>();
        map.put("action", "Share_place");
        map.put("userid", AppTools.getLoginId());
        map.put("is_location_share", islocation);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "personcenter.php", new OkHttpClientManager.ResultCallback<SettingBaseResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                if (loading != null) {
                    if (loading.isShowing())
                        loading.dismiss();
                }
                // A network error leaves the preference as it was, so the switch goes back to the
                // stored state.
                restoreLocationSwitch();
                AppTools.showToast(getApplicationContext(), "网络加载失败!");
            }

            @Override
            public void onResponse(SettingBaseResponse response) {
                if (loading != null) {
                    if (loading.isShowing())
                        loading.dismiss();
                }

                // Only a successful reply updates the preference; for example, switching off with
                // success stores "0", and the restore below keeps the switch off.
                if (response != null && response.isSuccess()) {
                    IsLocationSharedPrefer.getInstance().setString("islocation", islocation);
                    if (TextUtils.isEmpty(response.message))
                        AppTools.showToast(getApplicationContext(), "设置成功!");
                    else
                        AppTools.showToast(getApplicationContext(), response.message);
                } else {
                    String msg = "设置失败";
                    if(response != null) {
                        if(!TextUtils.isEmpty(response.message)){
                            msg = response.message;
                        }

                        AppTools.showToast(getApplicationContext(), msg);
                    } else {
                        AppTools.showToast(getApplicationContext(), msg);
                    }
                }

                // Runs for both success and failure, bringing the switch back in line with the
                // stored preference.
                restoreLocationSwitch();


            }

        }, map);


    }

}
