/*
 * Loads the store's certification data from the server when the screen is built, then shows it as
 * text and three photos. load sends a signed request built from the current store id and app
 * version. A reply with code 200 and a body stores that body in a field which showBody, onClick
 * and the repair screen all read, so every click is ignored until that reply arrives. Tapping a
 * photo opens a full-screen pager over the non-empty photos. The repair button hands the body to
 * ShopDetailRepairActivity, and a RESULT_OK return loads the data again.
 */
package com.normelin.royal.shopdetail.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.StoreCertificationRequest;
import com.normelin.royal.okhttpengine.response.StoreCertificationRespone;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.utils.HtmlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的认证：显示本店已通过的认证资料（商户名称、经营者、证件、营业执照号、联系人及证件照片）。
 * Photos open full screen; "补齐资料" opens the repair screen with the loaded data.
 */
public class ShopDetailCertificateActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvMerchantName;
    private TextView tvBusinessName;
    private TextView tvIdCard;
    private TextView tvLicense;
    private TextView tvStoreName;
    private TextView tvContact;
    private ImageView ivBusinessImg;
    private ImageView ivManager;
    private ImageView ivManagerBack;

    /**
     * Null until a reply with code 200 and a body arrives; each later successful load replaces it.
     */
    private StoreCertificationRespone.Body body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail_certificate);
        TopView topbar = (TopView) findViewById(R.id.topbar);
        // The caller chooses the title through the isTakeawayFlagKey extra; without that extra the
        // second title is used.
        topbar.setTitle(getIntent().getBooleanExtra("isTakeawayFlagKey", false) ? "门店认证" : "我的认证");
        tvMerchantName = (TextView) findViewById(R.id.tv_cert_merchant_name);
        tvBusinessName = (TextView) findViewById(R.id.tv_cert_business_name);
        tvIdCard = (TextView) findViewById(R.id.tv_cert_idcard);
        tvLicense = (TextView) findViewById(R.id.tv_cert_license);
        tvStoreName = (TextView) findViewById(R.id.tv_cert_store_name);
        tvContact = (TextView) findViewById(R.id.tv_cert_contact);
        ivBusinessImg = (ImageView) findViewById(R.id.iv_cert_businessimg);
        ivManager = (ImageView) findViewById(R.id.iv_cert_manager);
        ivManagerBack = (ImageView) findViewById(R.id.iv_cert_managerback);
        ivBusinessImg.setOnClickListener(this);
        ivManager.setOnClickListener(this);
        ivManagerBack.setOnClickListener(this);
        findViewById(R.id.btn_cert_repair).setOnClickListener(this);
        load();
    }

    /**
     * 获取认证信息
     */
    private void load() {
        StoreCertificationRequest request = new StoreCertificationRequest();
        // The store id is set only when Home.storid is a non-empty integer. Otherwise the request
        // keeps its own default, and that same value goes into the key.
        if (!AppTools.isEmptyString(Home.storid) && AppTools.isInteger(Home.storid)) {
            request.storeid = Integer.valueOf(Home.storid);
        }
        request.ver = "" + Constants_Register.VersionCode;
        request.dvt = "2";
        // The key is the MD5 of dvt, store id, version code and a constant suffix, in that order,
        // so it must be computed after those fields are set.
        request.key = MD5.getInstance().getMD5String("2" + request.storeid + Constants_Register.VersionCode + "SIGN_SALT_PLACEHOLDER");
        showMBaseWaitDialog();
        HttpRequestUtil.postAsyn(this, Constants_ShopDetail.improveStoreInfoDisplay, request, new IHttpRequestSuccess() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                closeMBaseWaitDialog();
                showToast(errorMessage);
            }

            @Override
            public void onResponse(String response) {
                closeMBaseWaitDialog();
                StoreCertificationRespone respone = new Gson().fromJson(response, new TypeToken<StoreCertificationRespone>() {
                }.getType());
                // Any other reply leaves the screen and body as they were, and no message is
                // shown.
                if (respone != null && respone.meta != null && respone.meta.code == 200 && respone.body != null) {
                    body = respone.body;
                    showBody();
                }
            }
        });
    }

    private void showBody() {
        HtmlUtil.setTextWithHtml(tvMerchantName, body.merchant_name);
        HtmlUtil.setTextWithHtml(tvBusinessName, body.business_name);
        tvIdCard.setText(maskIdCard(body.idname_txt));
        tvLicense.setText(body.person_business_txt);
        HtmlUtil.setTextWithHtml(tvStoreName, body.storename);
        // A null name or phone becomes empty text, so the field reads name, two spaces, phone.
        String contact = (body.contacter == null ? "" : body.contacter) + "  " + (body.contacter_phone == null ? "" : body.contacter_phone);
        HtmlUtil.setTextWithHtml(tvContact, contact);
        ImageLoader.getInstance().displayImage(body.businessimg, ivBusinessImg, ImageLoaderConfig.initDisplayOptions(2));
        ImageLoader.getInstance().displayImage(body.manager, ivManager, ImageLoaderConfig.initDisplayOptions(2));
        ImageLoader.getInstance().displayImage(body.managerback, ivManagerBack, ImageLoaderConfig.initDisplayOptions(2));
    }

    /**
     * 身份证号只显示首尾各 4 位
     */
    private String maskIdCard(String idCard) {
        // Null and values of eight characters or fewer are returned unchanged, because no middle
        // part would be left to hide. For an 18-character value such as 123456789012345678, the
        // loop writes ten stars, which gives 1234**********5678.
        if (idCard == null || idCard.length() <= 8) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        for (int i = 4; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first successful load do nothing, since every branch below reads body.
        if (body == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_cert_repair) {
            Intent intent = new Intent(this, ShopDetailRepairActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("storecertificationbody", body);
            intent.putExtras(bundle);
            intent.putExtra("isCompletingInfo", true);
            // onActivityResult checks for request code 101 before it reloads.
            startActivityForResult(intent, 101);
            return;
        }
        ArrayList<String> urls = new ArrayList<String>();
        String[] images = {body.businessimg, body.manager, body.managerback};
        int index = 0;
        // Any id other than the business image and the front photo is treated as the back photo.
        String clicked = id == R.id.iv_cert_businessimg ? body.businessimg
                : id == R.id.iv_cert_manager ? body.manager : body.managerback;
        // Empty URLs are skipped, so the index is the clicked photo's place among the remaining
        // photos. With an empty business image, tapping the front photo gives index 0. If two
        // photos share a URL, the later one sets the index.
        for (String url : images) {
            if (!AppTools.isEmptyString(url)) {
                if (url.equals(clicked)) {
                    index = urls.size();
                }
                urls.add(url);
            }
        }
        if (urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, index);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the repair screen refreshes the data; a cancelled return
        // keeps what is shown.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            load();
        }
    }
}
