/*
 * Supplies a LinearLayoutManager whose smooth scrolls center the target item when it sits within
 * 40 px of either edge (or past it), and leave it in place otherwise. Scroll speed is tied to
 * screen density.
 */
package com.sg.quatevel.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is created for every request, with the target position set before
        // starting.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    public static class CenterSmoothScroller extends LinearSmoothScroller {
        // 移动速度: 滑过1px时间
        private static float duration = 120f;

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            if (viewStart - boxStart < 40 || boxEnd - viewEnd < 40) {
                // 朝下越界 或 朝上越界
                return boxStart + (boxEnd - boxStart)/2 - (viewStart + (viewEnd - viewStart)/2);
            } else {
                // 完全可见
                return 0;
            }
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 移动速度: 每dpi 滑过1px时间
            return duration / displayMetrics.densityDpi;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Delegates unchanged, so the duration comes from `calculateSpeedPerPixel` above.
            return super.calculateTimeForScrolling(dx);
        }
    }
}
