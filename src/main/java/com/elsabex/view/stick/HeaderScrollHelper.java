package com.elsabex.view.stick;

/**
 * The header-pager scroll helper of com.alrevex.widget.lzy; its ScrollableContainer is the page
 * type the app's fragments implement.
 */
public class HeaderScrollHelper extends com.alrevex.widget.lzy.HeaderScrollHelper {

    /**
     * A page that can sit under a HeaderViewPager's header: it gives its scrolling view.
     */
    public interface ScrollableContainer extends com.alrevex.widget.lzy.HeaderScrollHelper.ScrollableContainer {
    }
}
