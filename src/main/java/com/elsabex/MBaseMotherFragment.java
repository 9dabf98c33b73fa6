/*
 * Turns each lazy lifecycle callback from LazyFragment into a matching onMBase hook. Every
 * override is final, calls the superclass first and then its hook, which is empty here, so
 * subclasses override the onMBase methods and the superclass work always runs before them.
 */
package com.elsabex;

import android.os.Bundle;

import com.elsabex.fragment.LazyFragment;

public class MBaseMotherFragment extends LazyFragment {

    /**
     * Being final, this cannot be replaced by a subclass to skip the super call; subclasses
     * override onMBaseFragmentStart instead.
     */
    @Deprecated
    @Override
    protected final void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        onMBaseFragmentStart();
    }

    @Deprecated
    @Override
    protected final void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        onMBaseFragmentStop();
    }

    @Deprecated
    @Override
    protected final void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        onMBaseCreateView(savedInstanceState);
    }

    @Deprecated
    @Override
    protected final void onResumeLazy() {
        super.onResumeLazy();
        onMBaseResume();
    }

    @Deprecated
    @Override
    protected final void onPauseLazy() {
        super.onPauseLazy();
        onMBasePause();
    }

    @Deprecated
    @Override
    protected final void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        onMBaseDestroyView();
    }

    //    <<-------------------------------------------------------------------------------->>
//    <<--------------------以下为子类重写方法------------------------------------------------>>
//    <<-------------------------------------------------------------------------------->>
    protected void onMBaseFragmentStart() {

    }

    protected void onMBaseFragmentStop() {

    }

    /**
     * savedInstanceState is passed through unchanged from onCreateViewLazy.
     */
    protected void onMBaseCreateView(Bundle savedInstanceState) {

    }

    protected void onMBaseResume() {

    }

    protected void onMBasePause() {

    }

    protected void onMBaseDestroyView() {

    }
}
