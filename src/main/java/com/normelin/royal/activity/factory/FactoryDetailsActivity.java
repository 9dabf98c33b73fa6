/*
 * Shows a read-only factory profile for the "factoryid" extra, fetched through FactoryApi from one
 * of two endpoints chosen by the "wolianFactory" extra. Each success callback returns early once
 * the activity is finishing, then fills the shared name, address, verification badge, phone and
 * rating views. The default endpoint also loads a logo and contact name. Tapping the location and
 * phone icons only shows a coming-soon toast. Both branches use setAddress, which shows a fixed
 * notice when the address is blank or "未填写".
 */
package com.normelin.royal.activity.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.FactoryChinaInfo;
import com.alrevex.bean.factories.FactoryChinaInfoResponse;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.bean.factories.FactoryDetailInfoReponse;
import com.alrevex.bean.factories.FactoryDetailInfoResultBody;

public class FactoryDetailsActivity extends BaseActivity {
    private TopView topbar;
    private String factoryId;
    private TextView factoryNameTextView;
    private TextView factoryAddressTextView;
    private TextView contacterTextView;
    private TextView contacterTelTextView;
    private ImageView factoryLogoImageView;
    private ImageView authoriedImageView;
    private ImageView frm_sd_shopaddr_img_location;
    private ImageView frm_sd_shopcontact_img_phone;
    private RatingBar ratingBar;
    private TextView ratingTextView;
    /**
     * True selects getFactoryInfo, false selects getChinaFactoryInfo.
     */
    private boolean wolianFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_info);
        factoryId = getIntent().getStringExtra("factoryid");
        // Defaults to true when the extra is absent.
        wolianFactory = getIntent().getBooleanExtra("wolianFactory", true);
        initView();
        initData();
    }

    private void initView() {
        initTopBar();
        factoryLogoImageView = (ImageView) findViewById(R.id.iv_factory_logo);
        authoriedImageView = (ImageView) findViewById(R.id.iv_authoried);
        factoryNameTextView = (TextView) findViewById(R.id.tv_factory_name);
        ratingTextView = (TextView) findViewById(R.id.tv_rating);
        factoryAddressTextView = (TextView) findViewById(R.id.tv_factory_address);
        contacterTextView = (TextView) findViewById(R.id.tv_contacter);
        contacterTelTextView = (TextView) findViewById(R.id.tv_contact_phone);
        frm_sd_shopaddr_img_location = (ImageView) findViewById(R.id.frm_sd_shopaddr_img_location);
        frm_sd_shopcontact_img_phone = (ImageView) findViewById(R.id.frm_sd_shopcontact_img_phone);
        frm_sd_shopcontact_img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("即将开放，敬请期待");
            }
        });
        frm_sd_shopaddr_img_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("即将开放，敬请期待");
            }
        });
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
    }

    private void initTopBar() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("工厂详情");
        topbar.getIv_right().setVisibility(View.GONE);
        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // An empty or missing id shows an error toast and sends no request, so the views keep
        // their layout defaults.
        if (TextUtils.isEmpty(factoryId)) {
            ToastUtil.show("数据错误");
            return;
        }
        if(wolianFactory) {
            FactoryApi.getFactoryInfo(factoryId, new BaseMetaCallBack<FactoryDetailInfoReponse>() {
                @Override
                public void onSuccess(FactoryDetailInfoReponse factoryDetailInfoReponse, int id) {
                    if (isFinishing()) {
                        return;
                    }
                    // A null body or detail is handled inside handlerEnterpriseRequest by
                    // returning without touching the views.
                    handlerEnterpriseRequest(factoryDetailInfoReponse.body);
                }

                @Override
                public void onError(int code, String msg, int id) {
                    ToastUtil.show(msg);
                }
            });
        }else {
            FactoryApi.getChinaFactoryInfo(factoryId, new BaseMetaCallBack<FactoryChinaInfoResponse>() {
                @Override
                public void onSuccess(FactoryChinaInfoResponse factoryDetailInfoReponse, int id) {
                    if (isFinishing()) {
                        return;
                    }
                    FactoryChinaInfo body = factoryDetailInfoReponse.body;
                    if(body == null) {
                        return;
                    }
                    // The "" + prefix makes the value a String, so a null name is shown as the
                    // text null.
                    factoryNameTextView.setText("" + body.getName());

                    setAddress(body.getAddress());
                    // This branch always shows the unverified badge, whatever the response holds.
                    authoriedImageView.setImageResource(R.drawable.home_unverified);

                    contacterTelTextView.setText("" + body.getTelphone());
                    // Both branches show a fixed rating of 5 and "10分", not a value from the
                    // response.
                    ratingBar.setRating(5);
                    ratingTextView.setText("10分");
                }

                @Override
                public void onError(int code, String msg, int id) {
                    if (isFinishing()) {
                        return;
                    }
                    ToastUtil.show("数据请求失败");
                }
            });
        }
    }

    private void handlerEnterpriseRequest(FactoryDetailInfoResultBody body) {
        if (body == null) {
            return;
        }
        // Every displayed field comes from this nested object, not from body itself.
        FactoryDetailInfoBean detailInfo = body.getDetailInfo();
        if (detailInfo == null) {
            return;
        }
        factoryNameTextView.setText("" + detailInfo.getFactory_name());
        if (!TextUtils.isEmpty(detailInfo.getLogo())) {
            // The logo loads only for a non-empty URL, using display option set 3; otherwise the
            // layout's image stays.
            ImageLoader.getInstance().displayImage(detailInfo.getLogo(), factoryLogoImageView, ImageLoaderConfig.initDisplayOptions(3), ImageLoaderConfig.getListner(3));
        }
        // The region prefix and street address are joined with no separator before the blank check
        // in setAddress.
        setAddress(detailInfo.getPca() + detailInfo.getAddress());
        // Status "1" or "2" counts as verified; any other value, including null, shows the
        // unverified badge, because equals is called on the literal.
        if ("1".equals(detailInfo.getApproval_status()) || "2".equals(detailInfo.getApproval_status())) {
            authoriedImageView.setImageResource(R.drawable.home_verified);
        } else {
            authoriedImageView.setImageResource(R.drawable.home_unverified);
        }
        contacterTextView.setText("" + detailInfo.getContacts());
        contacterTelTextView.setText("" + detailInfo.getContact_phone());
        ratingBar.setRating(5);
        ratingTextView.setText("10分");
    }

    /**
     * Empty, null and the literal "未填写" all map to the same "not published" notice; any other text
     * is shown as is.
     */
    private void setAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            if (address.equals("未填写")) {
                factoryAddressTextView.setText("工厂未公布详细地址");
            } else {
                factoryAddressTextView.setText(address);
            }
        } else {
            factoryAddressTextView.setText("工厂未公布详细地址");
        }
    }
}
