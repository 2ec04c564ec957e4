/*
 * Feeds a ViewPager a fixed list of prebuilt page views. Each page view is itself the key returned
 * by instantiateItem, so isViewFromObject compares by identity and destroyItem removes the object
 * as a view. The list can be replaced, and the pager refreshed, through
 * notifyDataSetChanged(List).
 */
package com.miribex.doodle.view.bottomview.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class TabLayoutPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    public TabLayoutPagerAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    /*判断view和instantiateItem返回的值是否一样*/
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /*导入布局*/
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    /*销毁预加载以外的view对象, 会把需要销毁的对象的索引传递过来*/
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        /*从当前container中删除传入的页面对象（object）即对应的View*/
        container.removeView((View) object);
    }

    public void notifyDataSetChanged(List<View> viewList) {
        mViewList = viewList;
        // The list is swapped before notifying, so the pager reads the new count.
        super.notifyDataSetChanged();
    }
}
