/*
 * Lets the user create a photo album with a cover image, or rename an existing album and change
 * its cover when launched with type "edit". The launching intent supplies the album id, title,
 * mode, cover URL and image id. A tap on the top-bar right text checks the name, then does one of
 * two things. In edit mode it posts an edit request on a plain thread and delivers the reply to
 * the handler as message 2. In new mode it runs uploadTask, which sends the cover file with the
 * form fields. Covers are chosen through a bottom dialog (camera or gallery) for new albums, or
 * through MineSelectPhotoActivity for edits, and onActivityResult stores the result in the fields
 * those requests read later.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MineNewPhotoActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_photoname;
    private LoadingDialog loading;
    /**
     * Request codes matched in onActivityResult; the cover picker used in edit mode is started
     * with the separate literal code 123.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private ImageView iv_clear, iv_pic;
    private LinearLayout ll_pic;
    /**
     * Album id, original title and mode ("edit" or "new"), all read from the launching intent;
     * type is dereferenced without a null check in several places, so callers must pass it.
     */
    private String picd, title, type;
    private String picurl;

    /**
     * Image id sent as the new cover in the edit request; replaced when the cover picker returns a
     * picid.
     */
    private String pimgid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera result can arrive after the activity was recreated, so the pending photo name
        // and chosen path come back from saved state; missing keys fall back to "".
        if (savedInstanceState != null) {
            imgPath = savedInstanceState.getString("imgPath", "");
            systemPhotoName = savedInstanceState.getString("systemPhotoName", "");
        }

        setContentView(R.layout.mine_activity_newphotoctivity);

        initView();
        initData();
    }
    /**
     * Local file path of the chosen cover for a new album; while it is empty, creating an album is
     * refused.
     */
    private String imgPath = "";

    // 保存图片名字
    private String systemPhotoName = "";
    /**
     * Reads the intent extras that initData and onClick depend on, so it must run before initData.
     */
    private void initView() {
        setTitle("新建相册");
        TextView tv_right = topBar.getTv_right();
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("新建");
        tv_right.setOnClickListener(this);
        Intent intent = getIntent();
        picd = intent.getStringExtra("picd");// 相册id
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        picurl = intent.getStringExtra("picurl");// 图片地址
        pimgid = intent.getStringExtra("pimgid");// 相册图片id
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        ll_pic.setOnClickListener(this);
        et_photoname = (EditText) findViewById(R.id.et_photoname);
        et_photoname.clearFocus();
    }
    private void initData() {
        loading = new LoadingDialog(MineNewPhotoActivity.this, null);
        // Edit mode prefills the cover and name and relabels the title and button; new mode keeps
        // the defaults set in initView.
        if (type.equals("edit")) {
            ImageLoader.getInstance().displayImage(picurl, iv_pic, ImageLoaderConfig.initDisplayOptions(2));
            et_photoname.setText(title);
            topBar.getTv_tital().setText("更换封面");
            topBar.getTv_right().setText("保存");
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty values are saved, matching the "" defaults used when restoring in
        // onCreate.
        if (!AppTools.isEmptyString(imgPath)) {
            outState.putString("imgPath", imgPath);
        }
        if (!AppTools.isEmptyString(systemPhotoName)) {
            outState.putString("systemPhotoName", systemPhotoName);
        }
    }
    private Dialog dialog;
    /**
     * Created on the main thread, so handleMessage runs there and can touch views; message 2
     * carries the raw response string from the edit thread. Any reply with a "message" field is
     * shown and closes the screen, while a parse failure or missing field shows a retry toast and
     * keeps it open.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    try {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        JSONObject json = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
                        Toast.makeText(MineNewPhotoActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppTools.showToast(MineNewPhotoActivity.this, "保存失败，请重试");
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent;
        // The top-bar button is matched by id before the switch because its id is not one of the
        // layout cases below.
        if (v.getId() == topBar.getTv_right().getId()) {// 右上角
            // The name is trimmed, so a whitespace-only name counts as empty.
            if (et_photoname.getText().toString().trim().equals("")) {
                Toast.makeText(this, "亲~请输入相册名", Toast.LENGTH_SHORT).show();
            } else {
                if (type.equals("edit")) {// 编辑
                    if (loading != null) {
                        loading.show();
                    }
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Signature is the MD5 of trimmed name + pimgid + picd + a fixed
                            // suffix, in that order; for name "Trip", pimgid "7" and picd "3" the
                            // hashed text begins "Trip73". Changing the order or the trimming
                            // changes the key.
                            String key = MD5.getInstance().getMD5String(
                                    et_photoname.getText().toString().trim() + pimgid + picd + "SIGN_SALT_PLACEHOLDER");
                            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                            params.add(new BasicNameValuePair("action", "editpcategory"));
                            params.add(new BasicNameValuePair("category_name", et_photoname.getText().toString()
                                    .trim()));
                            params.add(new BasicNameValuePair("pimgid", pimgid));
                            params.add(new BasicNameValuePair("pcid", picd));
                            params.add(new BasicNameValuePair("key", key));
                            // The blocking network call runs off the main thread; the reply is
                            // handed to the handler as what=2 so UI work happens there.
                            String json = MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl() + "personcenter.php", params);
                            Message msg = handler.obtainMessage(2, json);
                            handler.sendMessage(msg);
                        }
                    }).start();
                } else if (type.equals("new")) {// 新建
                    if (AppTools.isEmptyString(imgPath)) {
                        AppTools.showToast(MineNewPhotoActivity.this, "请先选择封面图片");
                        return;
                    }
                    // No arguments are passed because doInBackground reads the name and imgPath
                    // fields directly.
                    new uploadTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
                }
            }
        } else {
            switch (v.getId()) {
                case R.id.ll_pic:
                    // Edit mode picks an existing image from this album (request 123), while new
                    // mode offers camera or gallery through the bottom dialog.
                    if (type.equals("edit")) {
                        intent = new Intent(MineNewPhotoActivity.this, MineSelectPhotoActivity.class);
                        intent.putExtra("picd", picd);
                        startActivityForResult(intent, 123);
                    } else if (type.equals("new")) {
                        getDialogShow();
                    }
                    break;
                case R.id.iv_clear:
                    et_photoname.setText("");
                    break;
                // A fresh file name is generated and stored before capture, because the camera
                // result brings no path and onActivityResult rebuilds it from this name; these ids
                // belong to the dialog built in getDialogShow.
                case R.id.txpztxt:// 照相
                    systemPhotoName = AppTools.systemPhotoName();
                    AppTools.takePhoto(MineNewPhotoActivity.this, CAMERA_REQUEST_CODE, systemPhotoName);
                    dialog.dismiss();
                    break;
                case R.id.txtptxt:// 相册
                    // Gallery pick limited to image MIME types; the result is converted to a file
                    // path in onActivityResult.
                    intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, ALBUM_REQUEST_CODE);
                    dialog.dismiss();
                    break;
                case R.id.txqxtxt:// 取消
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result except a cancel is handled, including custom result codes from the picker.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case ALBUM_REQUEST_CODE:
                    if (data == null) {
                        return;
                    }
                    imgPath = AppTools.photoLoactionPath(data.getData(), this);
                    ImageLoader.getInstance().displayImage("file://" + imgPath, iv_pic, ImageLoaderConfig.initDisplayOptions(2));
                    break;
                case CAMERA_REQUEST_CODE:
                    try {
                        // The camera path is Constants.Photo_PATH plus the name generated in
                        // onClick or restored in onCreate.
                        imgPath = Constants.Photo_PATH + systemPhotoName;
                        ImageLoader.getInstance().displayImage("file://" + imgPath, iv_pic, ImageLoaderConfig.initDisplayOptions(2));
                    } catch (Exception e) {
                    }
                    break;
                case 123:
                    // The picker returns "picid" and "tpurl" extras; picid replaces pimgid so the
                    // next save sends the new cover.
                    Bundle bd = data.getExtras();
                    pimgid = bd.getString("picid");
                    ImageLoader.getInstance().displayImage(bd.getString("tpurl"), iv_pic, ImageLoaderConfig.initDisplayOptions(2));
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * onPreExecute shows the loading dialog on the main thread, doInBackground builds the signed
     * fields and uploads, and onPostExecute parses the reply on the main thread.
     */
    private class uploadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            // Signature is the MD5 of trimmed name + login user id + a fixed suffix, in that
            // order.
            String Md5key = MD5.getInstance().getMD5String(
                    et_photoname.getText().toString().trim() + AppTools.getLoginId() + "SIGN_SALT_PLACEHOLDER");
            paramMap.put("action", "addpcategory");
            paramMap.put("category_name", et_photoname.getText().toString().trim());
            paramMap.put("userid", AppTools.getLoginId());
            paramMap.put("key", Md5key);
            // The single cover file is sent under the field name "cover" together with the
            // parameter map.
            return SendPost.sendPhotoPostRequest(new String[]{imgPath}, new String[]{"cover"}, UrlContainer.getServerUrl() + "personcenter.php", paramMap, true);

        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            try {
                JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));
                // The server's message is shown whenever present, whether the request succeeded or
                // not.
                if (!json.isNull("message")) {
                    AppTools.showToast(getApplicationContext(), json.getString("message"));
                }
                // Only code "0" counts as success: the caller receives result code 100 with
                // state=success and the screen closes. Any other code leaves it open so the user
                // can retry.
                if (!json.isNull("code") && json.getString("code").equals("0")) {
                    Intent i = new Intent();
                    i.putExtra("state", "success");
                    MineNewPhotoActivity.this.setResult(100, i);
                    MineNewPhotoActivity.this.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppTools.showToast(getApplicationContext(), "新建失败，请重试");
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loading != null) {
                loading.show();
            }
        }

    }

    private TextView pztxt, tptxt, qxtxt;

    /**
     * Builds a new dialog on each call and stores it in the dialog field, which the three dialog
     * buttons in onClick dismiss.
     */
    private void getDialogShow() {
        View view = getLayoutInflater().inflate(R.layout.shezhitouxiang, null);
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pztxt = (TextView) view.findViewById(R.id.txpztxt);
        tptxt = (TextView) view.findViewById(R.id.txtptxt);
        qxtxt = (TextView) view.findViewById(R.id.txqxtxt);
        pztxt.setOnClickListener(this);
        tptxt.setOnClickListener(this);
        qxtxt.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // Setting y to the full screen height pushes the full-width dialog to the bottom edge.
        lp.y = dm.heightPixels; // 新位置Y坐标
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        // Applies the changed position and size to the dialog window before it is shown.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
