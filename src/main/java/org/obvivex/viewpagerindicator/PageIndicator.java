package org.obvivex.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/** A view that shows which page of a ViewPager is on screen. */
public interface PageIndicator {
    /** Follows this pager from now on. */
    void setViewPager(ViewPager viewPager);

    /** Moves the pager, and the indicator with it, to the page. */
    void setCurrentItem(int item);

    /** Counts the pager's pages again after its adapter changed. */
    void notifyDataSetChanged();
}
