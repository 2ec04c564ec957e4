/*
 * A horizontal scroll view holding one HorGroupView, passing resource clicks on to its own
 * listener. It locks while a group is expanded: it stops intercepting touches so the inner row can
 * take the drag, and it consumes any touches that reach it without scrolling itself. A collapse
 * unlocks it.
 */
package com.miribex.lib.horizontal.group;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.miribex.insquarelite.activity.BackgroundColorTarget;

import org.obvivex.sysresource.resource.WBRes;

public class HorScrollGroupViewParent extends HorizontalScrollView implements BackgroundColorTarget {


    public interface ParentListener {
        public void onResourceClick(WBRes res);
    }

    public ParentListener listener;

    HorGroupView groupView;
    private boolean locked;
    private View touchedView;
    private int[] resourceIds;

    public HorScrollGroupViewParent(Context context, int[] resId) {
        super(context);
        this.resourceIds = resId;
        init();
    }

    public HorScrollGroupViewParent(Context context) {
        super(context);

        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.parseColor("#1b1b1b"));
        groupView = new HorGroupView(this.getContext(), resourceIds);
        groupView.setOnHorMatchGroupViewgroupListener(new HorGroupView.GroupSelectListener() {
            @Override
            public void onScrollRequested(int x) {
                scrollBy(x, 0);
            }

            @Override
            public void onBackIconChanged(View txtV, boolean isShowBackIcon) {
                locked = isShowBackIcon;
                touchedView = txtV;
            }

            @Override
            public void onResourceClick(WBRes res) {
                // The listener must be set before a resource is clicked.
                listener.onResourceClick(res);
            }
        });
        addView(groupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    private void setParentScrollAble(boolean flag) {
        requestDisallowInterceptTouchEvent(!flag);
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the gesture with the child under the finger.
        if (isLocked()) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isLocked()) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void setOnHorScrollGroupViewParentListener(ParentListener listener) {
        this.listener = listener;
    }

    /**
     * Keys are never consumed.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void recycleItems() {
        groupView.recycleItems();
    }
}
