/*
 * Collects a person's name, ID number, ID expiry date, region, bank card and bank, plus front and
 * back ID images held by two child upload fragments, then checks them in a fixed order and submits
 * them through LLPayApi. The address, bank and expiry rows open pickers that fill
 * provinceId/cityId/areaId, bankName and choseTime/expIdCard, and doSubmit later reads those
 * fields. A Gson-serialized StoreRegisterInfoCacheBean in shared preferences restores the ID
 * images when the view is built and is written back from onMBasePause. The submission result
 * becomes an LLPayRegisterInfo that is passed to the host activity, which onAttach requires to
 * implement LLPaySetInfoCallback.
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

public class LLPayWalletFragment extends MBaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach, so createSuccess checks it for null before calling
     * it.
     */
    private LLPaySetInfoCallback llPaySetInfoCallback;
    private TopView topView;
    private TextView tv_bank_deposit;
    private TextView tvLocation;
    private TextView tvExpIdCard;
    private MBaseEditTextView etName;
    private MBaseEditTextView etIdCard;
    /**
     * A plain EditText whose text the watcher copies into banksub on every edit; banksub stays
     * null if the user never types here.
     */
    private EditText etBankSubBranch;
    private MBaseEditTextView etbank_card_number;

    private AddrSelDialog addrSelDlg;

    private StoreRegisterIdentityCardForwardUploadFragment mIdentityCardForwardFragment;

    private StoreRegisterIdentityCardBackwardUploadFragment mIdentityCardBackwardFragment;

    /**
     * Region codes from the address dialog; doSubmit refuses to submit unless all three are
     * non-empty.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    /**
     * Expiry date string sent to the API, formatted from choseTime; the tvExpIdCard text is used
     * only for the emptiness check.
     */
    private String expIdCard;
    private String type;

    private BottomListContentDialog<Banklistsbean> bottomListContentDialog;

    /**
     *开户行
     */
    private String bankName;
    /**
     *开户行支行
     */
    private String banksub;

    /**
     * Non-null only when the cached entry belongs to the logged-in user; cacheData writes it back,
     * or clears the cache while it is null.
     */
    private StoreRegisterInfoCacheBean mCacheBean;
    /**
     * Millis of the picked expiry day, built in GMT+8; stays 0 until a date is confirmed, which
     * makes the birthday comparison in doSubmit fail.
     */
    private long choseTime = 0;
    private String tokenCheckCode;
    private String phone;

    /**
     * doSubmit reloads phone, tokenCheckCode and type from the fragment arguments, so values set
     * through these setters are overwritten before they are sent.
     */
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
     * Stores the values under the same argument keys that doSubmit reads back; type is kept as a
     * decimal string and turned back into a number at submit time.
     */
    public static LLPayWalletFragment newInstance(String phone,String tokenCheckCode,int type){
        LLPayWalletFragment llPaySetPersonalInfoFragment = new LLPayWalletFragment();
        Bundle mBaseBundle = new Bundle();
        mBaseBundle.putString("llpay_key_mobile",phone);
        mBaseBundle.putString("llpay_key_check_sms_token",tokenCheckCode);
        mBaseBundle.putString("llpay_key_type",String.valueOf(type));
        llPaySetPersonalInfoFragment.setArguments(mBaseBundle);
        return llPaySetPersonalInfoFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle mBaseBundle) {
        super.onMBaseCreateView(mBaseBundle);

        // The layout must be set before initView, because initView looks up every view in it.
        setContentView(R.layout.llpay_fragment_wallet);

        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        topView = findViewById(R.id.topbar);
        topView.setTitle("输入个人信息");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_bank_deposit = findViewById(R.id.tv_bank_deposit);
        tvLocation = findViewById(R.id.tvLocation);
        tvExpIdCard = findViewById(R.id.tvExpIdCard);

        etName = findViewById(R.id.etName);
        etIdCard = findViewById(R.id.etIdCard);
        etBankSubBranch = findViewById(R.id.et_bank_sub_branch);
        etBankSubBranch.setOnClickListener(this);
        // Keeps banksub in step with the sub-branch field, so doSubmit can send it without reading
        // the view.
        etBankSubBranch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                banksub = etBankSubBranch.getText().toString();
            }
        });
        etbank_card_number = findViewById(R.id.etbank_card_number);
        // The child upload fragments are created fresh each time the view is built;
        // commitAllowingStateLoss lets the transaction go ahead even after the state has been
        // saved.
        mIdentityCardForwardFragment = new StoreRegisterIdentityCardForwardUploadFragment();
        mIdentityCardBackwardFragment = new StoreRegisterIdentityCardBackwardUploadFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_ic_forword, mIdentityCardForwardFragment).
                replace(R.id.fl_ic_back, mIdentityCardBackwardFragment).commitAllowingStateLoss();

        findViewById(R.id.career).setOnClickListener(this);
        findViewById(R.id.address).setOnClickListener(this);
        findViewById(R.id.expIdCard).setOnClickListener(this);
        findViewById(R.id.tvSubmit).setOnClickListener(this);

        // Runs last because it hands cached images to the two upload fragments created above.
        initCacheData();

    }

    /**
     * 初始化缓存数据
     */
    private void initCacheData() {
        String regStoreCacheInfo = AlrevexSharedPrefer.getInstance().getString("key_store_register_info_cache", "");
        // An empty value, including the "" that cacheData writes, means there is nothing to
        // restore.
        if (TextUtils.isEmpty(regStoreCacheInfo)) {
            return;
        }

        StoreRegisterInfoCacheBean cacheBean = new Gson().fromJson(regStoreCacheInfo,
                StoreRegisterInfoCacheBean.class);
        //检查用户缓存和登录用户是否一致
        if (cacheBean == null || AppTools.isEmpty(cacheBean.getUserId()) || AppTools.isEmpty(AppTools.getLoginId())
                || !cacheBean.getUserId().equals(AppTools.getLoginId())) {
            // A cache that did not parse, has no user id, or belongs to another login is wiped so
            // it cannot prefill this form; mCacheBean stays null, so later cacheData calls keep it
            // empty.
            AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", "");
            return;
        }

        mCacheBean = cacheBean;

        mCacheBean.getZhiBean();

        ImageBean mFrontBean = mCacheBean.getFrontBean();
        ImageBean mBackBean = mCacheBean.getBackBean();

        // Each side is restored separately; a missing front or back image leaves that upload
        // fragment in its initial state.
        if (mFrontBean != null) {
            UploadImage imageBean = new UploadImage();
            imageBean.setObjectKey(mFrontBean.getObjectKey());
            imageBean.setFilePath(mFrontBean.getFilePath());
            // Only images whose upload succeeded get STATUS_SUCCESS. Others keep UploadImage's
            // default status.
            if (mFrontBean.isUploadSucces()) {
                imageBean.setStatus(UploadImage.STATUS_SUCCESS);
            }
            mIdentityCardForwardFragment.setUploadImage(imageBean);
        }

        if (mBackBean != null) {
            UploadImage imageBean = new UploadImage();
            imageBean.setObjectKey(mBackBean.getObjectKey());
            imageBean.setFilePath(mBackBean.getFilePath());
            if (mBackBean.isUploadSucces()) {
                imageBean.setStatus(UploadImage.STATUS_SUCCESS);
            }
            mIdentityCardBackwardFragment.setUploadImage(imageBean);
        }

    }

    @Override
    protected void onMBasePause() {
        super.onMBasePause();
        cacheData();
    }

    /**
     * Serializes mCacheBean as it stands; this class only reads the image beans from it and never
     * writes form fields into it.
     */
    public void cacheData() {
        if (mCacheBean != null) {
            String json = new Gson().toJson(mCacheBean);
            AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", json);
        } else {
            AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", "");
        }
    }

    /**
     * 提交
     */
    private void doSubmit() {
        // Checks run in order and stop at the first failure with a toast, all before the wait
        // dialog is shown, so no dialog is left open on a failed check.
        if (AppTools.isEmpty(etName.getMBaseEditText())) {//姓名
            showToast("请输入姓名");
            return;
        }
        if (AppTools.isEmpty(etIdCard.getMBaseEditText())) {//身份证
            showToast("请输入身份证");
            return;
        }
        if (AppTools.isEmpty(tvExpIdCard.getText().toString().trim())) {
            showToast("请输入身份证有效期");
            return;
        }

        // The format check comes after the empty checks; a passing 15- or 18-character ID gives
        // getBirthByIdCard enough characters below.
        if (!RegexUtils.isIDCard15(etIdCard.getMBaseEditText()) && !RegexUtils.isIDCard18(etIdCard.getMBaseEditText())) {
            showToast("身份证号码不合法");
            return;
        }

        //身份证未过期
        // choseTime is the picked day in GMT+8 (see the expIdCard dialog), so today starts there too.
        if (!compileBirthday(getBirthByIdCard(etIdCard.getMBaseEditText()), choseTime)
                || choseTime < startOfTodayInGmt8()) {
            showToast("身份证已过期");
            return;
        }

        if (AppTools.isEmpty(provinceId) || AppTools.isEmpty(cityId) || AppTools.isEmpty(areaId)) {//地址id
            showToast("请选择你所在地区");
            return;
        }

        if (AppTools.isEmpty(etbank_card_number.getMBaseEditText())) {//收款账号
            showToast("请输入银行账号");
            return;
        }

        if (AppTools.isEmpty(bankName)) {//开户行
            showToast("请选择开户行");
            return;
        }

        //身份证正面
        if (!mIdentityCardForwardFragment.checkUpload()) {
            return;
        }

        //身份证反面
        if (!mIdentityCardBackwardFragment.checkUpload()) {
            return;
        }

        String userId = AppTools.getUserId();
        if (TextUtils.isEmpty(userId)) {
            showToast("用户没有登录");
            return;
        }

        // Shown only after every check passes; both API callbacks close it.
        showMBaseWaitDialog();

        // Arguments from newInstance take precedence over anything set through the setters.
        phone = getArguments().getString("llpay_key_mobile");
        tokenCheckCode = getArguments().getString("llpay_key_check_sms_token");
        type = getArguments().getString("llpay_key_type");
        // Each image parameter is the OSS URL prefix followed by the comma-joined object keys.
        // type goes through Integer.parseInt and back to a string, so "01" would be sent as "1".
        LLPayApi.openLianLianPayWalle(userId, phone, etName.getMBaseEditText(),
                etIdCard.getMBaseEditText(), expIdCard, etbank_card_number.getMBaseEditText(), tokenCheckCode,
                provinceId, cityId, areaId, bankName, banksub, mIdentityCardForwardFragment.getOssObjectUrl("")
                        + mIdentityCardForwardFragment.getObjectKeys(","),
                mIdentityCardBackwardFragment.getOssObjectUrl("") +
                        mIdentityCardBackwardFragment.getObjectKeys(","), String.valueOf(Integer.parseInt(type)), "", "RSA", "openLianLianPayAccount", new LLBaseCallBack<LLPayOpenAccountResponse>() {

                    @Override
                    public void onSuccess(LLPayOpenAccountResponse response,int errorCode) {
                        closeMBaseWaitDialog();
                        LLPayRegisterInfo registerInfo = new LLPayRegisterInfo();
                        // Maps the response state to isSuccess: "0" gives 0, any other non-empty
                        // state gives 1, and an empty state gives -1.
                        if (!AppTools.isEmpty(response.getState())) {
                            if ("0".equals(response.getState())) {
                                registerInfo.setIsSuccess(0);
                            } else {
                                registerInfo.setIsSuccess(1);
                            }
                        } else {
                            registerInfo.setIsSuccess(-1);
                        }
                        // State "0" shows a fixed pending-review message; every other state shows
                        // the server's message.
                        if ("0".equals(response.getState())) {
                            showToast("已提交，待审核通过将在资金账户页面生成签约二维码，请在资金账户扫码按提示完成签约开户!");
                        } else {
                            showToast(response.getMessage());
                        }
                        registerInfo.setMsg(response.getMessage());
                        // Hands the result to the host activity, which decides where to go next.
                        createSuccess(registerInfo);
                    }

                    @Override
                    public void onError(String msg, String error, int errorCode) {
                        closeMBaseWaitDialog();
                        // Shows the error argument; msg is not displayed.
                        showToast(error);
                    }
                });
    }

    private void createSuccess(LLPayRegisterInfo registerInfo) {
        if (llPaySetInfoCallback != null) {
            llPaySetInfoCallback.submitInfo(registerInfo);
        }
    }


    /**
     * 根据身份证获得的生日
     */
    public static String getBirthByIdCard(String ID) {
        // A 15-character ID holds yyMMdd at characters 6 to 11, taken as 19yy. Otherwise this
        // throws StringIndexOutOfBoundsException if ID has fewer than 14 characters, so callers
        // must validate the length first.
        if (ID.length() == 15) {
            return "19" + ID.substring(6, 12);
        }
        return ID.substring(6, 14);
    }

    /**
     * The start of today in GMT+8, the zone in which the expiry pickers build the chosen day.
     */
    static long startOfTodayInGmt8() {
        // The year, month and day come from the device's default zone and are then rebuilt in
        // GMT+8, so the result is midnight of the device's current date in GMT+8.
        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // clear() zeroes the hour, minute, second and millisecond fields so the result is exactly
        // midnight.
        today.clear();
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        return today.getTimeInMillis();
    }

    /**
     * 字符串转时间
     */
    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        // A new formatter is built on each call, in the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = formatter.parse(strTime);
        return date;
    }

    /**
     * Returns true only when the yyyyMMdd birthday, read at midnight in the default zone, is at or
     * before choseTime; for example, 19900101 against an expiry in 2030 gives true. A parse
     * failure is logged and gives false.
     */
    private boolean compileBirthday(String birthday, long choseTime) {
        try {
            long currentTime = stringToDate(birthday, "yyyyMMdd").getTime();
            if (currentTime <= choseTime) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.address://详细地址
                showCityDialog();
                break;
            case R.id.career://选择开户行
                showCareerDialog();
                break;
            case R.id.expIdCard://身份证到期时间
                DialogUtil.getIntance().showDateDialog(getActivity(), false,Calendar.getInstance().get(Calendar.YEAR), new DialogUtil.IDataListener() {
                    @Override
                    public void dateConfirm(int year, int month, int day, long millisecond) {
                        // The label uses the dialog's own millisecond value, while choseTime is
                        // rebuilt from the year, month and day below.
                        String date = TimeUtil.getDateFromMillisecond(millisecond);
                        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                        // month - 1 because Calendar months are zero-based. The calendar is not
                        // cleared, so choseTime is the picked day at the current time of day in
                        // GMT+8.
                        cal.set(year, month - 1, day);
                        tvExpIdCard.setText(date);
                        choseTime = cal.getTimeInMillis();
                        expIdCard = TimeUtil.getDateFromMillisecond(choseTime);
                    }
                });
                break;
            case R.id.tvSubmit:
                doSubmit();
                break;
        }
    }

    /**
     * 显示城市选择框
     */
    private void showCityDialog() {
        // A new dialog is built on every click and replaces any earlier reference in addrSelDlg.
        addrSelDlg = new AddrSelDialog(getActivity(), R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
            @Override
            public void getAddr(AddrInfo addr) {
                choseAddress(addr);
            }
        }, 1);

        if (!addrSelDlg.isShowing()) {
            addrSelDlg.show();
        }
    }

    /**
     * 选择地址
     */
    private void choseAddress(AddrInfo addr) {
        // A null result changes nothing. Otherwise all three codes are overwritten, but the label
        // changes only when the address text is non-empty.
        if (addr != null) {
            provinceId = addr.getProvinceCode();
            cityId = addr.getCityCode();
            areaId = addr.getAreaCode();
            if (!AppTools.isEmptyString(addr.addr)) {
                tvLocation.setText(addr.addr);
            }
        }
    }

    /**
     * 底部弹窗展示开户行列表
     */
    private void showCareerDialog() {
        // Bank names and codes are paired by index, so the two arrays must have the same length; a
        // mismatch means the dialog is not shown.
        String[] strings = getResources().getStringArray(R.array.bank_name);
        String[] stringBank = getResources().getStringArray(R.array.bank_code);
        if (strings == null || stringBank == null) {
            return;
        }
        if (strings.length != stringBank.length) {
            return;
        }
        List<Banklistsbean> listsbeans = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            Banklistsbean banklistsbean = new Banklistsbean(stringBank[i],strings[i]);
            listsbeans.add(banklistsbean);
        }
        bottomListContentDialog = new BottomListContentDialog.Builder<Banklistsbean>(getActivity()).setAdapter(new QuickAdapter<Banklistsbean>(getActivity(),
                R.layout.item_bottom_list_content, listsbeans) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final Banklistsbean item, final int position) {
                helper.setText(R.id.tv_name, item.bankName);

                View view = helper.getView();
                // Each row sets the choice and closes the dialog in a single tap.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     */
    private void choseCareer(Banklistsbean banklistsbean) {
        // Only the bank name is kept; the code paired with it in the bean is not sent.
        tv_bank_deposit.setText(banklistsbean.bankName);
        bankName = banklistsbean.bankName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dialogs that are still showing are dismissed before their references are dropped, so no
        // dialog window outlives the fragment.
        if (bottomListContentDialog != null) {
            if (bottomListContentDialog.isShowing()) {
                bottomListContentDialog.dismiss();
            }
            bottomListContentDialog = null;
        }
        if (addrSelDlg != null) {
            if (addrSelDlg.isShowing()) {
                addrSelDlg.dismiss();
            }
            addrSelDlg = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time when the host activity does not implement the callback, rather
        // than failing silently at submit time.
        if (!(activity instanceof LLPaySetInfoCallback)){
            throw new RuntimeException(activity.toString()
                    + " must implement LLPaySetInfoCallback");
        }
        llPaySetInfoCallback = (LLPaySetInfoCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        llPaySetInfoCallback = null;
    }

    /**
     * Of these callbacks, this fragment only calls submitInfo.
     */
    public interface LLPaySetInfoCallback{
        /**
         * 设置密码成功
         */
        void setPwd(String pwd);

        /**
         * 完善信息
         */
        void submitInfo(LLPayRegisterInfo registerInfo);

        void onSetInfoBack();
    }
}
