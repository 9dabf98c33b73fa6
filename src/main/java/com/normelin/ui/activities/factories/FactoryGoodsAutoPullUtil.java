/*
 * Asks the server to auto-pull a goods item, then opens GoodsDetailsActivity for the goods id it
 * returns. A loading dialog is shown before the request and closed in both the success and error
 * callbacks. The caller may supply a dialog or pass null, in which case one is created on first
 * use and reused.
 */
package com.normelin.ui.activities.factories;

import android.content.Context;
import android.content.Intent;

import com.normelin.models.storages.caches.CurrentAreaIdCache;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.AutoPullGoodsResult;
import com.alrevex.core.utils.StringUtil;

public class FactoryGoodsAutoPullUtil {
    private final String Tag = FactoryGoodsAutoPullUtil.class.getName();
    private Context context;
    private LoadingDialog loading ;

    public FactoryGoodsAutoPullUtil(Context context, LoadingDialog loading ) {
        this.context = context;
        this.loading = loading;
    }


    public void initRequest(String gid,String current_goods_id,String current_shop_id){
        String aid= CurrentAreaIdCache.getAreaId();
        showWaittingDialog();
        // Area id comes from the area cache, and the Home coordinates are turned into strings by
        // concatenation for the API.
        FactoryApi.autoPullGoods(gid, current_goods_id, current_shop_id, aid, "" + Home.longitude, "" + Home.latitude, new BaseMetaCallBack<AutoPullGoodsResult>() {
            @Override
            public void onSuccess(AutoPullGoodsResult autoPullGoodsResult, int i) {
                closeWaittingDialog();
                // Only a non-empty returned gid opens the details screen; an empty one is just
                // logged.
                if(!StringUtil.isEmpty(autoPullGoodsResult.body.gid))
                {
                    Intent intent=new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId",autoPullGoodsResult.body.gid);
                    context.startActivity(intent);
                    Logger.t(Tag).d("工厂商品自动搬家成功");
                }
                else
                {
                    Logger.t(Tag).d("工厂商品自动搬家后返回的商品id为空");
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                closeWaittingDialog();
                // The server's error message is shown to the user as a toast.
                AppTools.showToast(s);
            }
        });
    }

    private void showWaittingDialog() {

        // A null dialog is created lazily with this helper's context and then kept for later
        // requests.
        if (loading == null) {
            loading = new LoadingDialog(context, null);
        }
        loading.show();
    }
    private void closeWaittingDialog() {

        // Dismisses only a dialog that is actually showing, so a second close or one that was
        // never shown does nothing.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
