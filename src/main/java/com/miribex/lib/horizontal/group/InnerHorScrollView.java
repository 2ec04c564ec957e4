/*
 * A horizontal row that scrolls its own children by drag and fling. Scrolling is kept between 0
 * and the point where the last child's right edge meets the screen's right edge. Dragging is done
 * while intercepting, so children still see the events until release. A drag ends by returning
 * true, which cancels the child's gesture, and starts a Scroller fling that computeScroll advances
 * and clamps.
 */
package com.miribex.lib.horizontal.group;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import core.lib.util.screen.DimenUtils;

public class InnerHorScrollView extends LinearLayout {
    float touchStartX;
    long touchStartTime;

    float lastX;
    float scrollPosition;
    boolean scrolling;
    private Scroller scroller;
    public InnerHorScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() < 0) {
                scroller.abortAnimation();
                scrollTo(0, 0);
            } else {
                // If the last child's right edge is already on screen, the fling stops and the
                // content shifts back by the gap.
                View child = getChildAt(getChildCount() - 1);
                int[] location2 = new int[2];
                child.getLocationOnScreen(location2);

                if (location2[0] + child.getWidth() <= DimenUtils.getScreenWidth(getContext())) {

                    scroller.abortAnimation();
                    int set = DimenUtils.getScreenWidth(getContext()) - location2[0] - child.getWidth();
                    scrollTo(getScrollX() - set, 0);

                } else {
                    scrollTo(scroller.getCurrX(), scroller.getCurrY());
                }
            }
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }


            lastX = event.getX();

            touchStartX = event.getX();
            touchStartTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            float diff = lastX - event.getX();
            // Moves under 20 px from the last accepted position are ignored so that taps still
            // reach the children; lastX is not advanced for them.
            if (Math.abs(diff) < 20) {
                return super.onInterceptTouchEvent(event);
            }


            if (getScrollX() + diff < 0) {
                scrollTo(0, 0);
                scrolling = true;
            } else {
                View child = getChildAt(getChildCount() - 1);
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                if (location[0] + child.getWidth() <= DimenUtils.getScreenWidth(getContext())) {
                    // Gap between the last child's right edge and the screen's right edge. For
                    // example, on a 1080 px screen a child at 900 that is 124 px wide gives 56,
                    // and scrolling 56 px less moves that edge to 1080.
                    int difference = DimenUtils.getScreenWidth(getContext()) - location[0] - child.getWidth();
                    scrollTo((int) (scrollPosition -= difference), 0);
                    if (diff < 0) {
                        scrollBy((int) diff, 0);
                    }
                    scrolling = true;
                } else {
                    scrollBy((int) diff, 0);
                    scrollPosition = getScrollX();
                    scrolling = true;
                }
            }

            lastX = event.getX();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            long time = System.currentTimeMillis() - touchStartTime;
            float diff = touchStartX - event.getX();
            getWidth();
            long dif2 = time * time / 10;
            if (scrolling) {
                // Flings three times the total drag over 500 ms; a 100 px drag to the left scrolls
                // 300 px further.
                scroller.startScroll(getScrollX(), 0, (int) diff * 3, 0, 500);
                invalidate();
            }

            if (scrolling) {
                scrolling = false;
                return true;
            }
        }

        return super.onInterceptTouchEvent(event);
    }


}
