/*
 * Lets the user edit a store's preferred contact number and up to five other numbers, then posts
 * them to the server and hands them back to the calling screen. onCreate binds the views, then
 * _init reads the intent extras and splits the comma-separated numbers into TelephoneBean rows.
 * initData then attaches the list adapter and the save button. The same list is shared with the
 * adapter and is changed by the add button, by updateUi when a boolean arrives on the TAGS
 * event-bus tag, and by save, which reads it. isChange records added or removed rows so that the
 * back button asks before leaving. save sends nothing when the preferred number is blank or
 * nothing differs from the starting values, and on a 200 reply it returns the values with result
 * code 1.
 */
package com.normelin.royal.shopdetail.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.ShopDetailChangeOtherContactAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailEditStoreInfoResponse;
import com.normelin.royal.shopdetail.TelephoneBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.orhanobut.logger.Logger;
import com.alrevex.api.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class Mine_activity_ShopDetailsChangeOtherContact extends BaseActivity {
    /**
     * Event-bus tag that updateUi subscribes under.
     */
    public static final String TAGS = "Mine_activity_ShopDetailsChangeOtherContact";
    @BindView(com.normelin.royal_home.R.id.lv_other_phone)
    ListView mListView;
    /**
     * Resolved from com.alrevex.api.R, unlike the other bound views, which use
     * com.normelin.royal_home.R.
     */
    @BindView(R.id.btn_ok)
    Button btnSave;
    @BindView(com.normelin.royal_home.R.id.topbar)
    TopView topView;
    @BindView(com.normelin.royal_home.R.id.et_storephone)
    EditText etPimePhoe;
    private String storeid;

    private ShopDetailChangeOtherContactAdapter adapter;
    private ArrayList<TelephoneBean> list;
    /**
     * Set only when a row is added or updateUi receives true; typing into a field does not set it.
     * It is read only by the back button.
     */
    private boolean isChange = false;
    private String telephones;
    private String primePhone;
    /**
     * originTelephones and originPrimePhone are snapshots of the incoming values, which save
     * compares against to skip unchanged submissions.
     */
    private String originTelephones;
    private String originPrimePhone;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.normelin.royal_home.R.layout.activity_shop_detail_change_other_contacts);
        ButterKnife.bind(this);
        _init();
        initData();
    }

    private void _init() {
        if (getIntent() != null) {
            telephones = getIntent().getStringExtra("phones");
            // primePhone and its original copy come from the "phones" extra; telephones is then
            // replaced by the "telephone" extra on the lines below.
            originPrimePhone = primePhone = telephones;
            storeid = getIntent().getStringExtra("storeid");
            telephones = getIntent().getStringExtra("telephone");
            originTelephones = telephones;
        }
        list = new ArrayList<>();
        //拆分telephones  去掉"," 把每个电话 存入list中
        if (!TextUtils.isEmpty(telephones)) {
            // Each comma-separated piece becomes one row, so "111,222" gives two rows.
            // String.split drops trailing empty pieces, so "111," gives one row.
            if (telephones.contains(",")) {
                String[] split = telephones.split(",");
                List<String> asList = Arrays.asList(split);
                for (int i = 0; i < asList.size(); i++) {
                    TelephoneBean bean = new TelephoneBean(asList.get(i));
                    list.add(bean);
                }
            } else {
                TelephoneBean bean = new TelephoneBean(telephones);
                list.add(bean);
            }
        } else {
            // With no numbers, one blank row is still added so the list always shows an input
            // field.
            TelephoneBean bean = new TelephoneBean("");
            list.add(bean);
        }
        etPimePhoe.setText(primePhone);
        topView.setTitle("联系方式");
        topView.setTv_rightVisibility(View.VISIBLE);
        topView.getTv_right().setText("新增");
        topView.getTv_right().setTextColor(getResources().getColor(com.normelin.royal_home.R.color.title_red));
        topView.setRightTxtVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Caps the list at five rows; reaching the fifth dims the "新增" text to signal the
                // limit.
                if (list.size() < 5) {
                    isChange = true;
                    TelephoneBean bean = new TelephoneBean("");
                    list.add(bean);
                    if (list.size() == 5) {
                        topView.getTv_right().setTextColor(getResources().getColor(com.normelin.royal_home.R.color.title_red_little));
                    }
                    // The adapter holds this same list, so notifying it is enough to show the new
                    // blank row.
                    adapter.notifyDataSetChanged();
                } else {
                    AppTools.showToast(Mine_activity_ShopDetailsChangeOtherContact.this, "最多添加5个其他联系人哦！");
                }
            }
        });
        topView.setLeftImgVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isChange) {
                    showTipsDialog();
                } else {
                    finish();
                }
            }
        });
    }

    private void showTipsDialog() {
        // Dismisses any earlier dialog first so repeated back presses do not stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }
        TextView tvContent = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        tvContent.setPadding(AppTools.dip2px(this, 20), AppTools.dip2px(this,
                16), AppTools.dip2px(this, 10), AppTools.dip2px(this, 16));
        tvContent.setLayoutParams(layoutParams);
        tvContent.setText("亲，您的编辑还未保存，确定离开吗？");
        tvContent.setTextColor(getResources().getColor(com.normelin.royal_home.R.color.black));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The first listener closes both the dialog and the activity, dropping the edits; the
        // second only closes the dialog.
        dialog = DialogUtil.createOkCancleNoTitleDialog(tvContent, this,
                "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
    }

    @Subscriber(tag = TAGS)
    private void updateUi(boolean isDelete) {
        if (isDelete) {
            isChange = true;
            topView.getTv_right().setTextColor(getResources().getColor(com.normelin.royal_home.R.color.title_red));
            if (list.size() == 0) {
                TelephoneBean bean = new TelephoneBean("");
                list.add(bean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initData() {
        // The adapter works on the same TelephoneBean objects, so numbers entered in the rows are
        // what the save loop reads.
        adapter = new ShopDetailChangeOtherContactAdapter(this, list, false);
        adapter.setColor(com.normelin.royal_home.R.color.textcolor2);
        mListView.setAdapter(adapter);
        //点击提交按钮
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();
                // Joins the non-empty numbers, each followed by a comma: rows "111", "" and "222"
                // build "111,222,".
                for (int i = 0; i < list.size(); i++) {
                    Logger.t("otherContacts").d("电话号码" + i + "=" + list.get(i).getTelephone());
                    if (!TextUtils.isEmpty(list.get(i).getTelephone())) {
                        sb.append(list.get(i).getTelephone());
                        sb.append(",");
                    }
                }
                // A non-empty buffer always ends with a comma, which is removed, giving "111,222".
                // If every row is blank, telephones becomes "" with no comma.
                if (sb.length() > 0 && sb.indexOf(",") != -1) {
                    sb.deleteCharAt(sb.length() - 1);
                    telephones = sb.toString();
                    primePhone = etPimePhoe.getText().toString().trim();
                    save();
                } else {//为空，也不要逗号
                    primePhone = etPimePhoe.getText().toString().trim();
                    telephones = sb.toString();
                    save();
                }
            }
        });
    }

    /**
     * 保存更改或者编辑telephones
     */
    private void save() {
        // Rejects a blank preferred number before any comparison or request.
        if (primePhone == null || primePhone.trim().equals("")) {
            AppTools.showToast(this, "亲，首选联系方式不能为空！");
            return;
        }
        // Skips the request only when both the list and the preferred number match their starting
        // values.
        if (originTelephones.equals(telephones) && originPrimePhone.equals(primePhone)) {
            AppTools.showToast(this, "亲，未做修改,无需保存！");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("telephone", telephones);
        params.put("storeid", storeid);
        params.put("dvt", "2");
        params.put("ver", Constants_Register.VersionCode + "");
        // This sends the trimmed value, matching primePhone and the result extra.
        params.put("contacter_phone", primePhone);
        // Called only once params holds every entry that is sent.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/editStoreinfo",
                new OkHttpClientManager.ResultCallback<ShopDetailEditStoreInfoResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        AppTools.showToast(Mine_activity_ShopDetailsChangeOtherContact.this, "网络访问失败");
                    }

                    @Override
                    public void onResponse(ShopDetailEditStoreInfoResponse response) {
                        // A missing response or meta shows a toast and stops, so the code check
                        // below never dereferences null.
                        if (response == null || response.meta == null) {
                            AppTools.showToast(Mine_activity_ShopDetailsChangeOtherContact.this, "");
                            return;
                        }
                        // Code 200 returns the saved list and the preferred field under result
                        // code 1 and closes; any other code shows the server's meta.msg.
                        if (response != null && response.meta.code == 200) {
                            Intent intent = new Intent();
                            intent.putExtra("telephone", telephones);
                            // Re-reads the field rather than using primePhone, so an edit made
                            // while the request was pending would be returned.
                            intent.putExtra("contact_phone", etPimePhoe.getText().toString().trim());
                            setResult(1, intent);
                            finish();
                        } else {
                            AppTools.showToast(Mine_activity_ShopDetailsChangeOtherContact.this, response.meta.msg);
                        }
                    }

                }, params);
    }
}
