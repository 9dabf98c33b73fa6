package com.normelin.royal;

import androidx.fragment.app.Fragment;

/**
 * A fragment of a ViewPager that loads its data only once its page is shown: isVisible follows
 * the page's visibility and lazyLoad is called when it becomes visible (subclasses also call it
 * once their views exist).
 */
public abstract class LazyFragment extends Fragment {

    /** True while this fragment's page is the one shown. */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * Loads the data when the page is shown and the views exist.
     */
    protected abstract void lazyLoad();
}
