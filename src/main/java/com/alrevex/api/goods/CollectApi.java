/*
 * Checks the required ids for adding and deleting collect records. When all are present, it sends
 * them through the inherited getResquest with the caller's callback and tag.
 */
package com.alrevex.api.goods;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.AddCollectResponse;
import com.alrevex.bean.goods.DeleteCollectResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;

public class CollectApi extends BaseApiImp{

    /**
     * Returns an error code for the first empty field, checked in order, or -1 once the request is
     * dispatched. For example, empty userid and empty ccid return 100.
     */
    public static int addCollect(String userid, String ccid, String someid, BaseMetaCallBack<AddCollectResponse> callback, Object tag){
        if(StringUtil.isEmpty(userid)){
            return 100;
        }
        if(StringUtil.isEmpty(ccid)){
            return 5000001;
        }
        if(StringUtil.isEmpty(someid)){
            return 5000002;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("ccid", ccid);
        params.put("someid", someid);
        getResquest(UrlContainer.addCollect(), params, callback, tag);
        return -1;
    }

    /**
     * Follows the same convention: 100 for an empty userid, 5000003 for empty collectids, and
     * otherwise -1 after sending.
     */
    public static int deleteCollect(String userid, String collectids, BaseMetaCallBack<DeleteCollectResponse> callback, Object tag){
        if(StringUtil.isEmpty(userid)){
            return 100;
        }
        if(StringUtil.isEmpty(collectids)){
            return 5000003;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("collectids", collectids);
        getResquest(UrlContainer.deleteCollect(), params, callback, tag);
        return -1;
    }
}
