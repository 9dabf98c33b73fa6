/*
 * Abstract base for the index page fragments: holds the isCountry flag that subclasses check
 * before loading, and requires a refresh taking shop and shop user ids.
 */
package com.normelin.royal.home.index;

import androidx.fragment.app.Fragment;

import com.elsabex.view.stick.HeaderScrollHelper;

public abstract class IndexBaseFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer{

    protected boolean isCountry = false;

    public boolean isCountry() {
        return isCountry;
    }

    public void setCountry(boolean country) {
        isCountry = country;
    }

    /**
     * 刷新页面
     */
    public abstract void refresh(String shopId,String shopUserId);

}
