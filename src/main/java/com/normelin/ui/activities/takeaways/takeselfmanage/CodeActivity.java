/*
 * Manages table QR codes for the current store by listing them, adding one, deleting one and
 * showing a printable code card. onCreate binds the views and loads the list through
 * TakeawayApi.getCodeList, which refills the shared beanList that CodeListAdapter displays.
 * Confirm validates a numeric table number, and codeJson posts it as JSON via OkHttp together with
 * the store id and the optional member name, then reloads the list. The adapter's delete and check
 * callbacks pass a row position back. Delete sends an HTTP DELETE for that row's qrCodeId and
 * removes the row on success; check opens a dialog that encodes a store URL into a QR image and
 * can save the card to the gallery.
 */
package com.normelin.ui.activities.takeaways.takeselfmanage;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.CodeListAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.ImageUtils;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.util.AppStrUtil;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.beans.CodeBean;
import com.alrevex.bean.takeaway.beans.CodeData;
import com.alrevex.bean.takeaway.beans.CodeListBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;

import io.netty.util.internal.OneTimeTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CodeActivity extends BaseActivity implements View.OnClickListener, CodeListAdapter.OnDeleteClickListener, CodeListAdapter.OnCheckClickListener {


    private ImageView iv_left;
    private TextView tv_confirm;
    private EditText et_code_name;
    private EditText et_vip_name;
    private RecyclerView ryCodeList;
    private CodeListAdapter codeListAdapter;
    /**
     * Backing list owned by this activity and handed to CodeListAdapter; it is changed in place
     * (clear, addAll, remove) so that notifyDataSetChanged sees the new rows.
     */
    private List<CodeListBean.BodyBean> beanList = new ArrayList<>();
    /**
     * Table number last accepted by onClick; codeJson reads this field rather than the EditText,
     * so it must be set before codeJson runs.
     */
    private String codeName;
    private String storeid;
    private String vipName;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        initView();
        codeList();
    }

    private void initView() {
        // Store id is copied from the static Home.storid at creation and sent with new codes,
        // while codeList reads Home.storid again on each call.
        storeid = Home.storid;
        userid = AppTools.getUserId();
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        et_code_name = findViewById(R.id.et_code_name);
        et_vip_name = (EditText) findViewById(R.id.et_vip_name);
        // The confirm view id comes from the API module's R class, and onClick compares against
        // that same id.
        tv_confirm = (TextView) findViewById(com.alrevex.api.R.id.tv_confirm);
        ryCodeList = (RecyclerView) findViewById(R.id.ry_code_list);
        tv_confirm.setOnClickListener(this);
        ryCodeList.setOnClickListener(this);
        ryCodeList.setLayoutManager(new LinearLayoutManager(CodeActivity.this));
        // The activity is passed as the listener for both delete and check clicks.
        codeListAdapter = new CodeListAdapter(beanList, CodeActivity.this, this);
        ryCodeList.setAdapter(codeListAdapter);
        et_vip_name.addTextChangedListener(new TextWatcher() {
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

        et_code_name.addTextChangedListener(new TextWatcher() {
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
        if (v.getId() == com.alrevex.api.R.id.tv_confirm) {
            // The text is not trimmed before the empty and numeric checks.
            codeName = et_code_name.getText().toString();
            if (AppStrUtil.isEmpty(codeName)) {
                showToast("请输入桌位号码！如：1");
                return;
            }
            if (!AppStrUtil.isNumeric(codeName)) {
                showToast("输入座位号必须为纯数字！");
                return;
            } else {
                    codeJson();
            }
        } else if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    /**
     * Builds CodeData(storeid, codeName, vipName), serialises it with Gson and posts it as an
     * application/json body to the add-QR-code URL. OkHttp calls back off the main thread, so both
     * branches switch to the UI thread before touching views.
     */
    private void codeJson() {
        vipName = et_vip_name.getText().toString();
        String url = UrlContainer.getAddQrCode();

        CodeData codeData = new CodeData(storeid, codeName, vipName);
        Gson gson = new Gson();
        String json = gson.toJson(codeData);
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //MediaType  设置Content-Type 标头中包含的媒体类型值   json："application/json; charset=utf-8"
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        //RequestBody创建requestBody
        RequestBody body = RequestBody.create(mediaType, json);
        //Request
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        //创建call
        Call call = mOkHttpClient.newCall(request);
        //执行请求
        call.enqueue(new Callback() {
            //请求成功执行方法
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-successful HTTP status only closes the response, with no message and no
                // reload.
                if (response.isSuccessful()) {
                    String jsonStr = response.body().string();
                    Log.d("=====jsonStr=====", "response: " + jsonStr);
                    CodeBean codeBean = gson.fromJson(jsonStr, CodeBean.class);
                    // On meta code 200 the list is reloaded and the server's message is shown;
                    // other codes are dropped without feedback.
                    if (codeBean.getMeta().getCode() == 200) {
                        runOnUiThread(new OneTimeTask() {
                            @Override
                            public void run() {
                                codeList();
                                showToast(codeBean.getMeta().getMsg());
                            }
                        });
                    }
                } else {
                    response.close();
                }
            }

            //请求失败执行方法
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("添加失败，请检查网络！");
                        // The list is reloaded even after a network failure, so the screen shows
                        // whatever the server holds.
                        codeList();
                    }
                });
            }
        });
    }

    /**
     * Loads all codes for Home.storid. A non-empty body replaces beanList's contents, while an
     * empty or missing body keeps the previous rows and shows a no-data toast. A null response or
     * a meta code other than 200 returns without any update.
     */
    private void codeList() {
        TakeawayApi.getCodeList(Home.storid, new BaseMetaCallBack<CodeListBean>() {

            @Override
            public void onSuccess(CodeListBean baseMetaResponse, int id) {
                if (baseMetaResponse ==null || baseMetaResponse.meta.code != 200) return;
                List<CodeListBean.BodyBean> body = baseMetaResponse.getBody();
                if (body != null && !body.isEmpty()) {
                    if (!beanList.isEmpty()) {
                        beanList.clear();
                    }
                    beanList.addAll(body);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            codeListAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    showToast("暂无数据");
                }
            }

            @Override
            public void onError(int code, String msg, int serial) {
                showToast(msg);
            }
        }, this);
    }


    /**
     * 删除
     */
    private void deleteCode(int qrCodeId, int position) {

        OkHttpClient okHttpClient = new OkHttpClient();
        // The row to delete is named by a query parameter on the edit URL, e.g. qrCodeId 42 gives
        // "?id=42".
        String url = UrlContainer.getEditQrCode() + "?id=" + qrCodeId;
        Request request = new Request.Builder()
                .url(url)
                .delete()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("删除失败，请检查网络！");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonStr = response.body().string();
                    Log.d("=====jsonStr=====", "response: " + jsonStr);
                    Gson gson = new Gson();
                    CodeBean codeBean = gson.fromJson(jsonStr, CodeBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rows are removed only when the parsed response reports success;
                            // otherwise the list stays unchanged and nothing is shown.
                            if (!codeBean.isSuccess()) {
                                return;
                            }
                            // The position captured at tap time is used again after the request
                            // returns, and the element at that index is removed from beanList.
                            CodeListBean.BodyBean bodyBean1 = beanList.get(position);
                            beanList.remove(bodyBean1);
                            codeListAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    response.close();
                }
            }
        });

    }

    @Override
    public void onDeleteClick(int position) {
        // position indexes beanList directly; the adapter was built on the same list, so row order
        // matches.
        CodeListBean.BodyBean bodyBean = beanList.get(position);
        int qrCodeId = bodyBean.getQrCodeId();
        deleteCode(qrCodeId, position);
    }

    @Override
    public void onCheckClick(int position) {
        CodeListBean.BodyBean bodyBean = beanList.get(position);
        int qrCodeId = bodyBean.getQrCodeId();
        int shopId = bodyBean.getShopId();
        String tableNumber = bodyBean.getTableNumber();
        String logo = bodyBean.getLogo();
        String storeName = bodyBean.getStoreName();
        String qrCodeImage = bodyBean.getQrCodeImage();
                codeViewDialog(qrCodeId, shopId, tableNumber,logo,storeName,qrCodeImage);

    }

    /**
     * Shows a card with the store logo, name, table number and a QR image. Save snapshots the card
     * layout into a bitmap and writes it to the gallery through ImageUtils.
     */
    private void codeViewDialog(int qrCodeId, int shopId, String tableNumber, String logo, String storeName, String qrCodeImage) {

        View view = LayoutInflater.from(this).inflate(R.layout.layout_code_dialog, null, false);
        AlertDialog show = new AlertDialog.Builder(this).setView(view).create();
        TextView tv_shop_name = view.findViewById(R.id.tv_shop_name);
        ImageView iv_viewCode = view.findViewById(R.id.qr_code_image_view);
        ImageView iv_store_logo = view.findViewById(R.id.iv_code_store_logo);
        Button btn_save = view.findViewById(R.id.btn_save);
        TextView tv_codeName = view.findViewById(R.id.tv_code_name);
        TextView tv_table_number = view.findViewById(R.id.tv_table_number);
        LinearLayout layout_code_dialog = view.findViewById(R.id.layout_code_dialog);
        iv_viewCode.setOnClickListener(this);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture is posted to the view's message queue, so it runs after the click
                // handler returns rather than inside it.
                view.post(() -> {
                    //开启模式
                    layout_code_dialog.buildDrawingCache();
                    layout_code_dialog.setDrawingCacheEnabled(true);

                    Bitmap   todoBitmap = ImageUtils.testViewSnapshot(layout_code_dialog);
                    //保存 todoBitmap，系统相册
                    ImageUtils.saveBitmap(CodeActivity.this, todoBitmap);

                });
            }
        });


        Log.d("====logo====", "logo==" + logo);
        Glide.with(CodeActivity.this).load(logo).into(iv_store_logo);
        iv_store_logo.setVisibility(View.VISIBLE);
        tv_shop_name.setText(storeName);
        tv_table_number.setText("座位号:" + tableNumber);
        // A null qrCodeImage hides the label; any other value, even an empty one, is shown
        // prefixed with a dash.
        if (qrCodeImage == null) {
            tv_codeName.setVisibility(View.GONE);
        } else {
            tv_codeName.setVisibility(View.VISIBLE);
            tv_codeName.setText("-" + qrCodeImage);
        }
        // The base URL comes from saved settings under "store_url" and falls back to
        // QRCodeUrlConfigManager.STORE_URL when none is stored.
        String store_url = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
        // The user id is appended directly to the base, followed by the other parameters; user 7,
        // code 3, shop 5 and table 12 give base + "7&qrCodeId=3&shopId=5&tableNumber=12".
        String urlStr = store_url + userid + "&qrCodeId=" + qrCodeId + "&shopId=" + shopId + "&tableNumber=" + tableNumber;
        Log.d("====url=====", "url==" + urlStr);
        // EncoderTask encodes the URL at error-correction level H, the highest QR level, and
        // places the image in iv_viewCode.
        new EncoderTask(iv_viewCode, ErrorCorrectionLevel.H).execute(urlStr);
        show.show();
    }
}
