/*
 * Each touch event goes to the scale detector first, then one-finger motion is sorted by its
 * distance from the down point. Moving past the touch slop starts a scroll, begun at the down
 * point. Lifting without scrolling gives a tap. A second finger ends any scroll and marks the
 * gesture as multi-touch, so later moves and the final lift only let the scale detector's zoom
 * through. All of this state is reset on each ACTION_DOWN.
 */
package com.miribex.doodle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import app.doodle.OnTouchHandler;

/**
 * Turns a doodle's touches into gestures for its listener: one finger moving past the touch slop
 * scrolls, one finger lifted without moving taps, two fingers zoom and move.
 */
public class DoodleTouchDetector implements OnTouchHandler {

    private final DoodleOnTouchGestureListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private float mLastFocusX, mLastFocusY;
    private boolean mScrolling;
    private boolean mMultiTouch;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Starts the focus track, so the first onScale reports only the fingers' move
                // since the pinch began.
                mLastFocusX = detector.getFocusX();
                mLastFocusY = detector.getFocusY();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // dx, dy are the focus change since the last scale event; a focus going from 100
                // to 104 gives dx 4, which zoom adds as a move.
                mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(),
                        detector.getFocusX() - mLastFocusX, detector.getFocusY() - mLastFocusY);
                mLastFocusX = detector.getFocusX();
                mLastFocusY = detector.getFocusY();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, even those the switch ignores, so it can follow the
        // second finger.
        mScaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mScrolling = false;
                mMultiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends the stroke begun by the first; what follows is a zoom.
                if (mScrolling) {
                    mScrolling = false;
                    mListener.onScrollEnd(x, y);
                }
                mMultiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMultiTouch) {
                    break;
                }
                // With a slop of 8, a move of 6 right and 6 down gives about 8.49 and starts a
                // scroll; the stroke begins where the finger landed.
                if (!mScrolling && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mScrolling = true;
                    mListener.onScrollBegin(mDownX, mDownY);
                }
                if (mScrolling) {
                    mListener.onScroll(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    mListener.onScrollEnd(x, y);
                } else if (!mMultiTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mListener.onSingleTapUp(x, y);
                }
                mScrolling = false;
                break;
            default:
                break;
        }
        // Claiming every event keeps the rest of the gesture coming to this detector.
        return true;
    }
}
