/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page's key object is the view
 * itself: it is added to the container when the page is shown and removed when the page is
 * destroyed.
 */
package com.bramerel.suit.square.widget.border;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class SquareBorderAdapterPager extends PagerAdapter {

    private List<View> mViewList;

    public SquareBorderAdapterPager(List<View> list) {
        mViewList = list;//构造方法，参数是我们的页卡
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // This identity check works because instantiateItem returns the page view itself as the
        // key.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        container.addView(mViewList.get(position));

        return mViewList.get(position);
    }

}
