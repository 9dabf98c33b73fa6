/*
 * Keeps at most one panel open, with its index in openPosition. Each addFilterFragment adds a tab
 * and a hidden fragment in the container. onTabClick shows the chosen fragment, hides the rest and
 * shows the container, or closes the panel when its tab is tapped again. closePanel, run by a tap
 * on the container or from outside, tells the fragment through closeFilterView. A choice made in a
 * panel goes through filterComplete instead, which updates the tab text and hides the panel
 * without calling closeFilterView. onFilterTabItemSelect hears each open and close;
 * onMBaseFilterListener hears only choices.
 */
package com.alrevex.widget.filter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a {@link FilterTabView} to the panels ({@link FilterFragment}) shown in a container view
 * below it: a tab opens its panel, or closes it when open; a choice in a panel closes it, shows
 * its text on the tab and goes to the {@link OnMBaseFilterListener}.
 */
public class FilterViewContainer implements FilterTabView.OnTabClickListener {

    private final Activity activity;
    private final int containerId;
    private final FragmentManager fragmentManager;
    private final FilterTabView filterTabView;
    private final List<FilterFragment> fragments = new ArrayList<FilterFragment>();
    /**
     * -1 means no panel is open; otherwise it is the index of the shown fragment and of the
     * highlighted tab.
     */
    private int openPosition = -1;
    private OnMBaseFilterListener onMBaseFilterListener;
    private OnFilterTabItemSelect onFilterTabItemSelect;

    public interface OnMBaseFilterListener {
        /**
         * @param type the position of the panel
         */
        void mbaseFilterComplete(Bundle bundle, int type);
    }

    public interface OnFilterTabItemSelect {
        /**
         * @param flag true when the panel opened, false when it closed
         */
        void onFilterTabItemSelect(boolean flag, int position);
    }

    public FilterViewContainer(Activity activity, int containerId, FragmentManager fragmentManager,
                               FilterTabView filterTabView) {
        this.activity = activity;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        this.filterTabView = filterTabView;
        filterTabView.setOnTabClickListener(this);
        // The container starts hidden, and a tap on it that no panel view takes closes the open
        // panel.
        View container = activity.findViewById(containerId);
        if (container != null) {
            container.setVisibility(View.GONE);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePanel();
                }
            });
        }
    }

    public void addFilterFragment(String title, final FilterFragment fragment) {
        // The position is the fragment's index in the list, which matches the tab that
        // FilterTabView numbers the same way.
        final int position = fragments.size();
        fragments.add(fragment);
        filterTabView.addTab(title);
        fragment.setOnFilterClickListener(new FilterFragment.OnFilterClickListener() {
            @Override
            public void filterComplete(Bundle bundle, String text) {
                filterTabView.setTabItemText(position, text);
                // hidePanel rather than closePanel, so closeFilterView is not called when a choice
                // was made.
                hidePanel();
                if (onFilterTabItemSelect != null) {
                    onFilterTabItemSelect.onFilterTabItemSelect(false, position);
                }
                if (onMBaseFilterListener != null) {
                    onMBaseFilterListener.mbaseFilterComplete(bundle, position);
                }
            }
        });
        // Each fragment is added hidden right away, so opening a panel is only a show.
        // commitAllowingStateLoss lets this run even after the activity state is saved, but then
        // the change can be lost when that state is restored.
        fragmentManager.beginTransaction().add(containerId, fragment).hide(fragment).commitAllowingStateLoss();
    }

    public void setOnMBaseFilterListener(OnMBaseFilterListener onMBaseFilterListener) {
        this.onMBaseFilterListener = onMBaseFilterListener;
    }

    public void setOnFilterTabItemSelect(OnFilterTabItemSelect onFilterTabItemSelect) {
        this.onFilterTabItemSelect = onFilterTabItemSelect;
    }

    @Override
    public void onTabClick(int position) {
        // Tapping the open tab again closes its panel.
        if (position == openPosition) {
            closePanel();
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
        // The old position is kept so the listener hears it close before the new one opens:
        // switching from tab 0 to tab 2 gives (false, 0) then (true, 2).
        int previous = openPosition;
        openPosition = position;
        View container = activity.findViewById(containerId);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        filterTabView.setTabSelected(position);
        if (previous >= 0 && onFilterTabItemSelect != null) {
            onFilterTabItemSelect.onFilterTabItemSelect(false, previous);
        }
        if (onFilterTabItemSelect != null) {
            onFilterTabItemSelect.onFilterTabItemSelect(true, position);
        }
    }

    /**
     * Closes the open panel without a choice.
     */
    public void closePanel() {
        // Read before hidePanel sets openPosition to -1, so the listener still learns which panel
        // closed.
        int position = openPosition;
        if (position >= 0 && position < fragments.size()) {
            fragments.get(position).closeFilterView();
        }
        hidePanel();
        // Nothing is reported when no panel was open.
        if (position >= 0 && onFilterTabItemSelect != null) {
            onFilterTabItemSelect.onFilterTabItemSelect(false, position);
        }
    }

    public boolean isPanelOpen() {
        return openPosition >= 0;
    }

    private void hidePanel() {
        if (openPosition >= 0 && openPosition < fragments.size()) {
            fragmentManager.beginTransaction().hide(fragments.get(openPosition)).commitAllowingStateLoss();
        }
        openPosition = -1;
        View container = activity.findViewById(containerId);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        // -1 matches no tab, so every tab goes back to the normal colour.
        filterTabView.setTabSelected(-1);
    }
}
