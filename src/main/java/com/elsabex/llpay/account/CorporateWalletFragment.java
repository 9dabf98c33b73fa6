/*
 * Collects a legal person's and an enterprise's details for opening an LLPay corporate account,
 * checks them and sends them through LLPayApi.getOpenunituser. initView binds the form, mounts
 * three child upload fragments and restores their images from a JSON cache in shared preferences
 * when that cache belongs to the logged-in user. Dialogs for bank, region and two expiry dates
 * write into fields that Submit reads later, and both date dialogs write the same choseTime.
 * Submit checks the inputs in a fixed order and stops at the first failure with a toast. It then
 * takes phone and type from the fragment arguments and passes the server outcome to the host
 * activity through CorporateWalletCallback.submitInfo.
 */
package com.elsabex.llpay.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.bean.StoreRegisterInfoCacheBean;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.normelin.ui.fragments.uploads.storeregisters.StoreBusinessLicenseUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardBackwardUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardForwardUploadFragment;
import com.elsabex.MBaseFragment;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.view.bottomlist.BottomListContentDialog;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.goods.ImageBean;
import com.alrevex.bean.llpay.Banklistsbean;
import com.alrevex.bean.llpay.LLPayOpenAccountResponse;
import com.alrevex.bean.llpay.LLPayRegisterInfo;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;
import com.alrevex.utils.RegexUtils;
import com.alrevex.utils.TimeUtil;
import com.alrevex.widget.MBaseEditTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CorporateWalletFragment extends MBaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach, so a reply that arrives after detaching skips the
     * host callback.
     */
    private CorporateWalletCallback corporateWalletCallback;
    private TopView                 topView;

    // 认证者姓名
    private MBaseEditTextView etLegalpersonName;
    private MBaseEditTextView etIdCard;
    // 认证者手机
    private String            phone;
    // 有效验证的token
    private String            tokenCheckCode;
    // 身份证有效期
    private TextView          tvExpIdCard;
    /**
     * Sent as the ID expiry when no date is picked; the ID date dialog overwrites it with the
     * chosen date's formatted text.
     */
    private String            expIdCard = "长期";
    // 企业名称
    private MBaseEditTextView etEnterpriseName;
    private TextView          tv_bank_deposit;      //开户行

    private EditText etBankSubBranch;       //支行信息

    private MBaseEditTextView etBusinesslicenseName;
    private MBaseEditTextView etBankCardNumber;

    private TextView tvlicenseIdCard;
    private String       sss = "长期";
    /**
     * Sent as the licence expiry; it keeps this default until the licence date dialog formats a
     * chosen date into it.
     */
    private String       licenseIdCard = "长期";

    /**
     * Holds the millisecond value of whichever date was confirmed last, from either the ID or the
     * licence dialog. Submit checks this single value, so picking the licence date after the ID
     * date replaces the date being checked.
     */
    private long choseTime = 0;

    private MBaseEditTextView etDetailAddress;
    // 类型
    private String                    type;
    private TextView                  tvLocation;
    /**
     * These three codes come only from the region dialog, and Submit needs all three before it
     * sends anything.
     */
    private String                    areaId;             //区ID;
    private String                    provinceId;         //省ID;
    private String                    cityId;             //城市ID;
    /**
     * Only the bank's display name is stored; the matching bank code from the resource array is
     * not kept.
     */
    private String                    bankName;           //开户行
    private String                    banksub;

    private AddrSelDialog addrSelDlg;
    private TextView      Submit;

    private StoreRegisterInfoCacheBean       mCacheBean;
    private StoreBusinessLicenseUploadFragment mBusinessFragment;
    private StoreRegisterIdentityCardForwardUploadFragment mIdentityCardForwardFragment;
    private StoreRegisterIdentityCardBackwardUploadFragment mIdentityCardBackwardFragment;
    public void setTokenCheckCode(String tokenCheckCode) {
        this.tokenCheckCode = tokenCheckCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Puts every value into the arguments Bundle as a String, including type, which is turned into
     * decimal text. Submit reads these three keys back just before the request.
     */
    public static CorporateWalletFragment newInstance(String param1, String checkToken, int type) {
        CorporateWalletFragment fragment = new CorporateWalletFragment();
        Bundle bundle = new Bundle();
        bundle.putString("llpay_key_mobile", param1);
        bundle.putString("llpay_key_check_sms_token", checkToken);
        bundle.putString("llpay_key_type", String.valueOf(type));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstance) {
        super.onMBaseCreateView(savedInstance);
        setContentView(R.layout.activity_corporate_wallet2);
        initView();
    }

    /**
     * Views are looked up first, because initCacheData, called last, pushes cached images into the
     * child fragments created here.
     */
    private void initView() {

        topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("输入个人信息");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etLegalpersonName = (MBaseEditTextView) findViewById(R.id.et_legal_personName);
        etIdCard = (MBaseEditTextView) findViewById(R.id.etIdCard);

        tvExpIdCard = (TextView) findViewById(R.id.tvExpIdCard);

        etEnterpriseName = (MBaseEditTextView) findViewById(R.id.et_enterpriseName);
        etBusinesslicenseName = (MBaseEditTextView) findViewById(R.id.et_Business_licenseName);
        tvlicenseIdCard = (TextView) findViewById(R.id.tvlicenseIdCard);

        etDetailAddress = (MBaseEditTextView) findViewById(R.id.etDetailAddress);


        tv_bank_deposit = (TextView) findViewById(R.id.tv_bank_deposit);
        etBankSubBranch = (EditText)findViewById(R.id.et_bank_sub_branch);
        etBankSubBranch.setOnClickListener(this);

        // Only afterTextChanged does work: it copies the whole sub-branch text into banksub after
        // each edit. Until the first edit banksub stays null, and null is what the request gets.
        etBankSubBranch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            banksub  = etBankSubBranch.getText().toString();
            }
        });

        etBankCardNumber = (MBaseEditTextView) findViewById(R.id.etbank_card_number);

        tvLocation = (TextView) findViewById(R.id.tvLocation);

        findViewById(R.id.career).setOnClickListener(this);
        findViewById(R.id.address).setOnClickListener(this);
        findViewById(R.id.licenseIdCard).setOnClickListener(this);
        findViewById(R.id.expIdCard).setOnClickListener(this);

        Submit = (TextView) findViewById(R.id.tvSubmit);

        mBusinessFragment = new StoreBusinessLicenseUploadFragment();
        mIdentityCardForwardFragment = new StoreRegisterIdentityCardForwardUploadFragment();
        mIdentityCardBackwardFragment = new StoreRegisterIdentityCardBackwardUploadFragment();
        // commitAllowingStateLoss lets this commit go through even after the host state has been
        // saved, at the cost of losing it if that state is later restored.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_business_license, mBusinessFragment).replace(R.id.fl_ic_forword, mIdentityCardForwardFragment).replace(R.id.fl_ic_back, mIdentityCardBackwardFragment).commitAllowingStateLoss();

        Submit.setOnClickListener(this);
        initCacheData();
    }

    /**
     * Reads the cached registration JSON from shared preferences. An empty or missing string means
     * nothing was cached, so the upload fragments start blank.
     */
    private void initCacheData(){
        String key_store_register_info_cache = AlrevexSharedPrefer.getInstance().getString("key_store_register_info_cache", "");
        if(TextUtils.isEmpty(key_store_register_info_cache)){
            return;
        }
        Gson gson = new Gson();
        StoreRegisterInfoCacheBean storeRegisterInfoCacheBean = gson.fromJson(key_store_register_info_cache, StoreRegisterInfoCacheBean.class);
        // The cache is used only when both its userId and the current login id are non-empty and
        // equal. Any other case, including a cache left by another account, clears the stored
        // string.
        if(storeRegisterInfoCacheBean != null && !AppTools.isEmpty(storeRegisterInfoCacheBean.getUserId()) && !AppTools.isEmpty(AppTools.getLoginId()) && storeRegisterInfoCacheBean.getUserId().equals(AppTools.getLoginId())){
            mCacheBean = storeRegisterInfoCacheBean;

            ImageBean zhi = mCacheBean.getZhiBean();
            ImageBean front = mCacheBean.getFrontBean();
            ImageBean back = mCacheBean.getBackBean();

            if(zhi != null){
                UploadImage uploadImage =new UploadImage();
                uploadImage.setObjectKey(zhi.getObjectKey());
                uploadImage.setFilePath(zhi.getFilePath());
                // Only images whose cached bean reports a successful upload get STATUS_SUCCESS.
                // The others keep UploadImage's default status.
                if(zhi.isUploadSucces()){
                    uploadImage.setStatus(UploadImage.STATUS_SUCCESS);
                }
                mBusinessFragment.setUploadImage(uploadImage);
            }

            if(front != null){
                UploadImage uploadImage =new UploadImage();
                uploadImage.setObjectKey(front.getObjectKey());
                uploadImage.setFilePath(front.getFilePath());
                if(front.isUploadSucces()){
                    uploadImage.setStatus(UploadImage.STATUS_SUCCESS);
                }
                mIdentityCardForwardFragment.setUploadImage(uploadImage);
            }

            if(back != null){
                UploadImage uploadImage =new UploadImage();
                uploadImage.setObjectKey(back.getObjectKey());
                uploadImage.setFilePath(back.getFilePath());
                if(back.isUploadSucces()){
                    uploadImage.setStatus(UploadImage.STATUS_SUCCESS);
                }
                mIdentityCardBackwardFragment.setUploadImage(uploadImage);
            }

        }else{
            AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", "");
        }
    }

    /**
     * Each check returns after its toast, so at most one message shows per tap and no request is
     * sent until every check passes.
     */
    private void Submit() {
        if (AppTools.isEmpty(etLegalpersonName.getMBaseEditText())) {
            showToast("请输入法人姓名");
            return;
        }
        if (AppTools.isEmpty(etIdCard.getMBaseEditText())) {
            showToast("请输入身份证");
            return;
        }
        if (AppTools.isEmpty(tvExpIdCard.getText().toString().trim()) && AppTools.isEmpty(sss)) {
            showToast("请输入身份证有效期");
            return;
        }
        // The number must pass either the 15-digit or the 18-digit check before getBirthByIdCard
        // runs, which keeps the substring calls inside the string.
        if (!(RegexUtils.isIDCard15(etIdCard.getMBaseEditText()) || RegexUtils.isIDCard18(etIdCard.getMBaseEditText()))) {
            showToast("身份证号码不合法");
            return;
        }
        // Two rules apply: the birth date from the ID must not be after choseTime, and choseTime
        // must not be before LLPayWalletFragment.startOfTodayInGmt8(). For example, choosing
        // yesterday fails the second rule even for a valid birth date.
        if (!compileBirthday(getBirthByIdCard(etIdCard.getMBaseEditText()), choseTime)
                || choseTime < LLPayWalletFragment.startOfTodayInGmt8()) {
            showToast("身份证日期不符合长期要求，请选择有效日期");
            return;
        }
        if (AppTools.isEmpty(etEnterpriseName.getMBaseEditText())) {
            showToast("请输入企业名称");
            return;
        }

        if (AppTools.isEmpty(etBusinesslicenseName.getMBaseEditText())) {
            showToast("请输入18位营业执照号");
            return;
        }
        if (AppTools.isEmpty(tvlicenseIdCard.getText().toString().trim()) && AppTools.isEmpty(sss)) {
            showToast("请输入营业执照有效期");
            return;
        }

        if (AppTools.isEmpty(etDetailAddress.getMBaseEditText())) {
            showToast("请输入详细地址");
            return;
        }
        if (AppTools.isEmpty(bankName)) {
            showToast("请选择开户行");
            return;
        }
        if (AppTools.isEmpty(etBankCardNumber.getMBaseEditText())) {
            showToast("请输入银行账号");
            return;
        }
        // Region codes are checked after the bank fields, even though the region row sits
        // elsewhere on the form.
        if (AppTools.isEmpty(provinceId) || AppTools.isEmpty(cityId) || AppTools.isEmpty(areaId)) {
            showToast("请选择你所在地区");
            return;
        }

        // The upload checks run in the order ID front, ID back, business licence, and the first
        // one that returns false stops the submission.
        boolean checkUpload = mIdentityCardForwardFragment.checkUpload();
        if (!checkUpload) {
            return;
        }
        checkUpload = mIdentityCardBackwardFragment.checkUpload();
        if (!checkUpload) {
            return;
        }
        checkUpload = mBusinessFragment.checkUpload();
        if (!checkUpload) {
            return;
        }

        String loginId = AppTools.getLoginId();
        if (TextUtils.isEmpty(loginId)) {
            showToast("用户没有登录");
            return;
        }

        // The wait dialog is shown before the arguments are read and stays up until onError or
        // onSuccess closes it.
        showMBaseWaitDialog();
        phone = getArguments().getString("llpay_key_mobile");
        tokenCheckCode = getArguments().getString("llpay_key_check_sms_token");
        type =getArguments().getString("llpay_key_type");

        // Each image argument joins the fragment's getOssObjectUrl("") result with its object keys
        // joined by commas. The trailing string literals go into the request exactly as written.
        LLPayApi.getOpenunituser(loginId,phone, type, etLegalpersonName.getMBaseEditText(), etIdCard.getMBaseEditText(), expIdCard,
                mIdentityCardForwardFragment.getOssObjectUrl("") + mIdentityCardForwardFragment.getObjectKeys(","), mIdentityCardBackwardFragment.getOssObjectUrl("") + mIdentityCardBackwardFragment.getObjectKeys(","),
                mBusinessFragment.getOssObjectUrl("") + mBusinessFragment.getObjectKeys(","), etEnterpriseName.getMBaseEditText(),
                etBusinesslicenseName.getMBaseEditText(), licenseIdCard, etDetailAddress.getMBaseEditText(), bankName, banksub, etBankCardNumber.getMBaseEditText(),
                provinceId, cityId, areaId, "支付密码", "营业执照类型", "认证类型", "RSA", "openunituser","",
                new LLBaseCallBack<LLPayOpenAccountResponse>() {
                    @Override
                    public void onError(String errotcode, String msg, int status) {
                        closeMBaseWaitDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(LLPayOpenAccountResponse response, int status) {
                        closeMBaseWaitDialog();
                        LLPayRegisterInfo info = new LLPayRegisterInfo();
                        // The server state becomes a code: "0" maps to 0, any other non-empty
                        // state to 1, and an empty or null state to -1. For example, a state of
                        // "2" gives 1.
                        if (!AppTools.isEmpty(response.getState())) {
                            if ("0".equals(response.getState())) {
                                info.setIsSuccess(0);
                            } else {
                                info.setIsSuccess(1);
                            }
                        } else {
                            info.setIsSuccess(-1);
                        }
                        info.setMsg(response.getMessage());
                        if (corporateWalletCallback != null) {
                            corporateWalletCallback.submitInfo(info);
                        }
                        showToast("已提交，待审核通过将在资金账户页面生成签约二维码，请在资金账户扫码按提示完成签约开户!");

                    }
                });
    }

    /**
     * Returns characters 6 to 13 of the ID number, the yyyyMMdd part of an 18-character ID. For
     * example, "110101199003070011" gives "19900307". A 15-character ID gives "19" followed by its
     * characters 6 to 11, the yyMMdd part. Input shorter than 14 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String getBirthByIdCard(String IdNo) {
        String birth;
        if (IdNo.length() == 15) {
            birth = "19" + IdNo.substring(6, 12);
        } else {
            birth = IdNo.substring(6, 14);
        }
        return birth;
    }

    /**
     * Creates a new SimpleDateFormat on every call in the device's default time zone, so one call
     * never shares a formatter with another.
     */
    public static Date stringToDate(String time, String sdf) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sdf);
        Date date = simpleDateFormat.parse(time);
        return date;
    }

    /**
     * Parses the birth text as yyyyMMdd, for example "19900307" as 7 March 1990 at local midnight,
     * and compares its milliseconds with choseTime. Text that cannot be parsed makes the method
     * return false.
     */
    private boolean compileBirthday(String birthday, long choseTime) {
        boolean flag = false;
        try {
            flag = stringToDate(birthday, "yyyyMMdd").getTime() <= choseTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 所在地区
     */
    private void showCityDialog() {
        // A new dialog is built on every tap. Its callback sends the picked address to
        // choseAddress, and the trailing 1 is passed to AddrSelDialog as it stands.
        addrSelDlg = new AddrSelDialog(getActivity(), R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
            @Override
            public void getAddr(AddrInfo info) {
                choseAddress(info);
            }
        }, 1);

        if (!addrSelDlg.isShowing()) {
            addrSelDlg.show();
        }
    }

    /**
     * A null result changes nothing. The three codes are taken even when addr is empty, in which
     * case the location label keeps its old text.
     */
    private void choseAddress(AddrInfo info) {
        if (info != null) {
            provinceId = info.getProvinceCode();
            cityId = info.getCityCode();
            areaId = info.getAreaCode();
            if (!AppTools.isEmptyString(info.addr)) {
                tvLocation.setText(info.addr);
            }
        }
    }

    /**
     * 开户行选择弹窗
     */
    private BottomListContentDialog<Banklistsbean> bottomListContentDialog;

    /**
     * Bank names and codes are parallel resource arrays paired by index, so name 0 goes with code
     * 0. If either array is null or their lengths differ, no dialog is shown.
     */
    private void showCareerDialog() {
        String[] bankNames = getResources().getStringArray(R.array.bank_name);
        String[] bankCodes = getResources().getStringArray(R.array.bank_code);
        if (null == bankNames || null == bankCodes) {
            return;
        }

        if (bankNames.length != bankCodes.length) {
            return;
        }
        List<Banklistsbean> list = new ArrayList<Banklistsbean>();

        for (int i = 0; i < bankNames.length; i++) {
            list.add(new Banklistsbean(bankCodes[i], bankNames[i]));
        }

        bottomListContentDialog = new BottomListContentDialog.Builder<Banklistsbean>(getActivity()).setAdapter(
                new QuickAdapter<Banklistsbean>(getActivity(), R.layout.item_bottom_list_content, list) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, final Banklistsbean item, int position) {
                        helper.setText(R.id.tv_name, item.bankName);
                        helper.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row click stores the choice before dismissing, so bankName
                                // is set by the time the dialog closes.
                                choseCareer(item);
                                bottomListContentDialog.dismiss();
                            }
                        });
                    }
                }).create();

        if (!bottomListContentDialog.isShowing()) {
            bottomListContentDialog.show();
        }
    }

    /**
     * 选择开户行
     *
     * @param career
     */
    private void choseCareer(Banklistsbean career) {
        tv_bank_deposit.setText(career.bankName);
        bankName = career.bankName;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.expIdCard) {
            // The dialog is seeded with the current year. On confirm, the visible text comes from
            // the dialog's own millisecond value, while choseTime is rebuilt in GMT+8.
            DialogUtil.getIntance().showDateDialog(getActivity(), false, Calendar.getInstance().get(Calendar.YEAR), new DialogUtil.IDataListener() {
                @Override
                public void dateConfirm(int begingYear, int begingMonth, int begingDay, long begingDate) {
                    String dateFromMillisecond = TimeUtil.getDateFromMillisecond(begingDate);
                    Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    // Calendar months start at 0, so the dialog's 1-based month is lowered by one;
                    // for example (2030, 5, 1) sets May 1. set(y, m, d) leaves the hour, minute
                    // and second from the moment of the call.
                    instance.set(begingYear, begingMonth - 1, begingDay);
                    tvExpIdCard.setText(dateFromMillisecond);
                    choseTime = instance.getTimeInMillis();
                    expIdCard = TimeUtil.getDateFromMillisecond(choseTime);
                }
            });
        } else if (id == R.id.licenseIdCard) {//营业执照
            // Same flow as the ID date, but the formatted date goes to licenseIdCard. It also
            // overwrites choseTime, which Submit compares against the ID birth date.
            DialogUtil.getIntance().showDateDialog(getActivity(), false, Calendar.getInstance().get(Calendar.YEAR), new DialogUtil.IDataListener() {
                @Override
                public void dateConfirm(int begingYear, int begingMonth, int begingDay, long begingDate) {
                    String dateFromMillisecond = TimeUtil.getDateFromMillisecond(begingDate);
                    Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    instance.set(begingYear, begingMonth - 1, begingDay);
                    tvlicenseIdCard.setText(dateFromMillisecond);
                    choseTime = instance.getTimeInMillis();
                    licenseIdCard = TimeUtil.getDateFromMillisecond(choseTime);
                }
            });
        } else if (id == R.id.career) {
            // 开户行
            showCareerDialog();
        } else if (id == R.id.address) {
            showCityDialog();
        } else if (id == R.id.tvSubmit) {
            //提交个人信息
            Submit();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CorporateWalletCallback. Any other host makes attaching
        // fail at once with a RuntimeException.
        if (activity instanceof CorporateWalletCallback) {
            corporateWalletCallback = (CorporateWalletCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement LLPaySetInfoCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        corporateWalletCallback = null;
    }


    /**
     * 企业钱包回调
     */
    public interface CorporateWalletCallback {
        /**
         * 设置密码
         *
         * @param pwd
         */
        void setPwd(String pwd);

        /**
         * 提交信息
         */
        void submitInfo(LLPayRegisterInfo info);

        /**
         * 设置信息返回
         */
        void onSetInfoBack();
    }
}
