/*
 * Shows a store's environment pictures and keeps the server in step with the user's edits; all
 * three requests share one StorePictureUploadFragment. onCreate wires the save button, registers
 * this activity as the fragment's delete callback and starts loadPictures, which fills the
 * fragment from the server. Saving sends only the object keys of newly uploaded images and closes
 * the screen on success. Deleting a picture that came from the server goes through a confirmation
 * dialog, then a request, and only a 200 answer removes it from the fragment. Each request builds
 * its parameters from baseParams and shows a wait dialog that both callbacks close.
 */
package com.normelin.royal.register;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.normelin.ui.fragments.uploads.StorePictureUploadFragment;
import com.zalvalin.activity.Home;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import net.sourceforge.simcpux.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 门店图片：列出店铺的环境图片（最多 8 张），可添加（上传后“保存”提交）与删除（立即删除）。
 * Pictures already on the server carry their spid as image id; deleting one asks first and then
 * removes it on the server.
 */
public class StorePictureInfoActivity extends BaseActivity implements AbstractUploadFragment.ShopPhotoDeleteCallback {

    /**
     * Looked up once in onCreate; every later load, save and delete reads and changes the picture
     * list through it.
     */
    private StorePictureUploadFragment mUploadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_picture_info);
        TopView topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("门店图片");
        topbar.getTv_right().setText("保存");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The layout must contain a StorePictureUploadFragment with this id. The callback is set
        // and the field is filled before loadPictures runs, which then uses the field.
        mUploadFragment = (StorePictureUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_store_picture_upload);
        mUploadFragment.setShopPhotoDeleteCallback(this);
        loadPictures();
    }

    /**
     * Builds a fresh map for each request: the store id from the static Home.storid, the logged-in
     * user id, the app version, and dvt "2". Callers add their own fields before they call
     * Util.generateKey(params) on the map.
     */
    private Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", Home.storid);
        params.put("userid", AppTools.getLoginId());
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        return params;
    }

    /**
     * 获取店铺照片
     */
    private void loadPictures() {
        Map<String, String> params = baseParams();
        Util.generateKey(params);
        showMBaseWaitDialog();
        OkHttpClientManager.postAsyn(Constants_ShopDetail.storePiclist, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast(getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                closeMBaseWaitDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    ResponMetaBean meta = new Gson().fromJson(json.optString("meta"), ResponMetaBean.class);
                    // A missing meta, a missing code or any code other than 200 returns silently.
                    // The fragment keeps its list, and the user sees no message.
                    if (meta == null || meta.getCode() == null || meta.getCode() != 200) {
                        return;
                    }
                    JSONArray array = json.optJSONArray("body");
                    if (array == null) {
                        return;
                    }
                    List<UploadImage> images = new ArrayList<UploadImage>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject pic = array.getJSONObject(i);
                        UploadImage image = new UploadImage();
                        // spid becomes the image id. save relies on it to tell pictures already on
                        // the server (id present) from new uploads (id empty).
                        image.setImageId(pic.optString("spid"));
                        image.setOriginalPath(pic.optString("storeimg"));
                        image.setFilePath(pic.optString("storeimg"));
                        image.setStatus(3);
                        images.add(image);
                    }
                    // The images are added only after the whole array is parsed. getJSONObject
                    // throws on an entry that is not an object, so a single bad entry means none
                    // of the pictures appear.
                    mUploadFragment.addImageList(images);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * 保存新添加的照片
     */
    private void save() {
        // While any upload is still running, saving is refused with a toast and the screen stays
        // open.
        if (!mUploadFragment.isAllUploaded()) {
            showToast("图片正在上传，请稍候");
            return;
        }
        StringBuilder keys = new StringBuilder();
        for (UploadImage image : mUploadFragment.getImageList()) {
            // Only images with no server id and a non-empty object key are sent. Example: server
            // picture "12", new uploads with keys k1 and k2, and one upload with no key give
            // "k1,k2".
            if (AppTools.isEmptyString(image.getImageId()) && !AppTools.isEmptyString(image.getObjectKey())) {
                if (keys.length() > 0) {
                    keys.append(",");
                }
                keys.append(image.getObjectKey());
            }
        }
        // With nothing new to send, the screen closes without making a request.
        if (keys.length() == 0) {
            finish();
            return;
        }
        Map<String, String> params = baseParams();
        params.put("storeimg", keys.toString());
        Util.generateKey(params);
        showMBaseWaitDialog();
        OkHttpClientManager.postAsyn(Constants_ShopDetail.addStorepic, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast(getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                closeMBaseWaitDialog();
                ResponMetaBean meta = parseMeta(response);
                if (meta != null) {
                    // The server's desc is shown whatever the code. Only 200 closes the screen, so
                    // after a failure the uploads stay in place and the user can save again. An
                    // unparsable answer shows nothing.
                    showToast(meta.getDesc());
                    if (meta.getCode() != null && meta.getCode() == 200) {
                        finish();
                    }
                }
            }
        }, params);
    }

    @Override
    public void onUploadedImageDelete(final String imageId) {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(this);
        dialog.setMessage("确定删除这张图片吗？");
        dialog.setLeftBtnText("取消");
        dialog.setRightBtnText("删除");
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                deletePicture(imageId);
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
            }
        });
        dialog.show();
    }

    private void deletePicture(final String imageId) {
        Map<String, String> params = baseParams();
        params.put("spid", imageId);
        Util.generateKey(params);
        showMBaseWaitDialog();
        OkHttpClientManager.postAsyn(Constants_ShopDetail.delStorepic, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast(getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                closeMBaseWaitDialog();
                ResponMetaBean meta = parseMeta(response);
                if (meta != null && meta.getCode() != null && meta.getCode() == 200) {
                    // The picture leaves the local list only after the server confirms with 200.
                    // Any other code shows desc, and an unparsable answer changes nothing.
                    mUploadFragment.deleteImageByImageId(imageId);
                } else if (meta != null) {
                    showToast(meta.getDesc());
                }
            }
        }, params);
    }

    /**
     * Returns null when the response text is not a JSON object, and each caller then skips its
     * result handling.
     */
    private ResponMetaBean parseMeta(String response) {
        try {
            JSONObject json = new JSONObject(response);
            return new Gson().fromJson(json.optString("meta"), ResponMetaBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
