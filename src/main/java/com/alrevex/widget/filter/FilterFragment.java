package com.alrevex.widget.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * One drop-down panel of a {@link FilterViewContainer}: the subclass builds it in
 * {@link #initView(LayoutInflater)} and reports a choice through onFilterClickListener.
 */
public abstract class FilterFragment extends Fragment {

    protected OnFilterClickListener onFilterClickListener;

    public interface OnFilterClickListener {
        /**
         * @param bundle what was chosen
         * @param text   the text the tab shows for it
         */
        void filterComplete(Bundle bundle, String text);
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public abstract View initView(LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater);
    }

    /**
     * Called when the panel is closed without a choice.
     */
    public void closeFilterView() {
    }
}
