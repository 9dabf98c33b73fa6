/*
 * Shows a store registration form for resubmitting after a failed certification, prefilled from
 * the StoreProgressBean passed in the arguments, and posts the edited fields and three images to
 * the server. onCreateView settles the registration store and user ids in Constants_Register, init
 * wires clicks and queues three upload child fragments, and onActivityCreated fills the form
 * through setValue. The address arrives through the EventBus tag "bus_reg_seladdr", and the
 * category arrives through onActivityResult with request code 2 or through a broadcast. Submission
 * takes two steps: setParam validates the form into bean and opens a confirmation dialog, and that
 * dialog's "next" button calls reTryCertificate. bean, addInfo and fenleiid carry the state
 * between these steps.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.activity.store.StoreCategoryActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.Mine_activity_RegStore_Crf_Addr;
import com.normelin.royal.register.ProgressCenterActivity;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.register.StoreProgressBean;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.register.bean.RegisterRequestBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.storeregisters.StoreBusinessLicenseUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardBackwardUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardForwardUploadFragment;
import com.normelin.utils.WoLianAgreementUtil;
import com.alrevex.bean.goods.ImageBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 认证失败重新认证页面
 */
public class CertificateFailureTryAgainFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Six editable fields that setParam reads in this order: merchant name, operator name, ID
     * number, store name, contact and phone. Each must be non-blank after trimming, except the
     * phone, which is checked and sent untrimmed.
     */
    @BindView(R.id.et_store_name)
    EditText et_store_name;

    @BindView(R.id.et_store_operator)
    EditText et_store_operator;

    @BindView(R.id.et_store_idcard)
    EditText et_store_idcard;

    @BindView(R.id.et_store_actualname)
    EditText et_store_actualname;

    @BindView(R.id.et_store_contact)
    EditText et_store_contact;

    @BindView(R.id.et_store_phone)
    EditText et_store_phone;

    /**
     * Holds the selected address text; setParam only requires this text to be non-empty, while the
     * region ids and coordinates come from addInfo.
     */
    @BindView(R.id.tv_addr)
    TextView tv_addr;

    /**
     * Shows the category name; the matching id is kept separately in fenleiid, and both are
     * updated together by setValue, onActivityResult and the broadcast receiver.
     */
    @BindView(R.id.txt_reg_ctf_type)
    TextView txt_reg_ctf_type;

    /**
     * Submit button; init sets its label to "提交审核", and its click runs setParam.
     */
    @BindView(R.id.btn_certification)
    TextView btn_certification;

    /**
     * Hidden in init; if it were shown, its click would finish the host activity.
     */
    @BindView(R.id.btn_again)
    Button btn_again;

    /**
     * Bottom popup built by getDialogShow; its three option labels are stored in tptxt, pztxt and
     * qxtxt.
     */
    private Dialog dialog;

    /**
     * Comes from the "certificationInfo" argument; setValue reads it directly, so it must be
     * present by onActivityCreated.
     */
    private StoreProgressBean storeProgressBean;
    /**
     * Rebuilt on every setParam call; reTryCertificate reads it, so a submission must follow a
     * setParam call that got as far as showSureAddressDialog.
     */
    private RegisterRequestBean bean;
    private TextView tptxt, pztxt, qxtxt;
    /**
     * Category id as a string; it stays empty until something sets it, and setParam requires an
     * integer string such as "12", which becomes s_cgryid 12.
     */
    private String fenleiid = "";
    /**
     * Photo file and side flag, saved under "imageUri" and "frontOrBack" in onSaveInstanceState
     * and restored in onCreateView.
     */
    private File file;
    private int frontOrBack = 0;

    /**
     * Tapping the address row opens the address picker, and tapping the type row opens the
     * category picker.
     */
    @BindView(R.id.lyt_reg_ctf_addr)
    LinearLayout lyt_reg_ctf_addr;
    @BindView(R.id.lyt_reg_ctf_type)
    LinearLayout lyt_reg_ctf_type;

    /**
     * Set by setValue from verifyinfo or replaced by getSelAddr. When non-null, setParam copies
     * its province, city and area ids and coordinates, and uses rightAdd as the address.
     */
    public AddrInfo addInfo;
    /**
     * Built on first use by showSureAddressDialog and then reused; its two buttons call back into
     * onClick with the ids dialog_ensure_button_cancel and dialog_ensure_button_sure.
     */
    private Dialog sureAddressDialog;
    private TextView tv_address;

    /**
     * The receiver is registered in onCreateView and unregistered in onDetach; a sender must use
     * exactly this action string.
     */
    private SelectStoreCategoryBroadcastReceiver selectStoreCategoryBroadcastReceiver;
    public static String selectStoreCategoryBroadcastReceiver_Action = "SelectStoreCategoryBroadcastReceiver";
    /**
     * Created in init and released in onDestroy; showLoadingDialog does nothing while it is null.
     */
    private LoadingDialog loading = null;
    /**
     * setValue makes this visible only when the audit notes are non-empty, and
     * act_prs_cter_txt_errorinfo then shows those notes.
     */
    @BindView(R.id.act_prs_cter_lyt)
    LinearLayout act_prs_cter_lyt;//原因层

    @BindView(R.id.act_prs_cter_txt_errorinfo)
    TextView act_prs_cter_txt_errorinfo;

    //默认机型
    private String mobileModel = "android";
    private ImageBean backBean = new ImageBean();
    /**
     * Looked up with findViewById in init instead of being bound, and its click opens the store
     * agreement.
     */
    TextView tvAgreement;
    private void doAgreeClick() {
        WoLianAgreementUtil.toStoreAgreement(getActivity());
    }
    /**
     * Created and added as children in init; setValue seeds them with earlier images, and
     * reTryCertificate checks them and reads their object keys.
     */
    private StoreBusinessLicenseUploadFragment mBusinessFragment;
    private StoreRegisterIdentityCardForwardUploadFragment mIdentityCardForwardFragment;
    private StoreRegisterIdentityCardBackwardUploadFragment mIdentityCardBackwardFragment;
    /**
     * Copied from the parent fragment in init, only when the parent's isbaseinfo equals 3.
     */
    public String business_name;
    public String merchant_name;
    public String idname_txt;

    /**
     * Does nothing when the fragment is not added or loading is null. The isShowing checks make
     * repeated show or hide calls harmless.
     */
    public void showLoadingDialog(boolean show) {
        if (!isAdded()) {
            return;
        }
        if (show) {
            if (loading != null && !loading.isShowing()) {
                loading.show();
            }
        } else {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Settles the ids in a fixed order. Values from the arguments and login are applied first,
     * then saved instance state overrides them, and finally the persisted values fill whatever is
     * still empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflated with a null parent, so any layout params on the root element are not applied
        // against the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_register_store_certification_try_again, null);
        ButterKnife.bind(this, view);
        StackFragment.getInstance().add(this);
        // The bean is cast from the serializable extra, and a non-empty store id in it is both set
        // in memory and persisted.
        storeProgressBean = (StoreProgressBean) getArguments().getSerializable("certificationInfo");
        if (storeProgressBean!=null && !AppTools.isEmpty(storeProgressBean.getStoreid())) {
            Constants_Register.registerStoreId = storeProgressBean.getStoreid();
            Constants_Register.saveStoreId(storeProgressBean.getStoreid());
        }
        if (!AppTools.isEmpty(AppTools.getLoginId())) {
            Constants_Register.registerUserId = AppTools.getLoginId();
            Constants_Register.saveUserId(Constants_Register.registerUserId);
        }
        // After a process restart, the saved photo path, side flag and ids are restored, and the
        // non-empty ids are persisted again.
        if (savedInstanceState != null) {
            String photoPath = savedInstanceState.getString("imageUri");
            String registerStoreId = savedInstanceState.getString("registerStoreId");
            String registerUserId = savedInstanceState.getString("registerUserId");
            frontOrBack = savedInstanceState.getInt("frontOrBack");
            if (!TextUtils.isEmpty(photoPath)) {
                file = new File(photoPath);
            }
            if (!AppTools.isEmpty(registerStoreId)) {
                Constants_Register.registerStoreId = registerStoreId;
                Constants_Register.saveStoreId(Constants_Register.registerStoreId);
            }
            if (!AppTools.isEmpty(registerUserId)) {
                Constants_Register.registerUserId = registerUserId;
                Constants_Register.saveUserId(Constants_Register.registerUserId);
            }
        }
        // Example: if no argument, login or saved state provided a store id, registerStoreId falls
        // back to whatever getRegisterStoreId returns from storage.
        if (AppTools.isEmpty(Constants_Register.registerStoreId)) {
            Constants_Register.registerStoreId = Constants_Register.getRegisterStoreId();
        }
        if (AppTools.isEmpty(Constants_Register.registerUserId)) {
            Constants_Register.registerUserId = Constants_Register.getRegisterUserId();
        }
        init(view);
        // Registers for the "bus_reg_seladdr" subscriber; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        SetBroadcastReceiver();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setValue runs here, once the three upload fragments queued in init have their views,
        // because it hands them the images from the earlier submission. It also runs after the
        // parent prefill in init, so any verifyinfo values overwrite it.
        setValue();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no login id, an auto-login service is started each time the fragment resumes.
        if (TextUtils.isEmpty(AppTools.getLoginId())) {
            Util.startAutoLoginService(getActivity());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration made by SetBroadcastReceiver during onCreateView.
        getActivity().unregisterReceiver(selectStoreCategoryBroadcastReceiver);
        selectStoreCategoryBroadcastReceiver = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the keys read back in onCreateView; empty ids are left out, so the restore path
        // keeps the values it already has.
        if (file != null) {
            outState.putString("imageUri", file.getAbsolutePath());
        }
        outState.putInt("frontOrBack", frontOrBack);
        if (!AppTools.isEmpty(Constants_Register.registerStoreId)) {
            outState.putString("registerStoreId", Constants_Register.registerStoreId);
        }
        if (!AppTools.isEmpty(Constants_Register.registerUserId)) {
            outState.putString("registerUserId", Constants_Register.registerUserId);
        }
    }

    public void init(View view) {
        // Falls back to "android" when the device reports no model name.
        mobileModel = Build.MODEL;
        if (TextUtils.isEmpty(mobileModel)) {
            mobileModel = "android";
        }
        tvAgreement = (TextView) view.findViewById(R.id.tv_agreement);
        tvAgreement.setOnClickListener(this);
        btn_certification.setOnClickListener(this);
        btn_again.setOnClickListener(this);
        lyt_reg_ctf_addr.setOnClickListener(this);
        lyt_reg_ctf_type.setOnClickListener(this);
        // The parent must be a MineActivityRegisterStoreFragment or null. When its isbaseinfo is
        // 3, the merchant name, operator name and ID number are prefilled from it, and setValue
        // may overwrite them later.
        MineActivityRegisterStoreFragment fragment = (MineActivityRegisterStoreFragment) getParentFragment();
        if (fragment != null) {
            if (fragment.isbaseinfo == 3) {
                fragment = (MineActivityRegisterStoreFragment) getParentFragment();
                if (fragment != null) {
                    merchant_name = ((MineActivityRegisterStoreFragment) getParentFragment()).merchant_name;
                    business_name = ((MineActivityRegisterStoreFragment) getParentFragment()).business_name;
                    idname_txt = ((MineActivityRegisterStoreFragment) getParentFragment()).idname_txt;
                    HtmlUtil.setTextWithHtml(et_store_name ,merchant_name);
                    HtmlUtil.setTextWithHtml(et_store_operator , business_name);
                    et_store_idcard.setText(idname_txt);
                }
            }
        }
        initEdFocusable();

        // The dialog must exist before any request starts, because showLoadingDialog silently
        // skips a null dialog.
        loading = new LoadingDialog(getActivity(), null);

        if (getArguments() != null) {
            getArguments().getBoolean("isCompletingInfo",false);
        }
        btn_again.setVisibility(View.GONE);

        btn_certification.setText("提交审核");

        mBusinessFragment = new StoreBusinessLicenseUploadFragment();
        mIdentityCardForwardFragment = new StoreRegisterIdentityCardForwardUploadFragment();
        mIdentityCardBackwardFragment = new StoreRegisterIdentityCardBackwardUploadFragment();
        // The three upload fragments replace the content of their containers.
        // commitAllowingStateLoss lets this go through even after state has been saved, but such a
        // commit is not kept in that saved state.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_business_license_1, mBusinessFragment)
                .replace(R.id.fl_ic_forword_1, mIdentityCardForwardFragment)
                .replace(R.id.fl_ic_back_1, mIdentityCardBackwardFragment)
                .commitAllowingStateLoss()
        ;
    }

    /**
     * 初始化显示数据.
     */
    private void setValue() {
        // The reason panel appears only for non-null, non-empty audit notes; otherwise it keeps
        // its layout visibility.
        if (storeProgressBean.getAudit_notes() != null && !storeProgressBean.getAudit_notes().equals("")) {
            act_prs_cter_lyt.setVisibility(View.VISIBLE);
            act_prs_cter_txt_errorinfo.setText(storeProgressBean.getAudit_notes());
        }
        StoreProgressBean.VerifyinfoBean verifybean = storeProgressBean.getVerifyinfo();
        // With no verifyinfo, only the notes are shown, and the form keeps any parent prefill.
        if (verifybean==null) {
            return;
        }
        HtmlUtil.setTextWithHtml(et_store_name, verifybean.getMerchant_name());
        // Each earlier image path is wrapped in an UploadImage with status 3 and handed to its
        // upload fragment; an empty path leaves that fragment untouched.
        if (!StringUtil.isEmpty(verifybean.getBusinessimg())) {
            UploadImage image = new UploadImage();
            image.setFilePath(verifybean.getBusinessimg());
            image.setStatus(3);
            mBusinessFragment.setUploadImage(image);
        }
        HtmlUtil.setTextWithHtml(et_store_operator, verifybean.getBusiness_name());
        et_store_idcard.setText(verifybean.getIdname_txt());
        if (!StringUtil.isEmpty(verifybean.getManager())) {
            UploadImage image = new UploadImage();
            image.setFilePath(verifybean.getManager());
            image.setStatus(3);
            mIdentityCardForwardFragment.setUploadImage(image);
        }
        if (!StringUtil.isEmpty(verifybean.getManagerback())) {
            UploadImage image = new UploadImage();
            image.setFilePath(verifybean.getManagerback());
            image.setStatus(3);
            mIdentityCardBackwardFragment.setUploadImage(image);
        }
        HtmlUtil.setTextWithHtml(et_store_actualname ,verifybean.getStorename());
        HtmlUtil.setTextWithHtml(et_store_contact ,verifybean.getContacter());
        et_store_phone.setText(verifybean.getContacter_phone());
        tv_addr.setText(verifybean.getAddress());

        // Restores the category id and name together, so setParam passes its category check
        // without a new pick.
        fenleiid = verifybean.getS_cgryid();
        txt_reg_ctf_type.setText(verifybean.getCategory_name());

        // Integer.parseInt needs the city, area and province ids as numeric strings, so "310100"
        // gives 310100, while a null or non-numeric value throws NumberFormatException.
        addInfo = new AddrInfo();
        addInfo.cityid = Integer.parseInt(verifybean.getCityid());
        addInfo.addr = verifybean.getAddress();
        addInfo.rightAdd = verifybean.getDetail_addr();
        addInfo.leftAdd =  verifybean.getPca();
        addInfo.areaid = Integer.parseInt(verifybean.getAreaid());
        addInfo.provid = Integer.parseInt(verifybean.getProvid());
        addInfo.latitude = verifybean.getLatitude();
        addInfo.longitude = verifybean.getLongitude();

        // Overwrites the store id from the progress bean again, after the form has been filled.
        if (!AppTools.isEmpty(storeProgressBean.getStoreid())) {
            Constants_Register.registerStoreId = storeProgressBean.getStoreid();
            Constants_Register.saveStoreId(Constants_Register.registerStoreId);
        }
    }

    /**
     * Each listener turns on focusable-in-touch-mode when its field is touched and returns false,
     * so the EditText still handles the touch itself to place the cursor and show the keyboard.
     */
    public void initEdFocusable() {
        et_store_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_name.setFocusableInTouchMode(true);
                return false;
            }
        });

        et_store_actualname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_actualname.setFocusableInTouchMode(true);
                return false;
            }
        });
        et_store_contact.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_contact.setFocusableInTouchMode(true);
                return false;
            }
        });
        et_store_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_phone.setFocusableInTouchMode(true);
                return false;
            }
        });
        et_store_operator.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_operator.setFocusableInTouchMode(true);
                return false;
            }
        });
        et_store_idcard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_idcard.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    /**
     * Builds a new popup on every call, full width, with the window's y offset set to the screen
     * width; the fragment handles clicks on its three labels.
     */
    private void getDialogShow() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.shezhitouxiang, null);
        dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pztxt = (TextView) layout.findViewById(R.id.txpztxt);
        tptxt = (TextView) layout.findViewById(R.id.txtptxt);
        qxtxt = (TextView) layout.findViewById(R.id.txqxtxt);
        pztxt.setOnClickListener(this);
        tptxt.setOnClickListener(this);
        qxtxt.setOnClickListener(this);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = AppTools.getScreenWidth(getActivity());
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts true under the tag "bus_reg_certificate_fail" to any subscriber registered on the
     * default bus.
     */
    public void again() {
        EventBus.getDefault().post(true, "bus_reg_certificate_fail");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_again:
                getActivity().finish();
                break;
            case R.id.btn_certification:
                setParam();
                break;
            case R.id.tv_agreement:
                doAgreeClick();
                break;
            case R.id.lyt_reg_ctf_addr:// 新增选择地址
                selRegAddr();
                break;

            case R.id.lyt_reg_ctf_type:// 选择店铺类型
                selRegType();
                break;

            // "Back to edit" closes the confirmation and reopens the address picker.
            case R.id.dialog_ensure_button_cancel:
                if (sureAddressDialog != null) {
                    sureAddressDialog.dismiss();
                }
                selRegAddr();
                break;

            // "Next" closes the confirmation and sends the request built from the current bean.
            case R.id.dialog_ensure_button_sure:
                if (sureAddressDialog != null) {
                    sureAddressDialog.dismiss();
                }
                reTryCertificate();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. A partly filled bean
     * stays behind in that case, but it is never sent, because only showSureAddressDialog leads on
     * to reTryCertificate.
     */
    public void setParam() {
        bean = new RegisterRequestBean();
        if (AppTools.isEmptyString(et_store_name.getText().toString().trim())) {
            AppTools.showToast(getActivity(), "请输入商户名称!");
            return;
        }

        bean.merchant_name = et_store_name.getText().toString().trim();

        if (AppTools.isEmptyString(et_store_operator.getText().toString().trim())) {
            AppTools.showToast(getActivity(), "请输入经营者姓名!");
            return;
        }
        bean.business_name = et_store_operator.getText().toString().trim();

        if (AppTools.isEmptyString(et_store_idcard.getText().toString().trim())) {
            AppTools.showToast(getActivity(), "请输入经营者身份证号!");
            return;
        }

        bean.idName_txt = et_store_idcard.getText().toString().trim();

        if (AppTools.isEmptyString(et_store_actualname.getText().toString().trim())) {
            AppTools.showToast(getActivity(), "请输入店铺名称!");
            return;
        }
        bean.storename = et_store_actualname.getText().toString().trim();
        if (AppTools.isEmptyString(et_store_contact.getText().toString().trim())) {
            AppTools.showToast(getActivity(), "请输入联系人!");
            return;
        }
        bean.contacter = et_store_contact.getText().toString().trim();
        if (AppTools.isEmptyString(et_store_phone.getText().toString())) {
            AppTools.showToast(getActivity(), "请输入联系电话!");
            return;
        }
        bean.contacter_phone = et_store_phone.getText().toString();
        bean.khtypeid = 1;
        String address = tv_addr.getText().toString();
        // The address check runs before the category check, so an empty address hides a missing
        // category until the address is chosen.
        if (!AppTools.isEmptyString(address)) {
            if (addInfo != null) {
                bean.provid = addInfo.provid;
                bean.areaid = addInfo.areaid;
                bean.cityid = addInfo.cityid;
                bean.latitude = addInfo.latitude;
                bean.longitude = addInfo.longitude;
                bean.address = addInfo.rightAdd;
            } else {
                bean.address = address;
            }
            // Example: fenleiid "abc" or "" shows the category toast, while "7" passes and becomes
            // 7.
            if (AppTools.isEmptyString(fenleiid) || (!AppTools.isInteger(fenleiid))) {
                AppTools.showToast(getActivity(), "请选择店铺类型!");
                return;
            }
            bean.s_cgryid = Integer.valueOf(fenleiid);
            // Takes the user id from the current login rather than from
            // Constants_Register.registerUserId.
            bean.userid = AppTools.getLoginId();
            showSureAddressDialog();

        } else {
            AppTools.showToast(getActivity(), "请选择地址!");
            return;
        }
    }

    /**
     * Builds the dialog only once. It shows addInfo.addr, the full address, when available,
     * otherwise the typed address text kept in bean.address.
     */
    private void showSureAddressDialog() {
        if (sureAddressDialog == null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View layout = inflater.inflate(R.layout.dialog_sureaddress, null);
            tv_address = (TextView) layout.findViewById(R.id.tv_address);
            sureAddressDialog = DialogUtil.createOkCancleNoTitleDialog(layout, getActivity(), "返回修改", "下一步", this, this);
        }
        if (bean.address != null) {
            if (addInfo != null) {
                tv_address.setText(addInfo.addr);
            } else {
                tv_address.setText(bean.address);
            }
        }
        sureAddressDialog.show();
    }

    /**
     * 重新提交认证信息
     */
    public void reTryCertificate() {
        // Reads the store id through getRegisterStoreId, not the in-memory registerStoreId field.
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", Constants_Register.getRegisterStoreId());
        params.put("s_cgryid", String.valueOf(bean.s_cgryid));
        // detail_addr is added only when addInfo exists, so an address that is only typed text is
        // not sent as a field.
        if (bean.address != null && bean.address.length() > 0) {
            if (addInfo != null) {
                params.put("detail_addr", addInfo.rightAdd);
            }
        }
        if (bean.contacter != null && bean.contacter.length() > 0) {
            params.put("contacter", bean.contacter);
        }
        if (bean.storename != null && bean.storename.length() > 0) {
            params.put("storename", bean.storename);
        }
        if (bean.merchant_name != null && bean.merchant_name.length() > 0) {
            params.put("merchant_name", bean.merchant_name);
        }
        if (bean.business_name != null && bean.business_name.length() > 0) {
            params.put("business_name", bean.business_name);
        }
        if (bean.idName_txt != null && bean.idName_txt.length() > 0) {
            params.put("idName_txt", bean.idName_txt);
        }
        if (bean.longitude != null && bean.longitude.length() > 0) {
            params.put("longitude", bean.longitude);
        }
        if (bean.latitude != null && bean.latitude.length() > 0) {
            params.put("latitude", bean.latitude);
        }
        // provid, cityid and areaid are added without checks, even when no addInfo supplied them.
        params.put("provid", String.valueOf(bean.provid));
        if (bean.contacter_phone != null && bean.contacter_phone.length() > 0) {
            params.put("contacter_phone", bean.contacter_phone);
        }
        // The three uploads are checked in order, and a false checkUpload cancels the whole
        // submission before any request is made. The object keys are joined with ",", and empty
        // keys leave their parameter out.
        if (!mBusinessFragment.checkUpload()) return;
        if (!StringUtil.isEmpty(mBusinessFragment.getObjectKeys(","))) {
            params.put("businessimg", mBusinessFragment.getObjectKeys(","));
        }
        if (!mIdentityCardForwardFragment.checkUpload()) return;
        if (!StringUtil.isEmpty(mIdentityCardForwardFragment.getObjectKeys(","))) {
            params.put("manager", mIdentityCardForwardFragment.getObjectKeys(","));
        }
        if (!mIdentityCardBackwardFragment.checkUpload()) return;
        if (!StringUtil.isEmpty(mIdentityCardBackwardFragment.getObjectKeys(","))) {
            params.put("managerback", mIdentityCardBackwardFragment.getObjectKeys(","));
        }

        params.put("cityid", String.valueOf(bean.cityid));
        params.put("areaid", String.valueOf(bean.areaid));
        // Adds the version code and the fixed dvt value "2" to every submission.
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");

        // Util.generateKey receives the map once every parameter has been added, and the request
        // follows directly.
        Util.generateKey(params);
        showLoadingDialog(true);
        // Posts asynchronously; the loading dialog shown above is hidden in both callbacks.
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/verifyFailureAdmitStoreinfo", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A failed request hides the loading dialog and shows a generic network error
                // toast; the form stays as it was, so the user can submit again.
                showLoadingDialog(false);
                AppTools.showToast(getActivity(), "网络访问异常");
            }

            @Override
            public void onResponse(String response) {
                showLoadingDialog(false);
                Gson gson = new Gson();
                try {
                    // Only the "meta" object of the response is parsed, into ResponMetaBean with
                    // Gson; any other part of the body is ignored.
                    JSONObject resJson = new JSONObject(response);
                    String metaJson = resJson.optString("meta");
                    ResponMetaBean resmetabean = gson.fromJson(metaJson, ResponMetaBean.class);
                    if (resmetabean != null) {
                        // Only meta code 200 counts as success. It opens the progress page with
                        // the store id and finishes the host activity. A null meta shows nothing,
                        // and parse errors are printed and reported with a toast.
                        if (resmetabean.getCode().intValue() == 200) {
                            Constants_Register.clearIndexStarDisplayType();
                            Intent intent = new Intent(getActivity(), ProgressCenterActivity.class);
                            intent.putExtra("storeid", Constants_Register.registerStoreId);
                            startActivity(intent);
                            getActivity().finish();
                        }else{
                            AppTools.showToast(getActivity(), resmetabean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        AppTools.showToast(getActivity(), "网络访问异常");
                    }
                }
            }
        }, params);
    }


    /**
     * Receives the picked address from the picker; a null info is ignored, and a non-null one
     * replaces addInfo, so the next submission uses its ids.
     */
    @Subscriber(tag = "bus_reg_seladdr")
    public void getSelAddr(AddrInfo info) {
        if (info != null) {
            tv_addr.setText(info.addr);
            addInfo = info;
        }

    }

    /**
     * 新增选择地址
     */
    public void selRegAddr() {

        // Passes the current address as JSON with nulls kept, or an empty string when none is
        // selected, so the picker can show the current choice.
        Intent intent = new Intent(getActivity(), Mine_activity_RegStore_Crf_Addr.class);
        String jsonString = "";
        if (addInfo != null) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            jsonString = gson.toJson(addInfo);
        }
        intent.putExtra("json", jsonString);

        startActivity(intent);
    }

    /**
     * Launched through the host activity with request code 2, the same code handled in
     * onActivityResult; the broadcast receiver offers a second way for the category to arrive.
     */
    public void selRegType() {
        Intent intent = new Intent(getActivity(), StoreCategoryActivity.class);
        intent.putExtra("tag", 0);
        getActivity().startActivityForResult(intent, 2);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Clears the stored registration user id, so a later screen cannot reuse it, and then
        // releases the bus registration and both dialogs.
        Constants_Register.clearRegisterUserId();
        // 解除事件总线
        EventBus.getDefault().unregister(this);
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
        if (sureAddressDialog != null) {
            if (sureAddressDialog.isShowing()) {
                sureAddressDialog.dismiss();
            }
            sureAddressDialog = null;
        }

    }

    /**
     * Apart from cancellation, only request code 2 is handled; other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick keeps the current category.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {

            case 2:// 选择店铺分类
                if (data != null) {
                    // Reads the category name from "dpfl" and its id from "dpflid", keeping the
                    // label and fenleiid in step.
                    Bundle bundlecbfl = data.getExtras();
                    txt_reg_ctf_type.setText(bundlecbfl.getString("dpfl"));
                    fenleiid = bundlecbfl.getString("dpflid");
                }
                break;

            default:

                break;
        }

    }

    /**
     * Unregisters any earlier receiver before registering a new one, so at most one is active. On
     * Android 13 and later it is registered as not exported, so only this app's broadcasts reach
     * it.
     */
    private void SetBroadcastReceiver() {
        if (selectStoreCategoryBroadcastReceiver != null) {
            getActivity().unregisterReceiver(selectStoreCategoryBroadcastReceiver);
        }
        selectStoreCategoryBroadcastReceiver = new SelectStoreCategoryBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(selectStoreCategoryBroadcastReceiver_Action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(selectStoreCategoryBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(selectStoreCategoryBroadcastReceiver, intentFilter);
        }
    }

    private class SelectStoreCategoryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // The action is compared case-insensitively; the id from "s_cgryid" and the name from
            // "s_cat_name" replace the current category.
            if (intent.getAction().equalsIgnoreCase(selectStoreCategoryBroadcastReceiver_Action)) {
                fenleiid = intent.getStringExtra("s_cgryid");
                String cagatename = intent.getStringExtra("s_cat_name");// 更新类目名称
                txt_reg_ctf_type.setText(cagatename);
            }
        }

    }
}
