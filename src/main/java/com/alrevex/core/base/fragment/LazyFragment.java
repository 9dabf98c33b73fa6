package com.alrevex.core.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import org.simple.eventbus.EventBus;

/**
 * A Fragment that builds its content only when it is first shown: in a ViewPager that is when its
 * page becomes visible (or resumed), otherwise at once. Subclasses build the content in
 * {@link #onCreateViewLazy(Bundle)} with {@link #setContentView(int)} and use the *Lazy hooks,
 * which run only once the content exists.
 * <p>
 * The argument {@link #INTENT_BOOLEAN_LAZYLOAD} = false turns the delay off.
 */
public class LazyFragment extends Fragment {

    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";

    private LayoutInflater inflater;
    private ViewGroup container;
    private FrameLayout layout;
    private View contentView;
    private Bundle savedInstanceState;
    private boolean isInit = false;
    private boolean isStart = false;
    private boolean isLazyLoad = true;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isLazyLoad = bundle.getBoolean(INTENT_BOOLEAN_LAZYLOAD, isLazyLoad);
        }
        layout = new FrameLayout(inflater.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (!isLazyLoad || getUserVisibleHint()) {
            initContent();
        }
        return layout;
    }

    private void initContent() {
        if (isInit || layout == null) {
            return;
        }
        isInit = true;
        onCreateViewLazy(savedInstanceState);
        // Its @Subscriber methods touch the content, so they receive events once it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isInit && layout != null) {
            initContent();
            onResumeLazy();
        }
        if (isInit && layout != null) {
            if (isVisibleToUser) {
                isStart = true;
                onFragmentStartLazy();
            } else {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isInit && getUserVisibleHint()) {
            // A page of a pager that resumes only its current page.
            initContent();
        }
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isInit && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
            EventBus.getDefault().unregister(this);
        }
        isInit = false;
        isStart = false;
        contentView = null;
        layout = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Puts the layout in as the content.
     */
    public void setContentView(int layoutResID) {
        LayoutInflater layoutInflater = inflater != null ? inflater : LayoutInflater.from(getActivity());
        setContentView(layoutInflater.inflate(layoutResID, layout, false));
    }

    public void setContentView(View view) {
        contentView = view;
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(view);
        }
    }

    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public Context getApplicationContext() {
        return getActivity() == null ? null : getActivity().getApplicationContext();
    }

    protected ViewGroup getContainer() {
        return container;
    }

    /**
     * Builds the content, once, when the fragment is first shown.
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * The fragment has become visible (started, or its page selected).
     */
    protected void onFragmentStartLazy() {
    }

    /**
     * The fragment is no longer visible.
     */
    protected void onFragmentStopLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }
}
