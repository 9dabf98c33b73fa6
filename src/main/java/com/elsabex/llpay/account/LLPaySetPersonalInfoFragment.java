/*
 * Collects the personal details needed to open a wallet account (name, ID number, ID expiry date,
 * region, street address and occupation) and submits them with the encrypted payment password, the
 * SMS check token and the mobile number. The host activity must implement LLPaySetInfoCallback,
 * which onAttach checks. The back arrow reports onSetInfoBack, and a server reply is wrapped in an
 * LLPayRegisterInfo and passed to submitInfo. The date, address and occupation pickers write their
 * results into fields such as choseTime, expIdCard, the three region codes and careerId. doSubmit
 * reads those fields after checking every input in a fixed order.
 */
package com.elsabex.llpay.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.elsabex.MBaseFragment;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.view.bottomlist.BottomListContentDialog;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.api.llpay.rsa.RsaUtils;
import com.alrevex.bean.common.CareerBean;
import com.alrevex.bean.llpay.LLPayOpenAccountResponse;
import com.alrevex.bean.llpay.LLPayRegisterInfo;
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

/**
 *连连钱包填写个人信息
 */
public class LLPaySetPersonalInfoFragment extends MBaseFragment implements View.OnClickListener{

    /**
     * Host activity, cast in onAttach and cleared in onDetach; both back navigation and the submit
     * result go through it.
     */
    private LLPaySetInfoCallback llPaySetInfoCallback;

    /**
     * Plain payment password given by setRsaPwd; it is only passed to RsaUtils for encoding when
     * the request is built.
     */
    private String rsaPwd;

    /**
     * 短信验证通过后返回验证token
     */
    private String tokenCheckCode;

    /**
     * Overwritten from the fragment arguments on each submit, so a value from setMobile is
     * replaced; it is also copied into the LLPayRegisterInfo on success.
     */
    private String mobile;


    private TopView topView;
    private TextView tvCareer;
    private TextView tvLocation;
    private TextView tvExpIdCard;
    private MBaseEditTextView etName;
    private MBaseEditTextView etIdCard;
    private MBaseEditTextView etDetailAddress;


    /**
     * Any value set here is replaced in doSubmit by the argument stored under
     * llpay_key_check_sms_token.
     */
    public void setTokenCheckCode(String tokenCheckCode) {
        this.tokenCheckCode = tokenCheckCode;
    }

    public void setRsaPwd(String rsaPwd) {
        this.rsaPwd = rsaPwd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * doSubmit reads the mobile number and SMS token back from these arguments under the same two
     * keys, so the fragment should be created through this method.
     */
    public static LLPaySetPersonalInfoFragment newInstance(String mobile,String checkToken) {
        LLPaySetPersonalInfoFragment fragment = new LLPaySetPersonalInfoFragment();
        Bundle args = new Bundle();
        args.putString("llpay_key_mobile",mobile);
        args.putString("llpay_key_check_sms_token",checkToken);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.llpay_fragment_set_personal_info);
        initView();
    }

    /**
     * Nothing is popped here; the host activity decides what going back means.
     */
    private void onBackPressed() {
       llPaySetInfoCallback.onSetInfoBack();
    }
    private void initView() {
        topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvCareer = (TextView) findViewById(R.id.tvCareer);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvExpIdCard = (TextView) findViewById(R.id.tvExpIdCard);
        etName = (MBaseEditTextView) findViewById(R.id.etName);
        etIdCard = (MBaseEditTextView) findViewById(R.id.etIdCard);
        etDetailAddress = (MBaseEditTextView) findViewById(R.id.etDetailAddress);
        // All four rows route to onClick, which dispatches on the view id.
        findViewById(R.id.career).setOnClickListener(this);
        findViewById(R.id.address).setOnClickListener(this);
        findViewById(R.id.expIdCard).setOnClickListener(this);
        findViewById(R.id.tvSubmit).setOnClickListener(this);



    }

    /**
     * Checks run in this order: name, ID number, expiry date, ID format and expiry, region codes,
     * street address, occupation, then login state. The first failure shows a toast and returns
     * without sending anything. Only when all pass is the wait dialog shown and the request sent.
     */
    private void doSubmit() {
        if (AppTools.isEmpty(etName.getMBaseEditText())) {
            showToast("请输入姓名");
            return;
        }
        if (AppTools.isEmpty(etIdCard.getMBaseEditText())) {
            showToast("请输入身份证");
            return;
        }
        if (AppTools.isEmpty(tvExpIdCard.getText().toString().trim())) {
            showToast("请输入身份证有效期");
            return;
        }
        // The birth date is only extracted after the number matches the 15- or 18-digit pattern,
        // since getBirthByIdCard slices fixed positions.
        if (RegexUtils.isIDCard15(etIdCard.getMBaseEditText()) || RegexUtils.isIDCard18(etIdCard.getMBaseEditText())) {
            //验证身份证是否过期
            String idCard = etIdCard.getMBaseEditText();
            String birthDay=getBirthByIdCard(idCard);
            // This passes only when the birth date from the ID is not later than the chosen expiry
            // time and the expiry day is not before today. A date that cannot be parsed also fails.
            boolean b = compileBirthday(birthDay,choseTime);
            if (!b){
                showToast("身份证已过期");
                return;
            }
        } else {
            showToast("身份证号码不合法");
            return;
        }

        if (AppTools.isEmpty(provinceId) || AppTools.isEmpty(cityId) || AppTools.isEmpty(areaId)) {
            showToast("请选择你所在地区");
            return;
        }
        if (AppTools.isEmpty(etDetailAddress.getMBaseEditText())) {
            showToast("请填写详细地址");
            return;
        }
        if (AppTools.isEmpty(careerId)) {
            showToast("请选择你的职业身份");
            return;
        }
        String localUserId = AppTools.getLoginId();
        if (TextUtils.isEmpty(localUserId)) {
            showToast("用户没有登录");
            return;
        }
        // The wait dialog is closed again in both onSuccess and onError.
        showMBaseWaitDialog();
        mobile=getArguments().getString("llpay_key_mobile");
        tokenCheckCode = getArguments().getString("llpay_key_check_sms_token");
        // Region and occupation are sent as the codes saved by the pickers, not the labels on
        // screen, and the expiry as the expIdCard string derived from choseTime.
        LLPayApi.openLianLianPayAccount(
                localUserId,//用户id
                mobile,
                etName.getMBaseEditText(),
                etIdCard.getMBaseEditText(),
                expIdCard,
                RsaUtils.encodePayPwdByRSA(rsaPwd),//加密密码
                etDetailAddress.getMBaseEditText(),//详细地址
                tokenCheckCode,
                provinceId, cityId, areaId, careerId,"",
                "RSA","openLianLianPayAccount",
                new LLBaseCallBack<LLPayOpenAccountResponse>() {
                    @Override
                    public void onSuccess(LLPayOpenAccountResponse result, int method) {
                        closeMBaseWaitDialog();
                        LLPayRegisterInfo llPayRegisterInfo = new LLPayRegisterInfo();
                        // Maps the reply state to isSuccess: "0" gives 0, any other non-empty
                        // state gives 1, and an empty or missing state gives -1. In each case the
                        // server message and mobile number are passed on.
                        if (!AppTools.isEmpty(result.getState())) {
                            if ("0".equals(result.getState())) {
                                //state"0"表示连连钱包注册成功
                                llPayRegisterInfo.setIsSuccess(0);

                            } else {
                                //state非"0"表示连连钱包注册失败
                                llPayRegisterInfo.setIsSuccess(1);
                            }
                        } else {
                            llPayRegisterInfo.setIsSuccess(-1);
                        }
                        llPayRegisterInfo.setMsg(result.getMessage());
                        llPayRegisterInfo.setMobile(mobile);
                        createSuccess(llPayRegisterInfo);
                    }

                    @Override
                    public void onError(String code, String msg, int method) {
                        // The form stays as filled so the user can retry; no result reaches the
                        // host.
                        closeMBaseWaitDialog();
                        showToast(msg);
                    }
                });

    }

    private void createSuccess(LLPayRegisterInfo llPayRegisterInfo) {
       llPaySetInfoCallback.submitInfo(llPayRegisterInfo);
    }


    /**
     * 根据身份证号码获取出生年月日
     *
     * @param idCard
     * @return
     */
    public static String getBirthByIdCard(String idCard) {
        // 15位身份证的出生日期为6位yyMMdd
        if (idCard.length() == 15) {
            // Prefixing "19" turns the two-digit year into yyyyMMdd, so digits "850312" at indices
            // 6 to 11 become "19850312".
            return "19" + idCard.substring(6, 12);
        }
        // An 18-digit number holds the full yyyyMMdd at indices 6 to 13; any length other than 15
        // takes this path, which needs at least 14 characters.
        String birth = idCard.substring(6, 14);
        return birth;
    }

    /*
* 将字符串转为日期
*/
    public static java.util.Date stringToDate(String dateStr, String formatStr) throws ParseException {
        // A new SimpleDateFormat per call uses the device's default time zone and locale. It is
        // lenient by default, so out-of-range fields roll over instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        Date date = sdf.parse(dateStr);
        return date;
    }

    /**
     * Picked expiry instant in epoch milliseconds, set in dateConfirm; 0 until a date is chosen.
     */
    private long choseTime=0;

    /**
     * 判断身份证是否过期
     *
     * @param birth
     * @return
     */
    private boolean compileBirthday(String birth,long selTime) {
        try {

            // The birth date parses to midnight in the device time zone and is compared with the
            // expiry instant; for example, a birth date of 19850312 against an expiry in 2030
            // passes this step.
            Date dt = stringToDate(birth, "yyyyMMdd");

            if (dt.getTime()>selTime){
                return false;
            }
            // selTime is the picked day in GMT+8 (see dateConfirm), so today starts there too.
            if (selTime < LLPayWalletFragment.startOfTodayInGmt8()) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Expiry string sent to the server, formatted by TimeUtil from choseTime; tvExpIdCard instead
     * shows text formatted from the picker's own milliseconds.
     */
    private String expIdCard;

    @Override
    public void onClick(View v) {
       int id = v.getId();
       if (id == R.id.expIdCard) {
           DialogUtil.getIntance().showDateDialog(getActivity(), false, Calendar.getInstance().get(Calendar.YEAR), new DialogUtil.IDataListener() {
               @Override
               public void dateConfirm(int year, int monthOfYear, int dayOfMonth, long mill) {
                   String date = TimeUtil.getDateFromMillisecondText(mill);
                   // The calendar starts at the current moment in GMT+8 and set() replaces only
                   // year, month and day, so choseTime keeps the current time of day.
                   Calendar cl = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                   // The subtraction treats the picker's month as 1-based, so 12 becomes
                   // Calendar's 11, December.
                   cl.set(year, monthOfYear - 1, dayOfMonth);
                   tvExpIdCard.setText(date);
                   // compileBirthday and expIdCard both derive from this value, not from mill.
                   choseTime=cl.getTimeInMillis();
                   expIdCard = TimeUtil.getDateFromMillisecondyyyyMMdd(choseTime);
               }


           });
       } else if (id == R.id.career) {
           showCareerDialog();
       } else if (id == R.id.address) {
           showCityDialog();
       } else if (id == R.id.tvSubmit) {
           doSubmit();
       }
    }
    private AddrSelDialog addrSelDlg;

    private void showCityDialog() {
        // A new dialog is built on every tap, so the isShowing check below runs on a fresh
        // instance; the reference is kept so onDestroy can dismiss it.
        addrSelDlg = new AddrSelDialog(getActivity(), R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
            @Override
            public void getAddr(AddrInfo addr) {
                choseAddress(addr);
            }
        },1);
        if (!addrSelDlg.isShowing()) {
            addrSelDlg.show();
        }

    }

    private String provinceId;
    private String cityId;
    private String areaId;

    private void choseAddress(AddrInfo addr) {
        // A null address is ignored and earlier codes stay. The three codes are stored even when
        // the label text is empty, in which case the old label stays.
        if (addr!=null){
            provinceId=addr.getProvinceCode();
            cityId=addr.getCityCode();
            areaId=addr.getAreaCode();
            if (!AppTools.isEmptyString(addr.addr))
            tvLocation.setText(addr.addr);
        }

    }

    /**
     * Starts empty, so the check in doSubmit rejects a submit before an occupation is picked.
     */
    private String careerId="";
    private  BottomListContentDialog<CareerBean> bottomListContentDialog;
    private void showCareerDialog() {
        // The two arrays are paired by index, id i belonging to label i; if their lengths differ
        // no dialog opens and the previous choice stays.
        String[] ids = getResources().getStringArray(R.array.career_id);
        String[] careers = getResources().getStringArray(R.array.career);
        if (ids==null ||careers==null){
            return;
        }
        if(ids.length!=careers.length){
            return;
        }
        List<CareerBean> professionList=new ArrayList<>();
        for (int i=0;i<ids.length;i++){
            CareerBean careerBean=new CareerBean(careers[i],ids[i]);
            professionList.add(careerBean);
        }
        bottomListContentDialog = new BottomListContentDialog.Builder<CareerBean>(getActivity())
                .setAdapter(new QuickAdapter<CareerBean>(getActivity(), R.layout.item_bottom_list_content, professionList) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, final CareerBean item, int position) {
                        helper.setText(R.id.tv_name, item.career);
                        helper.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picking a row saves the choice and closes the dialog in one
                                // step.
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

    private void choseCareer(CareerBean item) {
        tvCareer.setText(item.career);
        careerId = item.id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still on screen and drops the references so neither outlives the
        // fragment.
        if (bottomListContentDialog!=null){
            if (bottomListContentDialog.isShowing()){
                bottomListContentDialog.dismiss();
            }
            bottomListContentDialog=null;
        }
        if (addrSelDlg!=null){
            if (addrSelDlg.isShowing()){
                addrSelDlg.dismiss();
            }
            addrSelDlg=null;
        }
    }


    /**
     * Implemented by the host activity: onSetInfoBack for the top bar's back arrow, and submitInfo
     * for every reply that reaches onSuccess.
     */
    public interface LLPaySetInfoCallback{
       void onSetInfoBack();

         void submitInfo(LLPayRegisterInfo llPayRegisterInfo);
        }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that does not implement the callback fails at once with a
        // RuntimeException rather than at first use.
        if (activity instanceof LLPaySetInfoCallback){
            llPaySetInfoCallback =(LLPaySetInfoCallback)activity;
        }else {
            throw new RuntimeException(activity.toString()
                    + " must implement LLPaySetInfoCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the reference so the fragment holds no activity after detach.
        llPaySetInfoCallback =null;
    }
}
