/*
 * Flow-layout adapter that turns each label into a tag view with a background chosen by the
 * adapter's type. Clicking a tag sends that label and the type to the registered delete listener,
 * which decides what to remove.
 */
package com.elsabex.store.vip.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 人群范围和人群特征流式列表适配器
 */
public class CrowdScopeFeatureTagAdapter extends TagAdapter<MemberLabelsBean.Lable> {

    /**
     * Type 1 selects the scope background and any other value the feature background; the same
     * value goes to onDeleteTag.
     */
    private int mType = 1;
    private IDeleteItemTagListener mDeleteItemTagListener;

    public CrowdScopeFeatureTagAdapter(int type, List<MemberLabelsBean.Lable> datas) {
        super(datas);
        mType = type;
    }

    @Override
    public View getView(FlowLayout flowLayout, int position, MemberLabelsBean.Lable lable) {
        // A new item view is inflated for every call, with no parent, so no view is reused.
        View view = LayoutInflater.from(flowLayout.getContext())
                .inflate(R.layout.vip_marketing_crowd_scope_feature_tag_item_layout, null);
        TextView tagView = (TextView) view.findViewById(R.id.tv_tag_name);
        View itemLayout = view.findViewById(R.id.rl_item_scope_feature);
        tagView.setText(lable.getLabelname());
        // Stored under the tv_tag_name id so the shared click listener can get back the label
        // without knowing the position.
        tagView.setTag(R.id.tv_tag_name, lable);
        tagView.setOnClickListener(mOnClickListener);
        itemLayout.setBackgroundResource(mType == 1 ? R.drawable.vip_marketing_crowd_scope_tag_bg
                : R.drawable.vip_marketing_crowd_feature_tag_bg);
        return view;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MemberLabelsBean.Lable lable = (MemberLabelsBean.Lable) v.getTag(R.id.tv_tag_name);
            // Without a registered listener, clicks on tags do nothing.
            if (mDeleteItemTagListener != null) {
                mDeleteItemTagListener.onDeleteTag(mType, lable);
            }
        }
    };

    public void setIDeleteItemTagListener(IDeleteItemTagListener deleteItemTagListener) {
        mDeleteItemTagListener = deleteItemTagListener;
    }

    public interface IDeleteItemTagListener {
        void onDeleteTag(int type, MemberLabelsBean.Lable lable);
    }
}
