/*
 * Loads a takeaway goods record, validates the release form, submits it as a new or edited item,
 * and shows wheel dialogs for picking a category or tag. requestData and
 * takeAwayGoodsAddOrEditRequest run network calls and report back only through
 * OnGoodsInfoListener. saveGoodsInfo checks the form at once and returns a message, then builds a
 * BodyBean whose fields become the add or edit call's arguments. A zero-priced item is sent only
 * after the user confirms in a dialog. Each request is tagged with the helper itself, so destroy
 * can cancel those requests and drop the listener and context.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.AbstractWheelTextAdapter;
import com.normelin.ui.fragments.takeaways.TakeAwayGoodsReleaseUploadFragment;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.R;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryBean;
import com.alrevex.bean.takeaway.TakeAwayGoodsInfoResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsTagBean;
import com.alrevex.bean.takeaway.TakeAwaySpecificationBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * <p>
 * Description:外卖商品发布和编辑页Helper
 */
public class TakeAwayGoodsReleaseHelper {
    /**
     * Used to inflate and show every dialog here; destroy sets it to null, so the dialog methods
     * must be called before destroy.
     */
    private Context mContext;
    /**
     * Sole outlet for fetch and save results; it may be null, so every callback checks it before
     * use.
     */
    private OnGoodsInfoListener mInfoListener;

    public TakeAwayGoodsReleaseHelper(Context applicationContext,OnGoodsInfoListener listener) {
        mContext = applicationContext;
        mInfoListener = listener;
    }

    /**
     * 请求商品数据
     *
     * @param goodsId    商品id
     * @param isOldGoods 是否从商城老商品快捷发布
     */
    public void requestData(String goodsId, boolean isOldGoods) {

        // The flag only chooses which fetch endpoint is called; both callbacks behave the same.
        if (isOldGoods){
            // The helper is passed as the last argument, the same object destroy hands to cancel,
            // so a pending fetch can be cancelled with the page.
            TakeAwayGoodsManageApi.getTakeAwayOldGoodsInfo(goodsId,new BaseMetaCallBack<TakeAwayGoodsInfoResponse>() {
                @Override
                public void onSuccess(TakeAwayGoodsInfoResponse meta, int id) {
                    // A response without a body is dropped: the listener gets neither the success
                    // call nor the error call.
                    if (mInfoListener != null && meta.getBody() != null){
                        mInfoListener.onGetGoodsInfoSuccess(meta.getBody());
                    }
                }

                @Override
                public void onError(int meta, String url, int id) {
                    if (mInfoListener != null){
                        // The callback's String argument is forwarded unchanged as the error text.
                        mInfoListener.onGetGoodsInfoError(url);
                    }
                }
            },this);
        }else{
            TakeAwayGoodsManageApi.getTakeAwayGoodsInfo(goodsId,new BaseMetaCallBack<TakeAwayGoodsInfoResponse>() {
                @Override
                public void onSuccess(TakeAwayGoodsInfoResponse meta, int id) {
                    if (mInfoListener != null && meta.getBody() != null){
                        mInfoListener.onGetGoodsInfoSuccess(meta.getBody());
                    }
                }

                @Override
                public void onError(int meta, String url, int id) {
                    if (mInfoListener != null){
                        mInfoListener.onGetGoodsInfoError(url);
                    }
                }
            },this);
        }
    }

    /**
     * 保存商品数据
     *
     * @param goodsId                商品id
     * @param imageListBoxFragment   重要图片+重要图片视频+商品视频 图片盒子控件
     * @param etGoodsName            商品名称
     * @param etGoodsDesc            商品描述
     * @param selectedGoodsClassId   所属分类id
     * @param selectedGoodsTag       所属标签
     * @param goodsSpecList          规格数据集合
     * @param isOldGoods             是否从商城老商品快捷发布
     * @param goodsDetail            商品详情
     * @param videoUrl               商品视频
     * @param videoImg               商品视频封面
     * @param newCateFatherId        熟食专区下的大分类ID, 非熟食专区不传此参数
     * @param newCateId              熟食专区下的小分类ID, 非熟食专区不传此参数
     * @param yieldConcession        机构扣点比例
     * @param charityFund            公益金比例
     * @param povertyAlleviation     扶贫比例
     * @param exchangedCredit        兑换药积分发放比例
     * @return 校验失败的提示，校验通过返回空字符串
     */
    public String saveGoodsInfo(String canCopy,String goodsId, TakeAwayGoodsReleaseUploadFragment imageListBoxFragment, EditText etGoodsName, EditText etGoodsDesc, long selectedGoodsClassId, long selectedGoodsTag, ArrayList<TakeAwaySpecificationBean> goodsSpecList, boolean isOldGoods,String goodsDetail,String videoUrl,String videoImg, String newCateFatherId, String newCateId, String yieldConcession, String charityFund, String povertyAlleviation, String exchangedCredit) {

        // 验证开始
        if (!imageListBoxFragment.isAllUploaded()) {
            // Upload state is checked first; any non-empty return means nothing was sent and the
            // caller should show the text.
            return "图片正在上传，请稍等";
        }
        List<UploadImage> imageList = imageListBoxFragment.getImageList();
        // A null or empty image list fails here, so the image loop below always has a first image
        // for the main picture.
        if (imageList == null || imageList.size() == 0) {
            return "请选择商品图片";
        }
        // Zero is the "nothing chosen" value for the category id.
        if (selectedGoodsClassId == 0){
            return "请选择商品分类";
        }
        // Image 0 becomes the main picture and the rest are comma-joined; for images A, B, C this
        // gives mainPic = path(A) and moreImg = "path(B),path(C)", and a single image leaves
        // moreImg empty.
        StringBuffer goodsImgStringBuffer = new StringBuffer();
        String mainPicStr = "";

        int len = imageList.size();
        for (int i=0;i<len;i++){
            if (i == 0){
                mainPicStr = getUploadPath(imageList.get(i));
            }
            if (i>0){
                goodsImgStringBuffer.append(getUploadPath(imageList.get(i)));
                if (i<len-1){
                    goodsImgStringBuffer.append(",");
                }
            }
        }

        // Both video values go through the string overload, so a full http URL is reduced to its
        // path before saving.
        String videoUrlStr = getUploadPath(videoUrl);
        String videoImgStr = getUploadPath(videoImg);
        // The name is trimmed before the empty check, so surrounding spaces are never saved.
        String goodsName = etGoodsName.getText().toString().trim();
        if (StringUtil.isEmpty(goodsName)) {
            return "商品名称不能为空";
        }
        // The description is trimmed but not required.
        String goodsDesc = etGoodsDesc.getText().toString().trim();

        // 是否有0元商品
        boolean isHaveZeroGoods = false;
        // Each spec is checked in order and the first failure's message is returned. An empty list
        // passes this loop and is sent as an empty JSON array.
        for (TakeAwaySpecificationBean bean : goodsSpecList) {
            String specGoodsPriceStr = bean.getOfflinePrice();
            double specGoodsPrice = 0;
            if (StringUtil.isStrictEmpty(specGoodsPriceStr)) {
                return "请设置门市价";
            }
            String miumiPriceStr = bean.getUnitPrice();
            if (StringUtil.isStrictEmpty(miumiPriceStr)){
                return "请设置我连优惠价";
            }
            double miumiPrice = 0;
            // If either price fails to parse, both become 0. The zero rule or the price-order
            // check below then rejects the spec, so unparsable prices never pass.
            try {
                specGoodsPrice = Double.parseDouble(specGoodsPriceStr);
                miumiPrice = Double.parseDouble(miumiPriceStr);
            } catch (Exception e) {
                specGoodsPrice = 0;
                miumiPrice = 0;
            }
            // A zero offer price is allowed only on single-spec goods, and it only raises the flag
            // that leads to the confirmation dialog. With two or more specs, save stops here.
            if (miumiPrice == 0){
                if (goodsSpecList.size() > 1){
                    return "多规格商品不能设置0元";
                }else{
                    isHaveZeroGoods = true;

                }
            }


            // The offer price must be strictly lower than the store price. For example, store "10"
            // and offer "10" is rejected, and store "10" with offer "0" on one spec passes with
            // the zero flag set.
            if (miumiPrice >= specGoodsPrice) {
                return "我连优惠价需要小于门市价";
            }

        }

        // Specs are serialised in list order. If a put throws partway, that spec is not added to
        // the array.
        JSONArray array = new JSONArray();
        for (int i = 0; i < goodsSpecList.size(); i++) {
            JSONObject obj = new JSONObject();

            TakeAwaySpecificationBean bean = goodsSpecList.get(i);
            try {
                obj.put("speciName", bean.getSpeciName() == null ? "" : bean.getSpeciName());
                // Empty fee, coupon and price fields are sent as the string "0" rather than left
                // out.
                obj.put("mealBoxFare", StringUtil.isEmpty(bean.getMealBoxFare()) ? "0" : bean.getMealBoxFare());//餐盒费
                obj.put("coupons", StringUtil.isEmpty(bean.getCoupons()) ? "0" : bean.getCoupons());//礼券
                obj.put("unitPrice", StringUtil.isEmpty(bean.getUnitPrice()) ? "0" : bean.getUnitPrice());//我连优惠价
                obj.put("offlinePrice", StringUtil.isEmpty(bean.getOfflinePrice()) ? "0" : bean.getOfflinePrice());//门市价
                obj.put("inventory", bean.getInventory());//库存
                // A single spec with no name is forced to be the default spec (1); in every other
                // case the bean's own flag is sent.
                obj.put("isDefaultSpeci", StringUtil.isEmpty(bean.getSpeciName()) && goodsSpecList.size() == 1 ? 1 : bean.getIsDefaultSpeci());//是否为默认规格

                // The spec id key is written only when the bean has one.
                if (!StringUtil.isEmpty(bean.getGoodsspeciid()))
                    obj.put("goodsspeciid", bean.getGoodsspeciid());

                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        String speciJson = array.toString();
        // The bean only carries the collected values. takeAwayGoodsAddOrEditRequest reads them
        // back one by one as request arguments.
        TakeAwayGoodsInfoResponse.BodyBean bodyBean = new TakeAwayGoodsInfoResponse.BodyBean();
        bodyBean.setCanCopy(canCopy);
        bodyBean.setClassid(selectedGoodsClassId);
        bodyBean.setMainPic(mainPicStr);
        bodyBean.setGoodsName(goodsName);
        bodyBean.setGoodsDesc(goodsDesc);
        bodyBean.setGoodstagid(selectedGoodsTag);
        bodyBean.setSpeciJson(speciJson);
        bodyBean.videoUrl = videoUrlStr;
        bodyBean.goodsDetail = goodsDetail;
        bodyBean.videoImg = videoImgStr;
        bodyBean.moreImg = goodsImgStringBuffer.toString();
        bodyBean.setNewCateFatherid(newCateFatherId);
        bodyBean.setNewCateid(newCateId);
        bodyBean.setYield_concession(yieldConcession);
        bodyBean.setCharityFund(charityFund);
        bodyBean.setPovertyAlleviation(povertyAlleviation);
        bodyBean.setExchanged_credit(exchangedCredit);


        // When the zero flag is set, the request is sent only if the user confirms. Either way the
        // method returns at once.
        if (isHaveZeroGoods){//是否有0元的商品
            ZeroPriceGoodsConfirmDialog(goodsId, isOldGoods,bodyBean);
        }else{
            takeAwayGoodsAddOrEditRequest(goodsId, isOldGoods,bodyBean);
        }


        // An empty result means validation passed, not that the save finished. The outcome arrives
        // later through the listener.
        return "";
    }

    /**
     * 获取图片上传的地址
     *
     * @param uploadImage
     * @return
     */
    private String getUploadPath(UploadImage uploadImage) {

        String path = "";
        if (!StringUtil.isEmpty(uploadImage.getObjectKey())) {
            path = uploadImage.getObjectKey();
        } else {
            // The raw file path is set before the try, so a value that is not a URL, such as a
            // local path with no protocol, throws MalformedURLException and is returned unchanged.
            path = uploadImage.getFilePath();
            try {
                path = new URL(uploadImage.getFilePath()).getPath().toString();
                if (path.startsWith("/")) {
                    path = path.substring(1);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Null or empty input returns an empty string. Input that does not start with "http" is
     * returned as it is.
     */
    private String getUploadPath(String uploadImage) {

        String path = "";
        if (!StringUtil.isEmpty(uploadImage)) {
            try {
                path = uploadImage;
                while (path.startsWith("http")){
                    path = new URL(path).getPath().toString();
                    if (path.startsWith("/")) {
                        path = path.substring(1);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * 0元商品确认弹窗
     */
    private void ZeroPriceGoodsConfirmDialog(String goodsId, boolean isOldGoods,TakeAwayGoodsInfoResponse.BodyBean bodyBean) {

        // The left button ("cancel") has an empty handler. Only the right button sends the
        // request, using the bodyBean and arguments captured here.
        MBaseSimpleDialog baseSimpleDialog = new MBaseSimpleDialog(mContext, "", "该商品金额为0元，系统将描述为赠品，不支持单独购买", "取消", "确认发布");
        baseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                takeAwayGoodsAddOrEditRequest(goodsId, isOldGoods,bodyBean);
            }
        });
        // The dialog is created in this call, so the check guards only against a second show on
        // the same instance.
        if (!baseSimpleDialog.isShowing()) {
            baseSimpleDialog.show();
        }

    }

    /**
     * 添加或编辑商品
     *
     * @param goodsId    商品id
     * @param isOldGoods 是否从商城老商品快捷发布
     */
    private void takeAwayGoodsAddOrEditRequest(String goodsId, boolean isOldGoods,TakeAwayGoodsInfoResponse.BodyBean bodyBean) {
        // -1 is the "request dispatched" value. The API returns any other code when its own
        // parameter check fails.
        int requestCode = -1;

        if (mInfoListener != null) {
            // Start is reported before the API checks its parameters, so a parameter failure still
            // ends with an error call after this start.
            mInfoListener.onSaveGoodsInfoStart();
        }

        // An old goods item is always added as new. Its id goes in the add call's source-id slot,
        // while a fresh item with no id passes "" there.
        if (StringUtil.isEmpty(goodsId) || isOldGoods) {//添加
            requestCode = TakeAwayGoodsManageApi.addTakeAwayGoods(bodyBean.getCanCopy(),bodyBean.getClassid(),bodyBean.getMainPic(),bodyBean.getYield_concession(),bodyBean.getCharityFund(),bodyBean.getPovertyAlleviation(),bodyBean.getExchanged_credit(),bodyBean.getGoodsName(),bodyBean.getGoodsDesc(),bodyBean.getGoodstagid(),bodyBean.getSpeciJson(),isOldGoods?goodsId:"",bodyBean.goodsDetail,bodyBean.videoUrl,bodyBean.videoImg,bodyBean.moreImg,bodyBean.getNewCateFatherid(),bodyBean.getNewCateid(), new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse meta, int id) {
                    if (mInfoListener != null) {
                        mInfoListener.onSaveGoodsInfoSuccess();
                    }
                }

                @Override
                public void onError(int meta, String url, int id) {
                    if (mInfoListener != null) {
                        mInfoListener.onSaveGoodsInfoError(url);
                    }
                }
            },this);

        } else {//编辑
            // Editing passes goodsId as the target id. Both branches share the same success and
            // error handling.
            requestCode = TakeAwayGoodsManageApi.editTakeAwayGoods(bodyBean.getCanCopy(),bodyBean.getClassid(),bodyBean.getMainPic(),bodyBean.getYield_concession(),bodyBean.getCharityFund(),bodyBean.getPovertyAlleviation(),bodyBean.getExchanged_credit(),bodyBean.getGoodsName(),bodyBean.getGoodsDesc(),goodsId,bodyBean.getGoodstagid(),bodyBean.getSpeciJson(),bodyBean.goodsDetail,bodyBean.videoUrl,bodyBean.videoImg,bodyBean.moreImg,bodyBean.getNewCateFatherid(),bodyBean.getNewCateid(), new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse meta, int id) {
                    if (mInfoListener != null) {
                        mInfoListener.onSaveGoodsInfoSuccess();
                    }
                }

                @Override
                public void onError(int meta, String url, int id) {
                    if (mInfoListener != null) {
                        mInfoListener.onSaveGoodsInfoError(url);
                    }
                }
            },this);


        }

        // -1 means the call was sent. Any other code is a parameter check failure: it ends the
        // save through the listener's error call, which shows it, or else as a toast.
        if (requestCode != -1) {
            String errorMsg = ParamVerifyCodeContainer.getErrorMsg(requestCode);
            if (mInfoListener != null) {
                mInfoListener.onSaveGoodsInfoError(errorMsg);
            } else {
                AppTools.showToast(errorMsg);
            }
        }
    }

    /**
     * 选择商品分类
     *
     * @param categoryBeenList 所有分类集合
     */
    public void selectGoodsCategory(final List<TakeAwayGoodsCategoryBean> categoryBeenList) {
        // The wheel opens on the first category flagged 1. If none is flagged, it opens on index
        // 0.
        int position = 0;
        for (int i = 0; i < categoryBeenList.size(); i++) {
            if (categoryBeenList.get(i).getIsSelected() == 1) {
                position = i;
                break;
            } else {
                position = 0;
            }

        }


        final Dialog tagsDialog = new Dialog(mContext, R.style.mbasewaitdialog_style);

        // The dialog layout is shared with the tag picker. Only the title, item text and event tag
        // differ.
        View baseSelectDialogLayout = LayoutInflater.from(mContext).inflate(com.normelin.royal_home.R.layout.layout_take_away_goods_tag_select_dialog, null);
        TextView tvTitle = (TextView) baseSelectDialogLayout.findViewById(com.alrevex.api.R.id.tv_title);
        tvTitle.setText("所属分类");
        final WheelView tagList = (WheelView) baseSelectDialogLayout.findViewById(com.normelin.royal_home.R.id.wheel_view_goods_tag);
        // Five rows are visible at once.
        tagList.setVisibleItems(5);

        tagList.setShadowColor(0xEEFFFFFF, 0xAFFFFFFF, 0x00FFFFFF);
        baseSelectDialogLayout.findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagsDialog.dismiss();
            }
        });
        baseSelectDialogLayout.findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, only the wheel's current index is flagged 1 and all others 0,
                // changing the caller's list in place. The posted event carries no data, so
                // subscribers must read the new choice from that list.
                int currentIndex = tagList.getCurrentItem();
                for (int i = 0; i < categoryBeenList.size(); i++) {
                    categoryBeenList.get(i).setIsSelected(i == currentIndex ? 1 : 0);
                }
                // Subscribers are matched by this tag string; the tag picker posts under a
                // different one.
                EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_goods_category_change");
                tagsDialog.dismiss();
            }
        });
        // The adapter reads the list on every call, so it shows the list's live contents and size.
        tagList.setViewAdapter(new AbstractWheelTextAdapter(mContext, com.normelin.royal_home.R.layout.item_goods_tag_or_class_select_layout, com.normelin.royal_home.R.id.tv_tag_name) {
            @Override
            public int getItemsCount() {
                return categoryBeenList.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return categoryBeenList.get(index).getClassName();
            }
        });

        // Non-cyclic scrolling stops at the first and last item instead of wrapping.
        tagList.setCyclic(false);

        // Preselection is applied after the adapter is set, so the index refers to the list just
        // attached.
        tagList.setCurrentItem(position);
        Window window = tagsDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        // The content takes the full window width and only the height it needs, centred by the
        // window gravity set above.
        tagsDialog.addContentView(baseSelectDialogLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tagsDialog.show();
    }

    /**
     * 选择商品标签
     *
     * @param tagBeenList 所有标签
     */
    public void selectGoodsTag(final List<TakeAwayGoodsTagBean> tagBeenList) {
        // Same selection rule as the category picker: the first tag flagged 1, otherwise index 0.
        int position = 0;
        for (int i = 0; i < tagBeenList.size(); i++) {
            if (tagBeenList.get(i).getIsSelected() == 1) {
                position = i;
                break;
            } else {
                position = 0;
            }

        }


        final Dialog tagsDialog = new Dialog(mContext, R.style.mbasewaitdialog_style);

        View baseSelectDialogLayout = LayoutInflater.from(mContext).inflate(com.normelin.royal_home.R.layout.layout_take_away_goods_tag_select_dialog, null);
        TextView tvTitle = (TextView) baseSelectDialogLayout.findViewById(com.alrevex.api.R.id.tv_title);
        tvTitle.setText("所属标签");
        final WheelView tagList = (WheelView) baseSelectDialogLayout.findViewById(com.normelin.royal_home.R.id.wheel_view_goods_tag);
        tagList.setVisibleItems(5);

        tagList.setShadowColor(0xEEFFFFFF, 0xAFFFFFFF, 0x00FFFFFF);
        baseSelectDialogLayout.findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagsDialog.dismiss();
            }
        });
        baseSelectDialogLayout.findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm step rewrites every tag's flag so that exactly the wheel's current
                // index is 1 and all others are 0.
                int currentIndex = tagList.getCurrentItem();
                for (int i = 0; i < tagBeenList.size(); i++) {
                    tagBeenList.get(i).setIsSelected(i == currentIndex ? 1 : 0);
                }
                // This event tag differs from the category picker's, so tag and category changes
                // reach separate subscribers.
                EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_goods_label_change");
                tagsDialog.dismiss();
            }
        });
        tagList.setViewAdapter(new AbstractWheelTextAdapter(mContext, com.normelin.royal_home.R.layout.item_goods_tag_or_class_select_layout, com.normelin.royal_home.R.id.tv_tag_name) {
            @Override
            public int getItemsCount() {
                return tagBeenList.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return tagBeenList.get(index).getGoodstagName();
            }
        });
        // Scrolling stops at the ends instead of wrapping, as in the category picker.
        tagList.setCyclic(false);

        tagList.setCurrentItem(position);
        Window window = tagsDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        tagsDialog.addContentView(baseSelectDialogLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tagsDialog.show();
    }

    /**
     * 商品详情请求回调
     */
    interface OnGoodsInfoListener {
        /**
         * 请求成功
         */
        void onGetGoodsInfoSuccess(TakeAwayGoodsInfoResponse.BodyBean bodyBean);

        /**
         * 请求失败
         *
         * @param url
         */
        void onGetGoodsInfoError(String url);

        /**
         * 保存开始
         */
        void onSaveGoodsInfoStart();

        /**
         * 保存成功
         */
        void onSaveGoodsInfoSuccess();

        /**
         * 保存失败
         */
        void onSaveGoodsInfoError(String url);
    }

    /**
     * After this, callbacks that still arrive find a null listener and do nothing. Requests tagged
     * with this helper are handed to cancel.
     */
    public void destroy() {
        mInfoListener = null;
        mContext = null;
        TakeAwayGoodsManageApi.cancel(this);
    }
}
