/*
 * Keeps one process-wide stack of BaseFragment objects. getInstance builds the single
 * StackFragment lazily under the class lock. getStackBaseFrm returns the live stack itself, so
 * whatever a caller pops or clears changes what later callers see.
 */
package com.normelin.royal.register;

import com.normelin.royal.fragment.BaseFragment;

import java.util.Iterator;
import java.util.Stack;

/**
 * 已创建视图的 BaseFragment（注册流程各步骤）的栈：宿主据此把 onActivityResult 等转发给仍在的步骤。
 * Fragments that have lost their activity are dropped when another one is added.
 */
public class StackFragment {

    private static StackFragment instance;

    private Stack<BaseFragment> stackBaseFrm = new Stack<BaseFragment>();

    private StackFragment() {
    }

    public static synchronized StackFragment getInstance() {
        if (instance == null) {
            instance = new StackFragment();
        }
        return instance;
    }

    public void add(BaseFragment fragment) {
        Iterator<BaseFragment> iterator = stackBaseFrm.iterator();
        while (iterator.hasNext()) {
            BaseFragment f = iterator.next();
            // The identity test means re-adding a fragment moves it to the top instead of holding
            // it twice. Removal goes through the iterator, because removing from the stack inside
            // the loop would throw ConcurrentModificationException.
            if (f == fragment || f.getActivity() == null) {
                iterator.remove();
            }
        }
        stackBaseFrm.push(fragment);
    }

    public Stack<BaseFragment> getStackBaseFrm() {
        return stackBaseFrm;
    }
}
