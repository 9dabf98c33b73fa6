/*
 * Builds a landing screen with a search box, a scan icon, a chat entry and a network-error panel,
 * then asks the server which display type to use. After the view exists, onActivityCreated creates
 * a non-cancellable loading dialog and starts the request through initDisplayType. The outcome is
 * posted on the EventBus under the "tag_change_to_star" tag as a DisplayType. When a body comes
 * back, the optional callback also gets 1 or 0 to rename a bottom tab. getExcessiveInfo needs
 * layout_net_error, so the reload button must not trigger it before onViewCreated has run.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.bean.DisplayType;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.CaptureActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.index.IndexExcessiveBean;
import com.alrevex.core.storages.sharedprefer.RoyalHomeGlobalSharedPrefer;

import org.simple.eventbus.EventBus;

public class IndexExcessiveFragment extends Fragment {
    private TextView tvBox;
    private ImageView ivBoxRichscan;
    private RelativeLayout layout_net_error;
    private TextView tv_reload;
    private FrameLayout layoutChat;
    private LoadingDialog loading = null;
    /**
     * Does nothing once the fragment is detached, and does nothing before onActivityCreated has
     * created the dialog, because loading is still null then.
     */
    public void showLoadingDialog(boolean isShow) {
        if (!isAdded()) {
            return;
        }
        if (isShow) {
            if (loading != null && !loading.isShowing()) {
                loading.show();
            }
        } else {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index_excess,container,false);
    }

    /**
     * Users who are not logged in go to the login screen; logged-in users first start the chat
     * service and then open the chat page.
     */
    public void toChat(){
        if(!AppTools.isLogin()){
            startActivity(new Intent(getActivity(), Mine_activity_LoginActivity.class));
        }else{
            IntentUtil.startChatService(getActivity());
            ActivityJumpManager.toMine_fragment_chat_main(getActivity());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //网络错误
        layout_net_error = view.findViewById(R.id.layout_net_error);
        tv_reload = view.findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExcessiveInfo();
            }
        });
        tvBox = view.findViewById(R.id.tv_box);
        // Passes Home's static area, city and province ids so the search screen keeps the current
        // region.
        tvBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StarSearchActivity.class);
                intent.putExtra("areaId", Home.areaid);
                intent.putExtra("cityId", Home.cityId);
                intent.putExtra("provinceId", Home.provid);
                startActivity(intent);
            }
        });
        ivBoxRichscan = view.findViewById(R.id.iv_box_richscan);
        ivBoxRichscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
            }
        });

        layoutChat = view.findViewById(R.id.layout_chat);
        layoutChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toChat();
            }
        });
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is created here rather than in onViewCreated, so any earlier
        // showLoadingDialog call has no effect.
        loading = new LoadingDialog(getActivity(), null);
        loading.setCancelable(false);
        //请求网络，获取展示类型
        initDisplayType();
    }

    @Override
    public void onDestroy() {
        // loading is set to null only inside this branch, so a dialog that is not showing keeps
        // its reference.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            loading = null;
        }
        super.onDestroy();
    }
    private void initDisplayType() {
        getExcessiveInfo();
    }
    /**
     * loadIndex and loadStar post to the same tag; only the DisplayType they carry differs.
     */
    private void loadIndex(DisplayType displayType) {
        EventBus.getDefault().post(displayType, "tag_change_to_star");
    }
    private void loadStar(DisplayType displayType) {
        EventBus.getDefault().post(displayType, "tag_change_to_star");
    }
    /**
     * 网络异常
     *
     * @param t
     */
    private boolean showNetError(boolean t) {
        // Returns its argument unchanged, so callers can test connectivity and update the error
        // panel in one call.
        if (!t) {
            layout_net_error.setVisibility(View.VISIBLE);
            return false;
        } else {
            layout_net_error.setVisibility(View.GONE);
            return true;
        }
    }
    private void getExcessiveInfo(){
        // With no network, no request is sent and the panel stays visible, but a default
        // DisplayType is still posted so listeners are not left waiting.
        if (showNetError(AppTools.checkNetworkEnable(getActivity()))) {
            showLoadingDialog(true);
            // The token and login id become "" when absent. A coordinate of exactly 0 is treated
            // as unknown and replaced by the last stored value, which defaults to "0". For
            // example, longitude 0 sends the saved "last_correct_longtitude", while 116.4 sends
            // "116.4".
            IndexStarApi.getExcessiveInfo(AppTools.isLogin() && !TextUtils.isEmpty(RoyalApplication.getInstance().getLoginToken()) ? RoyalApplication.getInstance().getLoginToken() : "", !AppTools.isEmpty(AppTools.getLoginId()) ? AppTools.getLoginId() : "",Home.longitude==0?RoyalHomeGlobalSharedPrefer.getInstance().getString("last_correct_longtitude","0"):Home.longitude + "",Home.latitude==0?RoyalHomeGlobalSharedPrefer.getInstance().getString("last_correct_latitude","0"):Home.latitude + "", new BaseMetaCallBack<IndexExcessiveBean>() {
                @Override
                public void onSuccess(IndexExcessiveBean o, int i) {
                    showLoadingDialog(false);
                    IndexExcessiveBean.Body body = o.getBody();
                    // Only a displaytype of exactly 1 maps to true and tab 1 (TAB_STORE). Any
                    // other value, such as 2, gives false and tab 0 (TAB_WIDNOW).
                    if(null!=body){
                        loadIndex(new DisplayType(body.getDisplaytype()==1,body.getAreaid()+"",body.getCityid()+"",body.getProvid()+""));
                        if(null!=changeBottomTabNameCallback){
                            changeBottomTabNameCallback.changeBottomTabName(body.getDisplaytype()==1?1:0);
                        }
                    }else{
                        // A missing body is handled like a failure, falling back to the area id
                        // alone.
                        loadStar(new DisplayType(false,Home.areaid+""));
                        if(null!=changeBottomTabNameCallback){
                            changeBottomTabNameCallback.changeBottomTabName(0);
                        }
                    }
                }

                @Override
                public void onError(int i, String s, int i1) {
                    showLoadingDialog(false);
                    AppTools.showToast(getActivity(), "网络访问异常");
                    // A failed request posts the same fallback as an empty body but does not
                    // notify the tab callback.
                    loadStar(new DisplayType(false,Home.areaid+""));
                }
            });
        } else {
            loadStar(new DisplayType(false,Home.areaid+""));
        }
    }
    /**
     * May stay null; every use checks for null first, so the tab name is only changed when a host
     * has registered.
     */
    ChangeBottomTabNameCallback changeBottomTabNameCallback;
    /**
     * The host implements this to relabel its bottom tab; tabType is one of the two constants
     * below.
     */
    public interface ChangeBottomTabNameCallback{
        public static final int TAB_WIDNOW=0;
        public static final int TAB_STORE=1;
        void changeBottomTabName(int tabType);
    }
    public void setChangeBottomTabNameCallback(ChangeBottomTabNameCallback changeBottomTabNameCallback) {
        this.changeBottomTabNameCallback = changeBottomTabNameCallback;
    }
}
