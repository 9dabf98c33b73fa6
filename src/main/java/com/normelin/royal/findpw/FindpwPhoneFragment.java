/*
 * Collects an account name or phone number plus an account type, asks the server whether the
 * account exists, and routes the user from the answer. initView wires the type popup and the next
 * button. retrievePassword checks the input and posts it behind a loading dialog; on code 200 it
 * copies the returned phone and email into FindpwActivity and opens the bind step. Code 207 shows
 * a dialog offering registration, and the screen its register button opens depends on type. The
 * popup sets type, which both the request and that button read.
 */
package com.normelin.royal.findpw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.Mine_activity_RegisterActivity;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 用户名、手机号
 */

public class FindpwPhoneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in initView and shown during the lookup request; the callbacks check it for null
     * before dismissing it.
     */
    private LoadingDialog loading;

    @BindView(R.id.tv_accounttype)
    TextView tv_accounttype; //申请类型

    @BindView(R.id.et_findpw_account)
    EditText et_findpw_account;

    /**
     * Kept in a field so the async callback can store the exact submitted text in
     * FindpwActivity.account.
     */
    private String userorphone;

    private PopupWindow typeWindow;
    /**
     * Order matters: selecting index 0 sets type 1 and index 1 sets type 2.
     */
    private String[] accountTypeArr = {"个人和商户", "企业"};

    /**
     * Built on the first 207 reply and reused afterwards.
     */
    private Dialog isRegisterDialog;

    private ListView lv_type;

    /**
     * Sent as personorcompany and copied to the activity on success; it starts at 1, matching the
     * first popup item.
     */
    private int type = 1;  //申请类型 ; 1 商户   2  工厂

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_findpw_phone_frm, null);
        // Binding must happen before initView, which uses tv_accounttype.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    public void initView(View v) {
        tv_accounttype.setOnClickListener(this);
        v.findViewById(R.id.tv_findpw_next).setOnClickListener(this);

        // The popup is built once per view creation; a tap on the type field only shows or hides
        // it.
        initTypePop();

        loading = new LoadingDialog(getActivity(), null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks from the register dialog arrive here because this fragment is passed as both
            // of its button listeners.
            case R.id.dialog_ensure_button_cancel:
                if (isRegisterDialog != null) {
                    isRegisterDialog.dismiss();
                }
                break;
            case R.id.dialog_ensure_button_sure:
                if (isRegisterDialog != null) {
                    isRegisterDialog.dismiss();
                }
                // Type 1 opens the register screen with request 100, which onActivityResult
                // handles. Type 2 opens the factory register screen and closes the whole recovery
                // activity.
                if (type == 1) {
                    Intent intent = new Intent(getActivity(),
                            Mine_activity_RegisterActivity.class);
                    startActivityForResult(intent, 100);

                } else if (type == 2) {
                    startActivity(new Intent(getActivity(), Register_FactoryActivity.class));
                    getActivity().finish();
                }
                break;
            case R.id.tv_accounttype:
                // Acts as a toggle, so a second tap on the type field closes the open popup.
                if (typeWindow.isShowing()) {
                    typeWindow.dismiss();
                } else {
                    typeWindow.showAsDropDown(v, 0, 0);
                }
                break;
            case R.id.tv_findpw_next:
                retrievePassword();
                break;
            default:
                break;

        }

    }

    // 用户名或手机号判断
    private void retrievePassword() {
        userorphone = et_findpw_account.getText().toString().trim();
        // The input is trimmed first, so whitespace-only text counts as empty and no request is
        // sent.
        if (AppTools.isEmptyString(userorphone)) {
            AppTools.showToast(getActivity(), "请输入用户名或手机号");
        } else {
            // Both callbacks dismiss this dialog. onError also shows a toast.
            loading.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("userorphone", userorphone);
            // type goes out as text, "1" or "2".
            params.put("personorcompany", type + "");
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", 2 + "");
            Util.generateKey(params);

            OkHttpClientManager
                    .postAsyn(
                            UrlContainer.getServerUrl()
                                    + "v2/index.php/Person/Index/retrievePassword",
                            new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    if (loading != null && loading.isShowing()) {
                                        loading.dismiss();
                                    }
                                    AppTools.showToast(getActivity(), "网络异常！");
                                }

                                @Override
                                public void onResponse(String response) {
                                    if (loading != null && loading.isShowing()) {
                                        loading.dismiss();
                                    }

                                    // When SignUtil rejects the reply, the load-failed toast is
                                    // shown without reading the JSON.
                                    if (SignUtil.isSuccessful(response)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(
                                                    response);

                                            JSONObject meta = jsonObject
                                                    .getJSONObject("meta");

                                            // If meta carries no code, nothing is shown after the
                                            // loading dialog closes. desc is read with getString,
                                            // so a reply with a code but no desc throws and ends
                                            // in the network-error toast below.
                                            if (!meta.isNull("code")) {
                                                String code = meta
                                                        .getString("code");
                                                String desc = meta
                                                        .getString("desc");
                                                if ("200".equals(code)) {
                                                    // 赋值
                                                    if (getActivity() instanceof FindpwActivity) {
                                                        // Outside FindpwActivity, a 200 reply does nothing
                                                        // beyond closing the loading dialog.
                                                        FindpwActivity fa = (FindpwActivity) getActivity();
                                                        // A missing body, phone or email leaves an empty
                                                        // string, which the bind step checks with
                                                        // AppTools.isEmptyString and uses to hide that row.
                                                        String phone = "";
                                                        String email = "";

                                                        if (jsonObject
                                                                .has("body")) {
                                                            JSONObject body = jsonObject
                                                                    .getJSONObject("body");
                                                            if (body.has("phone")) {
                                                                phone = body.getString("phone");
                                                            }
                                                            if (body.has("email")) {
                                                                email = body.getString("email");
                                                            }
                                                        }
                                                        // All shared fields are written before toFrm, so the
                                                        // bind fragment's view sees them when it is built.
                                                        fa.account = userorphone;
                                                        fa.personorcompany = type
                                                                + "";
                                                        fa.phone = phone;
                                                        fa.email = email;

                                                        fa.toFrm(fa.frm_Bind);
                                                    }

                                                } else if ("207".equals(code)) {
                                                    showIsRegisterDialog(desc);
                                                }
                                                else
                                                {
                                                    AppTools.showToast(getActivity(), desc);
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Any JSON error, including a missing meta object,
                                            // lands here.
                                            e.printStackTrace();
                                            AppTools.showToast(getActivity(),
                                                    "网络异常！");
                                        }
                                    } else {
                                        AppTools.showToast(getActivity(),
                                                "加载失败！");
                                    }
                                }
                            }, params);
        }
    }

    /**
     * 未找到该账号时提示注册，点击注册跳转到注册页面
     */

    private void showIsRegisterDialog(String desc) {
        // The message is set only when the dialog is first built, so later 207 replies show it
        // again with that first text.
        if (isRegisterDialog == null) {
            TextView desTextView = new TextView(getActivity());
            desTextView.setText(desc);
            int padding = AppTools.dip2px(getActivity(), 10F);
            desTextView.setPadding(padding, padding, padding, padding);
            desTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            desTextView.setTextColor(getResources().getColor(R.color.textcolor));
            // The fragment serves as both the cancel and the register listener, and onClick tells
            // the buttons apart by id.
            isRegisterDialog = DialogUtil.createOkCancleDialog3(desTextView,
                    getActivity(), "没有找到该账号",  "取消", "注册", this,
                    this);
            // Not cancelable, so the dialog closes only through its buttons.
            isRegisterDialog.setCancelable(false);
        }
        isRegisterDialog.show();

    }

    private void initTypePop() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.wolianpay, null);

        lv_type = (ListView) view.findViewById(R.id.lv_poplv);

        // Each row is a one-entry map whose "name" value the adapter places in R.id.tv_name of
        // item_text.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < accountTypeArr.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", accountTypeArr[i]);
            list.add(map);
        }

        SimpleAdapter mAdapter = new SimpleAdapter(getActivity(), list,
                R.layout.item_text, new String[]{"name"},
                new int[]{R.id.tv_name});

        lv_type.setAdapter(mAdapter);
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                tv_accounttype.setText(accountTypeArr[position]);
                // type is derived from the shown text, not the position, so these two strings must
                // match accountTypeArr.
                if (tv_accounttype.getText().toString().equals("个人和商户")) {
                    type = 1;
                } else if (tv_accounttype.getText().toString().equals("企业")) {
                    type = 2;
                }
                typeWindow.dismiss();
            }
        });

        typeWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        typeWindow.setOutsideTouchable(true);
        typeWindow.setFocusable(true);
        // With a background set, outside touchable and focusable let a touch outside the popup or
        // the back key dismiss it.
        typeWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the register screen started with request 100 leads on to
        // the login screen, and the recovery activity stays open beneath it.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Intent intent = new Intent(getActivity(),
                    Mine_activity_LoginActivity.class);
            startActivity(intent);
        }
    }
}
