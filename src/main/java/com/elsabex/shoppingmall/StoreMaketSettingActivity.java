/*
 * Shows and edits a mall's settings for the store id passed in the intent. On create it loads the
 * logo, name and address through StoreMarketApi, switching between loading, content and error
 * states, and retries through the load-again listener. Row taps open editors for the name, brief
 * and address with startActivityForResult, plus the floor setup and QR share screens.
 * onActivityResult writes returned values into the cached storeMarketTypeBean so later editors
 * start from current values. A logo change goes through the embedded upload fragment: choose,
 * progress, then success or fail. The uploaded path is then sent to the server and, once accepted,
 * the chosen local file is shown.
 */
package com.elsabex.shoppingmall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.shopdetail.personal.ShopDetailChangeAddrActivity;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.normelin.ui.fragments.uploads.blanks.StoreMarketSettingBlankUploadFragment;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseLoadingTitleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.shoppingmall.StoreMarketTypeBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.PermissionPopupUtils;

import java.io.File;

import org.simple.eventbus.EventBus;

/**
 * 商场设置
 * 
 */
public class StoreMaketSettingActivity extends MBaseLoadingTitleActivity
        implements View.OnClickListener, AbstractBlankUploadFragment.BlankUploadFragemntCallback {
    /**
     * onRequestPermissionsResult compares against these permission request codes, so whatever
     * issues the requests must use the same values.
     */
    private final static int STORAGE_PERMISSION_REQUEST_CODE = 101;
    private final static int CAMERA_PERMISSION_REQUEST_CODE = 100;
    /**
     * Request codes for startActivityForResult; each editor has its own so onActivityResult can
     * tell the results apart.
     */
    private final static int StoreMakerName_Tag = 17;
    private final static int StoreMakerBrief_Tag = 18;
    private final static int StoreMakerAdress_Tag = 16;
    private ImageView ivStoreImg;
    private TextView tvStoreMaketName;
    private TextView tvStoreMaketBrief;
    private TextView tvStoreMaketAddress;

    private String storeid;
    /**
     * Set when the user picks a file in onBlankUploadChoose and read by setImageView after the
     * server accepts the new logo.
     */
    private String imagePath;
    private StoreMarketTypeBean storeMarketTypeBean;
    /**
     * Passed to the QR share screen; set from the loaded data and never changed by a rename
     * result.
     */
    private String marketName;
    private String marketLogo;// 商场logo
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.store_maket_setting_activity);
        // The layout must hold this fragment; the callback is registered before any row can be
        // tapped, so upload events reach this activity.
        mUploadFragment = (StoreMarketSettingBlankUploadFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_upload);
        mUploadFragment.setBlankUploadFragemntCallback(this);
        assignViews();
        setTitle("商场设置");
        // storeid must be read before initData, because the request uses it right away.
        if(getIntent() != null){
            storeid = getIntent().getStringExtra("store_id");
        }
        initData();
        // Only the address row needs this bean; that row stays inert while it is null.
        storeBean = RoyalApplication.getInstance().getUserStoreBean();
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                initData();
            }
        });
    }

    private void assignViews() {
        ivStoreImg = (ImageView) findViewById(R.id.iv_storeImg);
        tvStoreMaketName = (TextView) findViewById(R.id.tv_storeMaketName);
        tvStoreMaketBrief = (TextView) findViewById(R.id.tv_storeMaketBrief);
        tvStoreMaketAddress = (TextView) findViewById(R.id.tv_storeMaketAddress);
        findViewById(R.id.layout_storeMaketLogo).setOnClickListener(this);
        findViewById(R.id.layout_storeMaketName).setOnClickListener(this);
        findViewById(R.id.layout_storeMaketBrief).setOnClickListener(this);
        findViewById(R.id.layout_storeMaketFloor).setOnClickListener(this);
        findViewById(R.id.layout_storeMaketAddress).setOnClickListener(this);
        findViewById(R.id.layout_storeMaket_qr_code).setOnClickListener(this);
    }

    private void initData(){
        showLoaingState();
        // Each callback checks isFinishing first so no views are touched after the activity starts
        // closing.
        StoreMarketApi.getStoreMarketType(storeid, new BaseMetaCallBack<StoreMarketTypeBean>() {
            @Override
            public void onSuccess(StoreMarketTypeBean response, int id) {
                if(isFinishing())
                    return;
                // A response with no body counts as a failure and shows the error state, from
                // which loadAgain can retry.
                if(response.body != null){
                    showContentState();
                    storeMarketTypeBean = response;
                    // Logo and name are kept in fields so the QR share row can use them without
                    // another request.
                    marketLogo = response.body.marketLogo;
                    ImageLoader.getInstance().displayImage(response.body.marketLogo, ivStoreImg,StoreMaketSettingActivity.this.getImageOptions(R.drawable.default_business_head));
                    marketName = response.body.marketName;
                    if (!StringUtil.isBlank(response.body.marketName)){
                        tvStoreMaketName.setText(Html.fromHtml(response.body.marketName));
                    }
                    if (!StringUtil.isBlank(response.body.areaAddr)){
                        // The address is shown only when areaAddr is not blank, and it is joined
                        // to detailAddr with no separator; both are rendered as HTML.
                        tvStoreMaketAddress.setText(Html.fromHtml(response.body.areaAddr + response.body.detailAddr));
                    }
                }else {
                    showErrorState();
                }
            }
            @Override
            public void onError(int errorType, String errorMessage, int id) {
                if(isFinishing())
                    return;
                showErrorState();
            }
        });
    }
    private UserStoreBean storeBean = null;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_storeMaketLogo:
                // Starts the fragment's picture flow; results come back through the
                // BlankUploadFragemntCallback methods below.
                mUploadFragment.addPicture();
                break;
            case R.id.layout_storeMaketName:
                Intent intent_name = new Intent(this, StoreMaketNameSettingActivity.class);
                intent_name.putExtra("store_id", storeid);
                // The current name is prefilled only once data has loaded; before that the editor
                // opens empty.
                if (storeMarketTypeBean != null && storeMarketTypeBean.body != null){
                    intent_name.putExtra("StoreMarket_Name", storeMarketTypeBean.body.marketName);
                }
                // The returned name is handled in onActivityResult under StoreMakerName_Tag.
                startActivityForResult(intent_name,StoreMakerName_Tag);
                break;
            case R.id.layout_storeMaketBrief:
                Intent intent_brief = new Intent(this, StoreMaketBriefSettingActivity.class);
                intent_brief.putExtra("store_id", storeid);
                if (storeMarketTypeBean != null && storeMarketTypeBean.body != null){
                    intent_brief.putExtra("StoreMarket_Brief", storeMarketTypeBean.body.marketInformation);
                }
                startActivityForResult(intent_brief,StoreMakerBrief_Tag);
                break;
            case R.id.layout_storeMaketFloor:
                // The floor screen is started without a result, so nothing here changes when it
                // closes.
                Intent intent = new Intent(this, StoreFloorSettingActivity.class);
                intent.putExtra("store_id", storeid);
                startActivity(intent);
                break;
            case R.id.layout_storeMaketAddress:
                // Taps are ignored until both the mall data and the user store bean are available,
                // because the extras below read both.
                if (storeBean != null && storeMarketTypeBean != null && storeMarketTypeBean.body != null){
                    Intent intent_address = new Intent(this,ShopDetailChangeAddrActivity.class);
                    intent_address.putExtra("storeid", storeid);
                    intent_address.putExtra("pca", storeMarketTypeBean.body.areaAddr);
                    intent_address.putExtra("factoryid", FactoryCache.getFactoryid());
                    intent_address.putExtra("detail_addr", storeMarketTypeBean.body.detailAddr);
                    // The area id comes from the logged-in user's store bean, while the address
                    // parts come from the mall data.
                    intent_address.putExtra("areaid", storeBean.getAreaid());
                    startActivityForResult(intent_address,StoreMakerAdress_Tag);
                }
                break;
            case R.id.layout_storeMaket_qr_code:
                Bundle bundle = new Bundle();
                // Logo and name are added only when non-empty, so the share screen may get
                // neither; the store id is always put in.
                if (!com.alrevex.utils.StringUtil.isEmpty(marketLogo)){
                    bundle.putString("key_bundle_data_1", marketLogo);
                }
                if (!com.alrevex.utils.StringUtil.isEmpty(marketName)){
                    bundle.putString("key_bundle_data_2", marketName);
                }
                bundle.putString("key_store_id", storeid);
                intentInto(MallQRCodeShareActivity.class,bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, including the change event below.
        if (resultCode == RESULT_OK) {
            if(requestCode == StoreMakerName_Tag){
                if (data != null && data.hasExtra("StoreMarket_Name")) {
                        String storename = data.getStringExtra("StoreMarket_Name");
                        if (!StringUtil.isBlank(storename)){
                            tvStoreMaketName.setText(Html.fromHtml(storename));
                        }
                        if (storeMarketTypeBean != null && storeMarketTypeBean.body != null){
                            storeMarketTypeBean.body.marketName = storename;
                        }
                }
                // The change event is posted for any RESULT_OK name result, even when the extra is
                // missing or blank.
                EventBus.getDefault().post(new MBaseEvent(""), "tag_store_market_info_setting_change_success");
            }else if(requestCode == StoreMakerBrief_Tag){
                // The brief is only cached here, not shown on this screen, so the next brief
                // editor opens with the new text.
                if (data != null && data.hasExtra("StoreMarket_Brief")) {
                    String marketBrief = data.getStringExtra("StoreMarket_Brief");
                    if (storeMarketTypeBean != null && storeMarketTypeBean.body != null){
                        storeMarketTypeBean.body.marketInformation = marketBrief;
                    }
                }
            }else if(requestCode == StoreMakerAdress_Tag){
                if (data != null && data.hasExtra("detail_address")) {
                    String marketAddress = data.getStringExtra("detail_address");
                    if (storeMarketTypeBean != null && storeMarketTypeBean.body != null){
                        storeMarketTypeBean.body.detailAddr = marketAddress;
                        // The label is rebuilt from the cached areaAddr plus the new detail, set
                        // as plain text unlike the HTML used at load time.
                        tvStoreMaketAddress.setText(storeMarketTypeBean.body.areaAddr + marketAddress);
                    }
                }
            }
        }
    }

    private void uploadLogo(String marketLogo) {
        // A blank store id or path returns quietly; the loading dialog is already closed by then,
        // so nothing else happens.
        if(StringUtil.isBlank(storeid) || StringUtil.isBlank(marketLogo))
            return;
        StoreMarketApi.updateMarketLogo(storeid, marketLogo,
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse body, int id) {
                        // The event is posted before the isFinishing check, so listeners hear
                        // about the new logo even if this screen is closing.
                        EventBus.getDefault().post(new MBaseEvent(""), "tag_store_market_info_setting_change_success");
                        if(isFinishing())
                            return;
                        setImageView();
                        showToast("头像修改成功");
                    }

                    @Override
                    public void onError(int errorTyep, String response, int id) {
                        // On error the previously shown logo stays in place.
                        showToast("头像修改失败");
                    }
                });
    }

    private void setImageView() {
        marketLogo = "file://" + imagePath;
        ImageLoader.getInstance().displayImage("file://" + imagePath, ivStoreImg, getImageOptions(R.drawable.contact_photo));
    }

    // 删除图片
    private void deleteFiles(String fileName) {
        // Deletes the file only if it exists, then asks the media scanner to rescan that path so
        // the media index drops it; both scanner callbacks do nothing.
        File file = new File(fileName);
        if (file.exists()) { // 判断文件是否存在
            file.delete(); // 删除文件
            MediaScannerConnection.scanFile(this, new String[]{fileName}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        public void onMediaScannerConnected() {
                        }

                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }
    }

    /**
     * 商场logo
     */
    private StoreMarketSettingBlankUploadFragment mUploadFragment;

    @Override
    public void onBlankUploadChoose(String filePath) {
        // The path is kept for setImageView, which runs only after both the upload and the server
        // update succeed.
        imagePath = filePath;
        showLoadingDialog(true);
    }

    @Override
    public void onBlankUploadProgress(int cur, String fileName) {
        // cur is shown as a percentage, e.g. 45 becomes "45%".
        setLoadingText(cur + "%");
    }
    @Override
    public void onBlankUpploadSuccess(String path, String resultJson) {
        showLoadingDialog(false);
        // The dialog is closed before the server call, and the path returned by the upload is what
        // gets saved as the logo.
        uploadLogo(path);
    }

    @Override
    public void onBlankUpploadFail(String erroinfo) {
        showLoadingDialog(false);
        showToast("头像上传失败");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; an empty array, as when the request is
        // interrupted, falls into the denial branch. A camera grant moves on to the fragment's
        // storage check, and a storage grant opens the picker, so the flow runs camera, then
        // storage, then picker.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionPopupUtils.dismissPopup();
                mUploadFragment.checkStoragePermission();
            } else {
                PermissionPopupUtils.dismissPopup();
                showCameraPermissionAlertDialog();
            }
        } else if (requestCode == StoreMaketSettingActivity.STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionPopupUtils.dismissPopup();
                mUploadFragment.addPictures();
            } else {
                PermissionPopupUtils.dismissPopup();
                showPermissionAlertDialog();
            }
        }
    }

    private void showCameraPermissionAlertDialog() {
        // "去设置" opens this app's system details page through a package URI so the user can grant
        // the camera permission; cancel only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage("请授予相机权限，才能正常使用相机功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * Same as the camera dialog, but for storage access to album pictures.
     */
    private void showPermissionAlertDialog() {
        new AlertDialog.Builder(this)
                .setMessage("请授予存储权限,才能正常使用相册图片")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
