/*
 * Shows one user's profile, lets the owner edit it, and sends each change to the server. On create
 * it loads the shop address through storeInfo and the profile through PersonalTask, which fills
 * the views and resets every edit flag. Text watchers compare the home address, email and
 * signature against the loaded PersonalBean and record differences in editMap, and that map turns
 * the save button on or off. editPersonal posts the pending key/value pair plus any flagged
 * address or email, and a 200 reply reloads the profile through PersonalTask. Avatar uploads
 * arrive through the upload fragment's callbacks, and the location and picture permission results
 * come back through onRequestPermissionsResult.
 */
package com.normelin.royal.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.models.beans.personals.PersonalDataChangeEvent;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.mine.EditHeadActivity;
import com.normelin.royal.bean.PersonalBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailBaseInfoResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.normelin.ui.fragments.uploads.blanks.PersonalDetailBlankUploadFragment;
import com.normelin.utils.ToastUtil;
import com.elsabex.setting.ChangeNameActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.PermissionPopupUtils;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class Mine_activity_PersonalActivity extends BaseActivity implements OnClickListener, AbstractBlankUploadFragment.BlankUploadFragemntCallback {
    /**
     * Request code for EditHeadActivity. It has the same value as CAMERA_PERMISSION_REQUEST_CODE,
     * but activity results and permission results arrive through different callbacks.
     */
    private static final int REQUESTCODE_EDIT_HEAD_PORTRAIT = 100;
    private String TAG = Mine_activity_PersonalActivity.class.getSimpleName();
    private TextView mBj, mSex, mNyr;
    private RoundedImageView mHead;
    private LinearLayout mll_head, mll_sex, mll_wewm, ll_shop_local;
    private TextView tv_pnc, tv_accountName, tv_local;
    private EditText et5, et7;
    private TextView tv_gxqm, tv_shop_local;
    private List<View> viewlist;
    /**
     * True when the profile may be edited: either no one is logged in, or the logged-in id equals
     * userId. When it is false, initViews hides the save button and stops the edit texts from
     * taking focus.
     */
    private boolean flag = true;
    /**
     * The index picked in the sex dialog selects from this array, so index 0 is 男 and index 1 is
     * 女, matching the codes "0" and "1" used by the watcher and by PersonalTask.
     */
    private String[] sexstr = new String[]{"男", "女"};
    /**
     * The id of the profile shown, taken from the launching intent. It is sent as both userid and
     * home_userid when the profile loads, and as userid when it is edited.
     */
    private String userId = "";
    private String imagePath = "";
    /**
     * Set only in initData, and only when userId is the logged-in id. editPersonal touches it
     * under that same check.
     */
    private UserInfoBean userBean = null;
    private String phones = "";
    /**
     * Last profile loaded by PersonalTask. Every watcher compares user input against it, and each
     * one treats a null bean or a null field as unmodified.
     */
    private PersonalBean personalBean;
    private PersonalDetailBlankUploadFragment mUploadFragment;
    private ShopDetailBaseInfoResponse shopDetailBaseInfoResponse;
    /**
     * Maps a view id to whether that field now differs from the loaded profile. PersonalTask
     * resets all tracked ids to false, and checkSave is true as soon as any one is true.
     */
    private HashMap<Integer, Boolean> editMap = new HashMap<Integer, Boolean>();
    private Dialog myDialog;
    private Gson gson;

    /**
     * Image options that use default_head as their fallback drawable, applied both to remote
     * avatar URLs and to local file previews.
     */
    private DisplayImageOptions mHeadImageOption = ImageLoaderConfigFactory
            .getImageOptions(R.drawable.default_head);

    /**
     * URL of the uploaded avatar. It comes from the upload callback, from the head editor result,
     * or from the loaded profile's photo URL.
     */
    private String alyAddr;
    /**
     * The single pending field name and value that editPersonal sends. Each new edit overwrites
     * the previous one, so one request carries one such field, besides an edited home address and
     * email.
     */
    private String key = "";
    private String value = "";
    /**
     * Created in initData. It is shown by PersonalTask before the request and dismissed when the
     * load or edit response arrives.
     */
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personalactivity);
        mUploadFragment = (PersonalDetailBlankUploadFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_upload);
        mUploadFragment.setBlankUploadFragemntCallback(this);
        userId = getIntent().getStringExtra("userId");
        // The store request runs asynchronously; its callback fills tv_shop_local once the
        // response arrives.
        storeInfo();
        initViews();
        initData();
    }

    /**
     * The logged-in user's cached bean is fetched only for one's own profile; the loading dialog
     * is created before PersonalTask runs, because onPreExecute reads it.
     */
    private void initData() {
        storeInfo();
        if (!AppTools.isEmptyString(userId) && (AppTools.getLoginId().equals(userId))) {
            userBean = RoyalApplication.getInstance().getUserInfoBean();
        }
        loading = new LoadingDialog(Mine_activity_PersonalActivity.this, "加载中...");
        // Runs on SettingUtil.FULL_TASK_EXECUTOR instead of the default serial executor.
        new PersonalTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,
                new String[]{});
    }

    /**
     * Returns true if any editMap entry is true. Every put stores a non-null Boolean, so unboxing
     * the value is safe for the keys present. Example: {tv_pjtdz=false, tv_pyx=true} returns true.
     */
    private boolean checkSave() {
        if (editMap != null) {
            for (int i : editMap.keySet()) {
                if (editMap.get(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Makes the save button red and clickable when checkSave finds any pending change, and gray
     * and not clickable otherwise. Each watcher calls this after updating its editMap entry.
     */
    private void showSaveButton() {
        if (checkSave()) {
            mBj.setClickable(true);
            mBj.setTextColor(getResources().getColor(com.alrevex.api.R.color.white));
            mBj.setBackgroundResource(R.drawable.bg_corner_red);
        } else {
            mBj.setClickable(false);
            mBj.setTextColor(getResources().getColor(R.color.textcolor));
            mBj.setBackgroundResource(R.drawable.bg_corner_gray);
        }
    }

    /**
     * Binds the views, turns the top bar's right text into a Save button, and attaches a watcher
     * to each tracked field. It must run before initData, because PersonalTask writes into these
     * views.
     */
    public void initViews() {
        setTitle("个人资料");
        topBar.setLeftImgVListener(this);
        findViewById(R.id.ll_pnc).setOnClickListener(this);
        findViewById(R.id.ll_gxqm).setOnClickListener(this);
        findViewById(R.id.ll_local).setOnClickListener(this);
        findViewById(R.id.ll_pcsny).setOnClickListener(this);
        mll_wewm = (LinearLayout) findViewById(R.id.ll_ewm);
        mll_head = (LinearLayout) findViewById(R.id.ll_phead);
        mll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_shop_local = findViewById(R.id.ll_shop_local);
        tv_shop_local = findViewById(R.id.tv_shop_local);
        ll_shop_local.setOnClickListener(this);
        mll_sex.setOnClickListener(this);
        mll_wewm.setOnClickListener(this);
        mll_head.setOnClickListener(this);
        mll_head.setFocusable(false);
        // The save button is the top bar's right text view. Its margins and padding are converted
        // from dp so it looks like a rounded button.
        mBj = topBar.getTv_right();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBj.getLayoutParams();
        params.rightMargin = AppTools.dip2px(this, 10);
        params.topMargin = AppTools.dip2px(this, 8);
        params.bottomMargin = AppTools.dip2px(this, 8);
        mBj.setLayoutParams(params);
        mBj.setPadding(AppTools.dip2px(this, 10), AppTools.dip2px(this, 5), AppTools.dip2px(this, 10), AppTools.dip2px(this, 5));
        mBj.setText("保存");
        // The button starts disabled, and only the watchers or a head edit turn it on through
        // showSaveButton.
        mBj.setClickable(false);
        mBj.setBackgroundResource(R.drawable.bg_corner_gray);
        mBj.setOnClickListener(this);
        mHead = (RoundedImageView) findViewById(R.id.iv_phead);
        mHead.setOnClickListener(this);
        tv_pnc = (TextView) findViewById(R.id.tv_pnc);
        tv_accountName = (TextView) findViewById(R.id.tv_accountName);
        tv_local = (TextView) findViewById(R.id.tv_local);
        mSex = (TextView) findViewById(R.id.tv_pxb);
        mSex.setOnClickListener(this);
        et5 = (EditText) findViewById(R.id.tv_pjtdz);
        mNyr = (TextView) findViewById(R.id.tv_pcsny);
        et7 = (EditText) findViewById(R.id.tv_pyx);
        tv_gxqm = (TextView) findViewById(R.id.tv_gxqm);

        // Only the two free-text fields go in viewlist, so fFocusable and tFocusable lock and
        // unlock just these two.
        viewlist = new ArrayList<View>();
        viewlist.add(et5);
        viewlist.add(et7);
        findViewById(R.id.ll_accountName).setOnClickListener(this);
        findViewById(R.id.ll_moreInfo).setOnClickListener(this);
        mSex.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Sex is sent as a code: 男 becomes "0", 女 becomes "1", and any other text sends
                // nothing.
                String sex = null;
                if (arg0.toString().equals("男")) {
                    sex = "0";
                } else if (arg0.toString().equals("女")) {
                    sex = "1";
                }
                if (sex != null && personalBean != null && personalBean.getSex() != null && !sex.equals(personalBean.getSex())) {
                    key = "sex";
                    value = sex;
                    editPersonal();
                }
            }
        });
        et5.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The comparison is made on trimmed text, so trailing spaces alone do not count as
                // an edit. Example: loaded "Main St" and typed "Main St " gives false.
                boolean isModify = personalBean != null && personalBean.getHomeaddr() != null
                        && !personalBean.getHomeaddr().equals(arg0.toString().trim());
                editMap.put(R.id.tv_pjtdz, isModify);
                showSaveButton();
            }
        });
        et7.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Works like the home address watcher: the flag stays false while the trimmed
                // email matches the loaded value, or when either the bean or its email is null.
                boolean isModify = personalBean != null && personalBean.getEmail() != null
                        && !personalBean.getEmail().equals(arg0.toString().trim());
                editMap.put(R.id.tv_pyx, isModify);
                showSaveButton();
            }
        });
        tv_gxqm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The signature flag can turn on the save button, but editPersonal adds no
                // signature field; signature edits go through PersonalTextEditActivity and come
                // back through onDataChange.
                boolean isModify = personalBean != null && personalBean.getSignatures() != null
                        && !personalBean.getSignatures().equals(arg0.toString().trim());
                editMap.put(R.id.tv_gxqm, isModify);
                showSaveButton();
            }
        });
        // Viewing someone else's profile while logged in is the only case that disables editing.
        // With no login id, flag stays true.
        if (!AppTools.isEmptyString(AppTools.getLoginId())) {
            if (userId.equals(AppTools.getLoginId())) {
                flag = true;
            } else {
                mBj.setVisibility(View.GONE);
                flag = false;
            }
        } else {
            flag = true;
        }
        if (!flag) {
            fFocusable();
        }

        hideIM(viewlist.get(0));

    }

    /**
     * Stops the edit texts from taking focus in any way and closes the soft keyboard.
     */
    private void fFocusable() {
        for (int i = 0; i < viewlist.size(); i++) {
            viewlist.get(i).setFocusable(false);
            viewlist.get(i).setFocusableInTouchMode(false);
        }
        hideIM(viewlist.get(0));
    }

    /**
     * Undoes fFocusable: it makes the fields focusable, focuses the first one and asks the
     * keyboard to show for it.
     */
    private void tFocusable() {
        for (int i = 0; i < viewlist.size(); i++) {
            viewlist.get(i).setFocusable(true);
            viewlist.get(i).setFocusableInTouchMode(true);
        }
        viewlist.get(0).requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(viewlist.get(0), InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(final View v) {
        // The top bar's back image finishes the activity, whatever edits are pending.
        if (v.getId() == topBar.getIv_left().getId()) {
            finish();
        } else {
            switch (v.getId()) {
                case R.id.iv_phead:
                    if (v.getTag(R.id.tag_image_url) != null && v.getTag(R.id.tag_image_url) instanceof String) {
                        String imageUrl = (String) v.getTag(R.id.tag_image_url);
                        startActivityForResult(new Intent(this, EditHeadActivity.class).putExtra("imageUrl", imageUrl).putExtra("personal", true), REQUESTCODE_EDIT_HEAD_PORTRAIT);
                    }
                    break;
                case R.id.ll_phead:
                    if (flag) {
                        // Starts picking a picture through the upload fragment; the result comes
                        // back through the onBlankUpload callbacks below.
                        mUploadFragment.addPicture();
                    }
                    break;
                case R.id.ll_pnc:
                    if (personalBean != null) {
                        // The nickname editor reports its result through the
                        // tags_personal_change_info event, not through an activity result.
                        startActivity(new Intent(this, PersonalTextEditActivity.class)
                                .putExtra("userid", personalBean.getUserid())
                                .putExtra("type", PersonalTextEditActivity.TYPE_EDIT_NAME)
                                .putExtra("text", personalBean.getName()));
                    }
                    break;
                case R.id.ll_accountName:
                    // The account name editor opens only while the account name is still empty.
                    if (personalBean != null && AppTools.isEmptyString(personalBean.getAccount_name())) {
                        Intent intent = ChangeNameActivity.obtainIntent(this);
                        startActivityForResult(intent, 101);
                    }
                    break;
                case R.id.ll_pcsny:
                    if (flag && personalBean != null) {
                        // Request code 101 makes onActivityResult reload the whole profile when
                        // this screen returns a result other than canceled.
                        startActivityForResult(new Intent(this, PinfoSelectBirthdayActivity.class)
                                .putExtra("userid", personalBean.getUserid())
                                .putExtra("birthday", personalBean.getBirthday())
                                .putExtra("age", personalBean.getAge()), 101);
                    }
                    break;
                case R.id.ll_local:
                    if (personalBean != null) {
                        startActivityForResult(new Intent(this, PinfoSelectAddrActivity.class)
                                .putExtra("userid", personalBean.getUserid())
                                .putExtra("type", 0)
                                .putExtra("address", personalBean.getLocal()), 101);
                    }
                    break;
                case R.id.ll_gxqm:
                    if (personalBean != null) {
                        startActivity(new Intent(this, PersonalTextEditActivity.class)
                                .putExtra("userid", personalBean.getUserid())
                                .putExtra("type", PersonalTextEditActivity.TYPE_EDIT_USER_NOTE)
                                .putExtra("text", personalBean.getSignatures()));
                    }
                    break;
                case R.id.tv_psj:
                    if (flag) {
                        Intent intent = new Intent(this,
                                Mine_activity_ShopDetailsChangePhone.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("phones", phones);
                        startActivityForResult(intent, 22);
                    }
                    break;
                case R.id.ll_moreInfo:
                    startActivityForResult(new Intent(this, PersonInfoMoreActivity.class)
                            .putExtra("personalBean", personalBean), 101);
                    break;
                case R.id.tv_pxb:
                    if (flag) {
                        hideIM(mSex);
                        // A null text or "男" preselects index 0; any other text, empty included,
                        // preselects index 1.
                        int position = mSex.getText() == null || mSex.getText().toString().trim().equals("男") ? 0 : 1;
                        new AlertDialog.Builder(this).setSingleChoiceItems(sexstr,
                                position, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Setting the text fires the sex watcher, which sends the
                                        // change right away when it differs from the loaded code.
                                        mSex.setText(sexstr[which]);
                                        PersonalBean bean = new PersonalBean();
                                        bean.setSex(sexstr[which]);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    break;
                case R.id.ll_ewm:
                    if (personalBean != null) {
                        Intent intent = new Intent(this,
                                Mine_activity_EWMActivity.class);
                        intent.putExtra("userId", userId);
                        Bundle bundle = new Bundle();
                        bundle.putString("nc", phones);
                        bundle.putString("code", "friendcode");
                        bundle.putString("logo", personalBean.getPhotourl());
                        bundle.putString("title", getUserName(personalBean));
                        // Code "0" maps to 男, "1" to 女 and anything else to empty text. A null sex
                        // throws inside the try, and the catch leaves the default 男.
                        String sex = "男";
                        try {
                            if (personalBean.getSex().equals("0")) {
                                sex = "男";
                            } else if (personalBean.getSex().equals("1")) {
                                sex = "女";
                            } else {
                                sex = "";
                            }
                        } catch (Exception e) {
                        }
                        bundle.putString(
                                "content",
                                "性别:" + sex + "\n生日:"
                                        + personalBean.getBirthday() + "\n所在地:"
                                        + personalBean.getCzaddr());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_right:
                    // Without a network nothing is sent and the pending flags stay set.
                    if (!AppTools.checkNetworkEnable(this)) {
                        AppTools.showToast(getApplicationContext(),
                                getString(R.string.connect_to_the_network));
                        return;
                    }
                    editPersonal();
                    break;
                case R.id.ll_shop_local:
                    // On Android 11 and later, location services must be on first; if they are
                    // off, the system location settings open instead of the permission request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        LocationManager LocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        if (!LocationManager.isLocationEnabled())
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                         else requestLocationPermission();

                    } else {
                        requestLocationPermission();
                    }


                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the current store's basic info. The store id is sent only when Home.storid is a
     * non-empty integer string, and the params go through Util.generateKey before posting.
     */
    private void storeInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (!AppTools.isEmptyString(Home.storid) && AppTools.isInteger(Home.storid)) {
            params.put("storeid", Home.storid);
        }
        String url = Constants_ShopDetail.storeInfo;
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        AppTools.showToast(Mine_activity_PersonalActivity.this,
                                "获取基本信息失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the activity is closing; returning early
                        // avoids writing to views that are being torn down.
                        if (isFinishing()) {
                            return;
                        }
                        gson = new Gson();
                        shopDetailBaseInfoResponse = gson.fromJson(response, new TypeToken<ShopDetailBaseInfoResponse>() {
                        }.getType());
                        // A reply with no meta is dropped silently. A non-200 code shows the
                        // server's desc text.
                        if (shopDetailBaseInfoResponse != null && shopDetailBaseInfoResponse.meta != null) {
                            if (shopDetailBaseInfoResponse.meta.code == 200) {
                                if (shopDetailBaseInfoResponse.body != null) {
                                    tv_shop_local.setText(shopDetailBaseInfoResponse.body.getAddress());
                                }
                            } else {
                                AppTools.showToast(Mine_activity_PersonalActivity.this, shopDetailBaseInfoResponse.meta.desc);
                            }
                        }
                    }
                }, params);
    }

    /**
     * Closes the soft keyboard for the view's window. It does nothing when the view is not yet
     * attached and has no window token, and any exception is swallowed.
     */
    private void hideIM(View edt) {
        try {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder windowToken = edt.getWindowToken();
            if (windowToken != null) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Receives the new value from PersonalTextEditActivity. The bean is updated before the text,
     * so the signature watcher compares equal and leaves its flag false.
     */
    @Subscriber(tag = "tags_personal_change_info")
    public void onDataChange(PersonalDataChangeEvent event) {
        switch (event.getEditType()) {
            case PersonalTextEditActivity.TYPE_EDIT_NAME://修改昵称

                if (personalBean != null) {
                    personalBean.setName(event.getValue());
                    tv_pnc.setText(event.getValue());
                }
                break;
            case PersonalTextEditActivity.TYPE_EDIT_USER_NOTE://修改签名

                if (personalBean != null) {
                    personalBean.setSignatures(event.getValue());
                    tv_gxqm.setText(event.getValue());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every result other than RESULT_CANCELED, including custom codes, is handled.
        if (resultCode != RESULT_CANCELED) {
            // These are startActivityForResult request codes, not permission request codes.
            switch (requestCode) {
                case REQUESTCODE_EDIT_HEAD_PORTRAIT:
                    // The head editor returns both the uploaded URL and a local path. The local
                    // file is previewed at once, and the URL is held as the photo value until Save
                    // is pressed.
                    if (intent != null) {
                        alyAddr = intent.getStringExtra("alyAddr");
                        imagePath = intent.getStringExtra("imagePath");
                        if (!StringUtil.isEmpty(imagePath)) {
                            ImageLoader.getInstance().displayImage("file://" + imagePath, mHead, mHeadImageOption);
                            mHead.setTag(R.id.tag_image_url, "file://" + imagePath);
                        }
                        // Marking iv_phead as modified turns Save on even when alyAddr is null; in
                        // that case editPersonal sends only the address and email fields that are
                        // flagged.
                        editMap.put(R.id.iv_phead, true);
                        showSaveButton();
                        key = "photo";
                        value = alyAddr;
                    }
                    break;
                case 101:
                    // Any return from birthday, location, account name or more-info screens
                    // refetches the profile, which also clears all edit flags.
                    new PersonalTask().executeOnExecutor(
                            SettingUtil.FULL_TASK_EXECUTOR, new String[]{});
                    break;
                case 123:
                    if (intent != null) {
                        Bundle bundle = intent.getExtras();
                        // The result bundle is read with getExtras, and only the day value is
                        // shown; nothing is sent to the server here.
                        String birthday = bundle.getString("day");
                        mNyr.setText(birthday);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBlankUploadChoose(String path) {
        this.imagePath = path;
        showLoadingDialog(true);
    }

    @Override
    public void onBlankUploadProgress(int progress, String path) {
        // Shows upload progress as a percentage, for example 40 becomes "40%".
        setLoadingText(progress + "%");
    }

    @Override
    public void onBlankUpploadSuccess(String fileurl, String oldPath) {
        // The avatar URL is sent immediately instead of waiting for Save. Any flagged address or
        // email goes out in the same request.
        this.alyAddr = fileurl;
        key = "photo";
        value = alyAddr;
        editPersonal();
        showLoadingDialog(false);
    }

    @Override
    public void onBlankUpploadFail(String path) {
        showLoadingDialog(false);
        ToastUtil.show("头像上传失败");
    }

    /**
     * Sends the single field held in key and value, and the home address and email when they
     * differ from the loaded profile, together with userid. Nothing is sent when there is neither.
     * A 200 reply reloads the profile through PersonalTask, and the server's desc is toasted
     * whatever the code.
     */
    private void editPersonal() {
        // && binds tighter than ||, so the request goes out when key and value are both non-empty,
        // or when any edit flag is set. Example: key=photo, value empty, email flagged sends
        // userid and email only.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) || checkSave()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", userId);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
            // Boolean.TRUE.equals treats a missing entry, for ids never put, as not modified.
            if (Boolean.TRUE.equals(editMap.get(R.id.tv_pjtdz))) {
                params.put("homeaddr", et5.getText().toString().trim());
            }
            if (Boolean.TRUE.equals(editMap.get(R.id.tv_pyx))) {
                params.put("email", et7.getText().toString().trim());
            }
            Util.generateKey(params);
            Log.d("=====params=====", "Request params: " + params.toString());
            OkHttpClientManager.postAsyn(Constants.PersonInfoEdit,
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {

                            // A failed request only closes the loading dialog; the pending flags
                            // and the key/value pair stay as they were.
                            if (loading != null) {
                                loading.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(final String response) {

                            if (loading != null) {
                                loading.dismiss();
                            }
                            Gson gson = new Gson();
                            try {
                                // Only the meta object is parsed. JSON or Gson failures are
                                // printed and otherwise ignored.
                                JSONObject obj = new JSONObject(response);
                                String meta = obj.optString("meta");
                                ResponMetaBean respon = gson.fromJson(meta,
                                        ResponMetaBean.class);
                                if (respon != null) {
                                    if (respon.getCode() == 200) {
                                        mll_head.setFocusable(false);
                                        // For one's own profile, the cached user info, chat caches
                                        // and friend entry are refreshed, so the other screens
                                        // pick up the new name and photo.
                                        if (AppTools.getLoginId().equals(userId)) {
                                            if (!AppTools.isEmptyString(imagePath)) {
                                                userBean.setPhoto("file://" + imagePath);
                                                mHead.setTag(R.id.tag_image_url, "file://" + imagePath);
                                            }
                                            // Name and phone come from the bean loaded before this
                                            // save, because the reload below has not run yet.
                                            userBean.setUsername(personalBean.getName());
                                            userBean.setTelephone(personalBean.getPhone());
                                            String ownerUserId = AppTools.getLoginId();
                                            if (!TextUtils.isEmpty(ownerUserId)) {
                                                ChatCacheUtil.getInstance().clearCachePhoto(null, ownerUserId);
                                                ChatCacheUtil.getInstance().clearCacheName(null, ownerUserId);
                                                ChatCacheUtil.getInstance().clearCacheStoreName(null, ownerUserId);
                                                ChatDBUtils.getInstance().deleteFriendsItem(String.valueOf(ownerUserId));
                                            }
                                            // Listeners on update_personal_info get an empty
                                            // string as payload; the tag alone signals the change.
                                            EventBus.getDefault().post("", "update_personal_info");
                                            RoyalApplication.getInstance()
                                                    .setUserInfoBean(userBean);
                                        }
                                        // Reloading refreshes every view and resets editMap, which
                                        // turns Save back off through the watchers.
                                        new PersonalTask()
                                                .executeOnExecutor(
                                                        SettingUtil.FULL_TASK_EXECUTOR,
                                                        new String[]{});
                                    }
                                    AppTools.showToast(getApplicationContext(), respon.getDesc());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }, params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Asks for confirmation with the given text: OK runs editPersonal, and the other button leaves
     * the screen without saving.
     */
    private void showFinishDailog(String str) {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        View myview = LayoutInflater.from(this).inflate(R.layout.dialog_tv,
                null);
        TextView tv_tishi = (TextView) myview.findViewById(R.id.tv_tishi);
        tv_tishi.setText(str);
        myDialog = DialogUtil.createOkCancleDialog2(myview,
                Mine_activity_PersonalActivity.this, "提示", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        editPersonal();
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        finish();
                    }
                });
        myDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the avatar image at imagePath when the screen is destroyed.
        deleteFiles(imagePath);
    }

    /**
     * Deletes the file, then broadcasts a media scan for its URI so the media store can drop the
     * deleted image.
     */
    private void deleteFiles(String path) {
        File file = new File(path);
        file.delete();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Picks the first non-empty value in this order: name, username, account name, phone. It
     * returns an empty string when the bean is null or every value is empty.
     */
    private String getUserName(PersonalBean bean) {
        String name = "";
        if (bean == null) {
            return "";
        }
        if (!AppTools.isEmpty(bean.getName())) {
            name = bean.getName();
        } else if (!AppTools.isEmpty(bean.getUsername())) {
            name = bean.getUsername();
        } else if (!AppTools.isEmpty(bean.getAccount_name())) {
            name = bean.getAccount_name();
        } else if (!AppTools.isEmpty(bean.getPhone())) {
            name = bean.getPhone();
        }
        return name;
    }

    /**
     * Loads the profile of userId from personcenter.php (personinfoshow) on a background thread,
     * then fills every field on the main thread.
     */
    class PersonalTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> par_params = new LinkedHashMap<String, Object>();
            // home_userid and userid both carry the same id, the profile being viewed.
            par_params.put("home_userid", userId);
            par_params.put("userid", userId);

            String ret = SendPost.sendPostRequest(par_params,
                    new ArrayList<>(), "personcenter.php",
                    "personinfoshow", true);

            return ret;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loading != null) {
                loading.show();
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // If the activity is finishing, the result is dropped before any view or the dialog is
            // touched.
            if (isFinishing()) {
                return;
            }
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            try {
                // A UTF-8 byte order mark is stripped before parsing; a reply without a list
                // object leaves the views and the current bean unchanged.
                JSONObject json = new JSONObject(AppTools
                        .removeUtf8_BOM(result));
                if (!json.isNull("list")) {
                    // The bean is assigned before the views are filled, so the watchers fired by
                    // the setText calls below compare equal and record no edit.
                    personalBean = new PersonalBean(json.optJSONObject("list"));
                    String sex = "";
                    if (personalBean.getSex().equals("0")) {
                        sex = "男";
                    } else if (personalBean.getSex().equals("1")) {
                        sex = "女";
                    }
                    tv_pnc.setText(personalBean.getName());
                    tv_accountName.setText(personalBean.getAccount_name());
                    tv_local.setText(personalBean.getLocal());
                    mSex.setText(sex);
                    et5.setText(personalBean.getHomeaddr());
                    // The birthday row shows the age with a 岁 suffix; the birthday itself goes to
                    // PinfoSelectBirthdayActivity and to the QR screen.
                    mNyr.setText(personalBean.getAge() + "岁");
                    et7.setText(personalBean.getEmail());
                    tv_gxqm.setText(personalBean.getSignatures());
                    if (personalBean.getPhotourl() != null) {
                        alyAddr = personalBean.getPhotourl();
                        ImageLoader.getInstance().displayImage(personalBean.getPhotourl(), mHead, mHeadImageOption);
                        mHead.setTag(R.id.tag_image_url, personalBean.getPhotourl());
                    }

                    // All tracked ids are reset to false after the fields are filled, so a fresh
                    // load always starts with Save disabled.
                    editMap.put(R.id.tv_pnc, false);
                    editMap.put(R.id.tv_pxb, false);
                    editMap.put(R.id.tv_psj, false);
                    editMap.put(R.id.tv_pczdz, false);
                    editMap.put(R.id.tv_pjtdz, false);
                    editMap.put(R.id.tv_pcsny, false);
                    editMap.put(R.id.tv_pyx, false);
                    editMap.put(R.id.tv_pwxh, false);
                    editMap.put(R.id.tv_pqq, false);
                    editMap.put(R.id.tv_pbyxx, false);
                    editMap.put(R.id.tv_pgzdw, false);
                    editMap.put(R.id.tv_pzsxm, false);
                    editMap.put(R.id.tv_gxqm, false);
                    editMap.put(R.id.iv_phead, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This storage request code has the same value as the activity request code 101; permission
     * results and activity results arrive through separate callbacks.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Camera granted leads on to the storage check in the upload fragment; refused opens a
        // dialog pointing to the app's settings page.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限同意，用户体验弹窗消失
                PermissionPopupUtils.dismissPopup();
                mUploadFragment.checkStoragePermission();
            } else {
                //权限拒绝，用户体验弹窗消失
                PermissionPopupUtils.dismissPopup();
                showCameraPermissionAlertDialog();
            }
        } else if (requestCode == STORAGE_PERMISSION_REQUEST_CODE){
            // Storage granted continues picture picking in the fragment; refused opens the
            // settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionPopupUtils.dismissPopup();
                mUploadFragment.addPictures();
            } else {
                PermissionPopupUtils.dismissPopup();
                showPermissionAlertDialog();
            }
        } else if (requestCode == REQUEST_LOCATION_PERMISSION){
            // Location granted opens the shop address picker through intent(); refused only shows
            // a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获取定位权限成功，继续执行定位操作
                intent();
            } else {
                // 获取定位权限失败，提示用户并引导其去设置权限
                Toast.makeText(this, "请在系统设置中开启位置访问权限,否则影响一些功能使用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens this app's details page in system settings so the camera permission can be granted by
     * hand.
     */
    private void showCameraPermissionAlertDialog() {
        new AlertDialog.Builder(this)
                .setMessage("请授予相机权限，才能正常使用相机功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 在这里打开应用详情页面，让用户手动开启权限
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Same as the camera dialog, but the message asks for storage access for the photo album.
     */
    private void showPermissionAlertDialog() {
        new AlertDialog.Builder(this)
                .setMessage("请授予存储权限,才能正常使用相册图片")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 在这里打开应用详情页面，让用户手动开启权限
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * If fine location is already granted, it goes straight to the address picker; otherwise it
     * asks, and the answer comes back under REQUEST_LOCATION_PERMISSION.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            intent();
        } else {
            // 请求定位权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Reads shopDetailBaseInfoResponse.body, so it does nothing until storeInfo has returned a body. The
     * activity finishes right after launching, and onActivityResult has no case for 106.
     */
    private void intent(){
        if (shopDetailBaseInfoResponse == null || shopDetailBaseInfoResponse.body == null) {
            return;
        }
        // Passes the store's detailed address, province-city-area value and full address from the
        // loaded store info.
        startActivityForResult(new Intent(this, PinfoSelectActivity.class)
                .putExtra("detail_addr",shopDetailBaseInfoResponse.body.getDetail_addr())
                .putExtra("pca", shopDetailBaseInfoResponse.body.getPca())
                .putExtra("address",shopDetailBaseInfoResponse.body.getAddress()), 106);
        finish();
    }
}
