/*
 * Shows a store's certification details received in an intent extra, lets the merchant edit them
 * and replace the license, ID-card and logo images, and resubmits everything in one multipart
 * post. initData reads the serialized body and runs initView only when it is present; initView
 * fills the fields, loads the stored image URLs and attaches the click handlers. A photo button
 * records its target slot in frontOrBack and opens a camera/gallery dialog, and onActivityResult
 * turns the returned picture into an UploadFileInfo keyed by that slot. setParam validates the
 * fields and starts CertificateTask, which signs three values, posts the text fields with every
 * collected file, and finishes with RESULT_OK when the server's meta code is "200".
 */
package com.normelin.royal.shopdetail.personal;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.request.ImproveStoreInfoRequest;
import com.normelin.royal.okhttpengine.response.StoreCertificationRespone;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * One onClick serves the page buttons and the dialog rows, dispatching on the clicked view's id.
 */
public class ShopDetailRepairActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_certification)
    TextView btn_certification;
    /**
     * Record passed in the "storecertificationbody" extra; when it is null initData returns early,
     * so no fields are filled and no click listeners are set.
     */
    StoreCertificationRespone.Body body;
    /**
     * A new dialog is built on every photo-button click; each of its rows dismisses it after
     * acting.
     */
    private Dialog dialog;
    /**
     * Created at the end of initView, so it stays null if the body is missing; the task checks for
     * null before showing or dismissing it.
     */
    LoadingDialog progress;
    private TextView pztxt, tptxt, qxtxt;
    /**
     * Local paths of the latest picture per slot, used for display; the upload reads paths from
     * listfiles instead.
     */
    private String frontimgpath, backimgpath, zhiimgpath;
    @BindView(R.id.img_enterprise_id_card_front)
    ImageView frontimg;
    @BindView(R.id.img_enterprise_id_card_back)
    ImageView backimg;
    @BindView(R.id.img_license)
    ImageView zhiimg;
    /**
     * File name handed to the camera at launch; saved in onSaveInstanceState and restored in
     * onCreate so a camera result (request 4) can still rebuild the path after the activity is
     * recreated.
     */
    private String logoPath, systemPhotoName = "";
    @BindView(R.id.iv_storeLogo)  ImageView iv_storeLogo;
    @BindView(R.id.layout_storeLogo)  RelativeLayout layout_storeLogo;
    @BindView(R.id.tv_introductTips) TextView tv_introductTips;
    @BindView(R.id.et_store_name)   EditText et_store_name;
    @BindView(R.id.et_store_regid) EditText et_store_regid;
    @BindView(R.id.et_store_phone) EditText et_store_phone;
    @BindView(R.id.et_store_operator) EditText et_store_operator;
    @BindView(R.id.et_store_contact) EditText et_store_contact;
    @BindView(R.id.et_store_actualname) EditText et_store_actualname;
    @BindView(R.id.et_store_idcard) EditText et_store_idcard;
    /**
     * Filled from the "dpflid" extra of a request-code 2 result.
     */
    private String fenleiid = "";


    /**
     * Copied from body in initView and used to prefill the fields; setParam reads the edit texts,
     * not these.
     */
    public String merchant_name;//商户名称
    public String person_business_txt;//注册号
    public String business_name;//经营者姓名
    public String idname_txt;//经营者身份证号

    @BindView(R.id.btn_photo0) Button btn_photo0;
    @BindView(R.id.btn_photo1) Button btn_photo1;
    @BindView(R.id.btn_photo2) Button btn_photo2;
    @BindView(R.id.btn_again) Button btn_again;
    @BindView(R.id.topbar) TopView topbar;
    @BindView(R.id.lyt_reg_ctf_aftertotal) LinearLayout lyt_reg_ctf_aftertotal;


    /**
     * Chosen slot for the next picture: onActivityResult maps 1, 2, 3, 4 to the upload keys
     * manager, managerback, businessimg and logo; with 0 no branch runs and the new entry keeps a
     * null path and key.
     */
    private int frontOrBack = 0;// 0没有 1manager 2managerback 3businessimg 4logo

    /**
     * Files to send, one per key because addUploadFileInfo drops an older entry with the same key;
     * list order becomes the order of the arrays passed to the upload call.
     */
    public List<UploadFileInfo> listfiles = new ArrayList<>();

    /**
     * Pairs a local file path with the form field name it is uploaded under.
     */
    class UploadFileInfo {
        String filePath;//文件路径
        String fileKey;//key
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout is set so the camera file name survives recreation while the
        // camera app was in front.
        if (savedInstanceState != null && savedInstanceState.getString("systemPhotoName") != null)
            systemPhotoName = savedInstanceState.getString("systemPhotoName");
        setContentView(R.layout.mine_activity_register_store_certification);
        ButterKnife.bind(this);
        initData();
    }

    public void initData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                body = (StoreCertificationRespone.Body) bundle.getSerializable("storecertificationbody");
            }
        }

        // Without a body the screen stays unfilled and inert, since initView is what attaches the
        // listeners.
        if(body == null){
            return;
        }
        initView();
    }

    public void initView() {
        topbar.setVisibility(View.VISIBLE);

        // When completing info, the retry button is hidden, the submit label becomes the submit
        // text and the title changes.
        boolean isCompletingInfo = getIntent().getBooleanExtra("isCompletingInfo", false);
        String title = "认证审核";
        if (isCompletingInfo){
            btn_again.setVisibility(View.GONE);
            btn_certification.setText("提交");
            title = "补齐资料";
        }
        setTitle(title);

        // Hides this block for both modes.
        lyt_reg_ctf_aftertotal.setVisibility(View.GONE);

        btn_certification.setOnClickListener(this);
        btn_again.setOnClickListener(this);
        layout_storeLogo.setOnClickListener(this);

        btn_photo0.setOnClickListener(this);
        btn_photo1.setOnClickListener(this);
        btn_photo2.setOnClickListener(this);




        merchant_name = body.merchant_name;
        person_business_txt = body.person_business_txt;
        business_name = body.business_name;
        idname_txt = body.idname_txt;

        et_store_name.setText(merchant_name);
        et_store_regid.setText(person_business_txt);
        et_store_operator.setText(business_name);
        et_store_idcard.setText(idname_txt);
        // 店铺信息
        et_store_actualname.setText(body.storename);
        et_store_contact.setText(body.contacter);
        et_store_phone.setText(body.contacter_phone);


        // Shows the stored server images; the logo view gets no server image here. A later pick
        // replaces each view's image with the local file.
        ImageLoader.getInstance().displayImage(body.businessimg, zhiimg, ImageLoaderConfig.initDisplayOptions(2));
        ImageLoader.getInstance().displayImage(body.manager, frontimg, ImageLoaderConfig.initDisplayOptions(2));
        ImageLoader.getInstance().displayImage(body.managerback, backimg, ImageLoaderConfig.initDisplayOptions(2));

        // Needs the bound edit texts, so it runs only after the body check passed.
        initEdFocusable();
        progress = new LoadingDialog(this, null);
    }

    /**
     * Builds a full-width bottom dialog with take-photo, pick and cancel rows, all routed to
     * onClick.
     */
    private void getDialogShow() {
        View dialogView = getLayoutInflater().inflate(R.layout.shezhitouxiang, null);
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pztxt = (TextView) dialogView.findViewById(R.id.txpztxt);
        tptxt = (TextView) dialogView.findViewById(R.id.txtptxt);
        qxtxt = (TextView) dialogView.findViewById(R.id.txqxtxt);
        pztxt.setOnClickListener(this);
        tptxt.setOnClickListener(this);
        qxtxt.setOnClickListener(this);

        Window mWindow = dialog.getWindow();
        mWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = 0;
        // Offsets the window vertically by the screen width in pixels, with full width and wrapped
        // height.
        lp.y = AppTools.getScreenWidth(this);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Applies the changed attributes to the window before showing.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts true on the "bus_reg_certificate_fail" EventBus tag for any subscriber registered
     * under it.
     */
    public void again() {
        EventBus.getDefault().post(true, "bus_reg_certificate_fail");
    }

    @Override
    public void onClick(View view) {
        // Photo buttons set the slot and then show the dialog, so the slot is already fixed when a
        // result arrives.
        int key = view.getId();
        switch (key) {
            case R.id.btn_again: //再次认证
                finish();
                break;
            case R.id.btn_certification: //认证
                setParam();
                break;
            case R.id.btn_photo0://营业执照
                frontOrBack = 3;
                getDialogShow();
                break;
            case R.id.btn_photo1://法人身份证(正面)
                frontOrBack = 1;
                getDialogShow();
                break;
            case R.id.btn_photo2://法人身份证(反面)
                frontOrBack = 2;
                getDialogShow();
                break;
            case R.id.layout_storeLogo:  //店铺Logo
                frontOrBack = 4;
                getDialogShow();
                break;
            case R.id.txpztxt://拍照
                // The name is generated and stored before the camera starts so request 4 can
                // locate the file written under Photo_PATH.
                AppTools.takePhoto(this, 4, (systemPhotoName = AppTools.systemPhotoName()));
                dialog.dismiss();
                break;
            case R.id.txqxtxt: //取消
                dialog.dismiss();
                break;
            case R.id.txtptxt://调用图片
                // Gallery pick over external images; the returned Uri is resolved to a path in
                // onActivityResult request 5.
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent2, 5);
                dialog.dismiss();
                break;
        }
    }

    /**
     * Checks the fields in screen order, toasts the first missing required one and returns without
     * sending; the registration number is optional. Text is trimmed, so "  Shop " is sent as
     * "Shop", while the phone is checked and sent untrimmed.
     */
    public void setParam() {
        ImproveStoreInfoRequest bean = new ImproveStoreInfoRequest();

        // body was checked in initData, so storeid is normally copied here.
        if (body != null) bean.storeid = body.storeid;

        if (AppTools.isEmptyString(et_store_name.getText().toString().trim())) {
            AppTools.showToast(this, "请输入商户名称!");
            return;
        }
        bean.merchant_name = et_store_name.getText().toString().trim();
        // Set only when non-blank, so the task can leave the field out of the post.
        if (!AppTools.isEmptyString(et_store_regid.getText().toString().trim())) {
            bean.person_business_txt = et_store_regid.getText().toString().trim();
        }
        if (AppTools.isEmptyString(et_store_operator.getText().toString().trim())) {
            AppTools.showToast(this, "请输入经营者姓名!");
            return;
        }
        bean.business_name = et_store_operator.getText().toString().trim();
        if (AppTools.isEmptyString(et_store_idcard.getText().toString().trim())) {
            AppTools.showToast(this, "请输入经营者身份证号!");
            return;
        }
        bean.idName_txt = et_store_idcard.getText().toString().trim();
        if (AppTools.isEmptyString(et_store_actualname.getText().toString().trim())) {
            AppTools.showToast(this, "请输入店铺名称!");
            return;
        }
        bean.storename = et_store_actualname.getText().toString().trim();
        if (AppTools.isEmptyString(et_store_contact.getText().toString().trim())) {
            AppTools.showToast(this, "请输入联系人!");
            return;
        }
        bean.contacter = et_store_contact.getText().toString().trim();
        if (AppTools.isEmptyString(et_store_phone.getText().toString())) {
            AppTools.showToast(this, "请输入联系电话!");
            return;
        }
        bean.contacter_phone = et_store_phone.getText().toString();
        // Fixed names equal to the upload keys; doInBackground does not put these three into the
        // map, as the files travel through listfiles.
        bean.businessimg = "businessimg";
        bean.manager = "manager";
        bean.managerback = "managerback";

        CertificateTask task = new CertificateTask(bean);
        // Runs on the shared executor from SettingUtil; the empty params array is ignored by
        // doInBackground.
        task.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new String[]{});
    }

    /**
     * Walks backwards so a removal never shifts an index still to be visited. Example: [manager,
     * logo] plus a new manager removes index 0, then appends, giving [logo, manager].
     * TextUtils.equals treats two null keys as equal.
     */
    public void addUploadFileInfo(UploadFileInfo info) {
        for (int i = listfiles.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(listfiles.get(i).fileKey, info.fileKey)) listfiles.remove(i);
        }
        listfiles.add(info);
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground builds and sends the
     * post off it, and onPostExecute parses the reply back on the UI thread.
     */
    private class CertificateTask extends AsyncTask<String, Void, String> {
        ImproveStoreInfoRequest bean;

        public CertificateTask(ImproveStoreInfoRequest bean) {
            this.bean = bean;
        }


        @Override
        protected String doInBackground(String... params) {

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("storeid", bean.storeid);
            paramMap.put("business_name", bean.business_name);
            paramMap.put("merchant_name", bean.merchant_name);
            // Signature is the MD5 of storeid, business_name and merchant_name concatenated with a
            // fixed suffix, sent as "key"; string concatenation renders a null storeid as "null",
            // and reordering the parts changes the signature.
            String sign = MD5.getInstance().getMD5String(bean.storeid + bean.business_name +
                    bean.merchant_name + "YOUR_SIGN_SALT");

            paramMap.put("key", sign);

            // Left out entirely when empty rather than sent blank.
            if (!TextUtils.isEmpty(bean.person_business_txt))
                paramMap.put("person_business_txt", bean.person_business_txt);
            paramMap.put("idName_txt", bean.idName_txt);
            paramMap.put("contacter", bean.contacter);
            paramMap.put("contacter_phone", bean.contacter_phone);
            paramMap.put("storename", bean.storename);

            // Version code and a fixed "dvt" value travel with every request.
            paramMap.put("ver", Constants_Register.VersionCode + "");
            paramMap.put("dvt", "2");

            // Parallel arrays: fps[i] is uploaded under keys[i]. An empty list gives zero-length
            // arrays, so only the text fields are sent.
            String[] fps = new String[listfiles.size()];
            String[] keys = new String[listfiles.size()];
            if (listfiles != null && listfiles.size() > 0) {
                for (int i = 0; i < listfiles.size(); i++) {
                    fps[i] = listfiles.get(i).filePath;
                    keys[i] = listfiles.get(i).fileKey;
                }
            }

            String url = Constants_ShopDetail.improveStoreInfo;
            Logger.t(getClass().getSimpleName()).d("url:" + url);
            Logger.t(getClass().getSimpleName()).d("paramMap:" + paramMap.toString());
            // The response body string goes to onPostExecute.
            return SendPost.sendPhotoPostRequest(fps, keys, url, paramMap, true);
        }

        @Override
        protected void onPostExecute(String result) {
            // Progress is dismissed first so it closes on every outcome below.
            super.onPostExecute(result);
            Logger.t(getClass().getSimpleName()).d("result:" + result);
            if (progress != null && progress.isShowing())
                progress.dismiss();
            // Only a reply that SignUtil accepts is parsed; anything else shows the failure toast.
            if (SignUtil.isSuccessful(result)) {
                try {
                    JSONObject retJson = new JSONObject(result);
                    JSONObject metaJson = retJson.getJSONObject("meta");
                    // A meta without a code shows nothing and leaves the screen open.
                    if (!metaJson.isNull("code")) {
                        String code = metaJson.getString("code");
                        // A missing "desc" throws JSONException and lands in the parse-failure
                        // toast.
                        String msg = metaJson.getString("desc");
                        Logger.t(getClass().getSimpleName()).d("check code:" + code + " msg:" + msg);
                        // Code "200" reports success and returns RESULT_OK to the caller; any
                        // other code shows the server's desc and keeps the form for another try.
                        if (code.equals("200")) {
                            AppTools.showToast(ShopDetailRepairActivity.this, "认证审核成功!");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            AppTools.showToast(ShopDetailRepairActivity.this, msg);
                        }
                    }
                } catch (JSONException e) {
                    AppTools.showToast(ShopDetailRepairActivity.this, "数据解析失败！");
                    e.printStackTrace();
                }
            } else {
                AppTools.showToast(ShopDetailRepairActivity.this, "注册失败！");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progress != null) progress.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name for the restore in onCreate.
        outState.putString("systemPhotoName", systemPhotoName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case 5:
                if (data != null) {
                    Uri mImageCaptureUri = data.getData();
                    UploadFileInfo uploadFileInfo = new UploadFileInfo();
                    if (frontOrBack == 1) {
                        frontimgpath = AppTools.photoLoactionPath(mImageCaptureUri, this);
                        uploadFileInfo.filePath = frontimgpath;
                        uploadFileInfo.fileKey = "manager";
                        ImageLoader.getInstance().displayImage("file://" + frontimgpath, frontimg,
                                ImageLoaderConfig.initDisplayOptions(2));
                    } else if (frontOrBack == 2) {
                        backimgpath = AppTools.photoLoactionPath(mImageCaptureUri, this);
                        uploadFileInfo.filePath = backimgpath;
                        uploadFileInfo.fileKey = "managerback";
                        ImageLoader.getInstance().displayImage("file://" + backimgpath, backimg,
                                ImageLoaderConfig.initDisplayOptions(2));
                    } else if (frontOrBack == 3) {
                        zhiimgpath = AppTools.photoLoactionPath(mImageCaptureUri, this);
                        uploadFileInfo.filePath = zhiimgpath;
                        uploadFileInfo.fileKey = "businessimg";
                        ImageLoader.getInstance().displayImage("file://" + zhiimgpath, zhiimg,
                                ImageLoaderConfig.initDisplayOptions(2));
                    } else if (frontOrBack == 4) {
                        logoPath = AppTools.photoLoactionPath(mImageCaptureUri, this);
                        uploadFileInfo.filePath = logoPath;
                        uploadFileInfo.fileKey = "logo";
                        ImageLoader.getInstance().displayImage("file://" + logoPath, iv_storeLogo,
                                ImageLoaderConfig.initDisplayOptions(2));
                    }
                    // Replaces any earlier file for the same key, so picking twice for one slot
                    // uploads only the second image.
                    addUploadFileInfo(uploadFileInfo);
                }
                break;
            case 4:
                try {
                    UploadFileInfo uploadFileInfo = new UploadFileInfo();
                    if (frontOrBack == 1) {
                        // The camera wrote to Photo_PATH plus the name given at launch, so the
                        // path is rebuilt rather than read from the intent, which may be null.
                        frontimgpath = Constants.Photo_PATH + systemPhotoName;
                        uploadFileInfo.filePath = frontimgpath;
                        uploadFileInfo.fileKey = "manager";
                        ImageLoader.getInstance().displayImage("file://" + frontimgpath, frontimg,
                                ImageLoaderConfig.initDisplayOptions(2));
                    } else if (frontOrBack == 2) {
                        backimgpath = Constants.Photo_PATH + systemPhotoName;
                        uploadFileInfo.filePath = backimgpath;
                        uploadFileInfo.fileKey = "managerback";
                        ImageLoader.getInstance().displayImage("file://" + backimgpath, backimg,
                                ImageLoaderConfig.initDisplayOptions(2));
                    } else if (frontOrBack == 3) {
                        zhiimgpath = Constants.Photo_PATH + systemPhotoName;
                        uploadFileInfo.filePath = zhiimgpath;
                        uploadFileInfo.fileKey = "businessimg";
                        ImageLoader.getInstance().displayImage("file://" + zhiimgpath, zhiimg,
                                ImageLoaderConfig.initDisplayOptions(2));
                    } else if (frontOrBack == 4) {
                        logoPath = Constants.Photo_PATH + systemPhotoName;
                        uploadFileInfo.filePath = logoPath;
                        uploadFileInfo.fileKey = "logo";
                        ImageLoader.getInstance().displayImage("file://" + logoPath, iv_storeLogo,
                                ImageLoaderConfig.initDisplayOptions(2));
                    }
                    // Any exception in this branch is caught and ignored, leaving earlier
                    // selections as they were.
                    addUploadFileInfo(uploadFileInfo);
                } catch (Exception e) {

                }
                break;
            case 2:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // Only this field changes; it has no effect on the displayed images or
                    // listfiles.
                    fenleiid = bundle.getString("dpflid");
                }
                break;
        }
    }

    /**
     * Each listener only turns on focusable-in-touch-mode for its own field on first touch and
     * returns false, so the EditText still handles the touch itself and places the cursor.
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
        et_store_regid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_regid.setFocusableInTouchMode(true);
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
}
