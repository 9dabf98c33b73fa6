/*
 * Manages the shareholders of the store whose id arrives as the "storeid" intent extra.
 * shareholderList fills bodyBeanList by appending one server page per successful call and then
 * advancing pageNumber. Adding or deleting sends its request first; on a 200 meta code it resets
 * pageNumber to 0 and reloads. Deleting passes through a confirmation dialog before any request
 * goes out. A pull-down clears the list and reloads from page 0, while a pull-up only advances the
 * page counter.
 */
package com.normelin.royal.activity.promotion;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.cityexpress.ShareholderListBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the click listener and as both pull-to-refresh listeners, so
 * onClick dispatches on view id and each refresh gesture has its own method.
 */
public class AddShareholderActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private ImageView iv_back;
    private TextView tv_add;
    private RecyclerView addShareholderList;
    private ShareholderListAdapter listAdapter;
    /**
     * Holds the phone read from edt_phoneNumber when adding; phones is the separate value read
     * from edt_phones when deleting.
     */
    private String phone;
    private String phones;
    private String storeid;
    /**
     * Backing rows for listAdapter, which is constructed with this list; the activity appends to
     * and clears it in place and then notifies the adapter.
     */
    private List<ShareholderListBean.BodyBean> bodyBeanList = new ArrayList<>();
    private TextView tv_delete;
    private EditText et_number;
    /**
     * Amount sent with an add. It starts as "10000", the same default written into et_number, and
     * every add overwrites it from that field.
     */
    private String number = "10000";
    /**
     * Zero-based index of the page shareholderList requests next; it is reset to 0 before each
     * full reload.
     */
    private int pageNumber = 0;
    /**
     * Rows requested per page, passed unchanged to the list call.
     */
    private int pageSize = 999;
    private PullToRefreshView pull_refersh;
    private MBaseEditTextView edt_phoneNumber;
    private MBaseEditTextView edt_phones;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shareholder);
        initView();
        // The first load runs after initView, because its success callback writes into
        // listAdapter.
        shareholderList();
    }

    private void initView() {
        // Store id that scopes every request on this screen; it is read once here.
        storeid = getIntent().getStringExtra("storeid");
        edt_phoneNumber = (MBaseEditTextView) findViewById(R.id.edt_phoneNumber);
        edt_phones = (MBaseEditTextView) findViewById(R.id.edt_phones);
        et_number = (EditText) findViewById(R.id.et_number);
        // Prefills the amount field; AddShareholder reads this field's text when tv_add is
        // clicked.
        et_number.setText("10000");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // tv_add takes its id from the com.alrevex.api resource class, so onClick has to compare
        // against that same id and not this module's R.
        tv_add = (TextView) findViewById(com.alrevex.api.R.id.tv_add);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        addShareholderList = (RecyclerView) findViewById(R.id.rl_addShareholder);
        pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        pull_refersh.setOnHeaderRefreshListener(this);
        pull_refersh.setOnFooterRefreshListener(this);
        addShareholderList.setOnClickListener(this);
        addShareholderList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on bodyBeanList itself, so later addAll or clear calls followed by
        // a notify refresh the rows.
        listAdapter = new ShareholderListAdapter(bodyBeanList);
        addShareholderList.setAdapter(listAdapter);
        edt_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_phones.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only these three ids are handled. A tap on the RecyclerView, which is also wired to this
        // listener, matches none of them and does nothing.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == com.alrevex.api.R.id.tv_add) {
            phone = edt_phoneNumber.getMBaseEditText();
            // Empty input stops here with a toast, and no request is sent.
            if (AppTools.isEmptyString(phone)) {
                AppTools.showToast(this, "请输手机号码！");
            } else {
                AddShareholder();
            }
        } else if (id == R.id.tv_delete) {
            phones = edt_phones.getMBaseEditText();
            if (AppTools.isEmptyString(phones)) {
                AppTools.showToast(this, "请输手机号码！");
            } else {
                // No request is sent yet; delete() only opens the confirmation dialog.
                delete();
            }
        }
    }

    private void AddShareholder() {
        // number takes et_number's current text, replacing the "10000" field default.
        number = et_number.getText().toString();
        phone = edt_phoneNumber.getMBaseEditText();
        ApiManager.insertStoreShareholder(storeid, number, phone
                , new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int requestCode) {
                        // Only a 200 meta code refreshes the list and shows the success toast;
                        // other codes are silent, and transport errors go to onError.
                        if (response.meta.code == 200) {
                            // Resetting to page 0 makes the reload start from the first page
                            // rather than after the last page loaded.
                            pageNumber = 0;
                            shareholderList();
                            listAdapter.notifyDataSetChanged();
                            bodyBeanList.clear();
                            ToastUtil.show("注册成功");
                        }
                    }

                    @Override
                    public void onError(int postId, String errorMsg, int errorCode) {
                        ToastUtil.show(errorMsg);
                    }
                }, this);
    }


    private void delshareholder() {
        phones = edt_phones.getMBaseEditText();
        // Removes the shareholder identified only by the phone in edt_phones, scoped to storeid;
        // on a 200 code it reloads from page 0, as an add does.
        ApiManager.delStoreShareholder(storeid, phones
                , new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int requestCode) {
                        if (response.meta.code == 200) {
                            pageNumber = 0;
                            shareholderList();
                            listAdapter.notifyDataSetChanged();
                            bodyBeanList.clear();
                            ToastUtil.show("删除成功");
                        }
                    }

                    @Override
                    public void onError(int postId, String errorMsg, int errorCode) {
                        ToastUtil.show(errorMsg);
                    }
                }, this);
    }

    private void shareholderList() {
        // Requests page pageNumber, of pageSize rows, for storeid and appends the result. A caller
        // that wants a fresh list must clear bodyBeanList and reset pageNumber first, as
        // onHeaderRefresh does.
        ApiManager.getStoreShareholderList(storeid, pageNumber, pageSize
                , new BaseMetaCallBack<ShareholderListBean>() {
                    @Override
                    public void onSuccess(ShareholderListBean response, int requestCode) {
                        // A non-200 code or a null body leaves both the list and pageNumber
                        // unchanged.
                        if (response.meta.code == 200 && response.getBody() != null) {
                            ShareholderListBean listBean = new ShareholderListBean();
                            List<ShareholderListBean.BodyBean> body = response.getBody();
                            bodyBeanList.addAll(body);
                            listAdapter.notifyDataSetChanged();
                            // pageNumber advances after every successful load, and the toast
                            // appears when the server returns no rows for the requested page.
                            pageNumber++;
                            if (body.isEmpty()) {
                                AppTools.showToast(getApplicationContext(), "没有更多数据了！");
                            }
                        }

                    }

                    @Override
                    public void onError(int postId, String errorMsg, int errorCode) {
                        ToastUtil.show(errorMsg);
                    }
                }, this);
    }


    private void delete() {
        // The inflated layout supplies the cancel (tv_diss) and confirm (tv_determine) buttons;
        // the builder adds no buttons of its own.
        View viewDialogAdd = LayoutInflater.from(this).inflate(R.layout.delete_title, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(viewDialogAdd).create();
        TextView tv_diss = (TextView) viewDialogAdd.findViewById(R.id.tv_diss);
        TextView tv_determine = (TextView) viewDialogAdd.findViewById(R.id.tv_determine);
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request starts before the dialog closes, and its result arrives only
                // through delshareholder's callback.
                delshareholder();
                dialog.dismiss();
            }
        });
        tv_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Only advances pageNumber; no request is sent from here.
        pageNumber++;
        // The footer spinner hides after a fixed 1000 ms, not when a load finishes.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                pull_refersh.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing the list and resetting to page 0 before the reload keeps the appended result
        // from duplicating rows already shown.
        bodyBeanList.clear();
        pageNumber = 0;
        shareholderList();
        // As with the footer, the header spinner hides after 1000 ms whatever the request's
        // outcome.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                pull_refersh.onHeaderRefreshComplete();
            }
        }, 1000);
    }
}
