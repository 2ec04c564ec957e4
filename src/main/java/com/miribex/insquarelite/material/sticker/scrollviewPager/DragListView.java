/*
 * A ListView that takes over a press when the DragItemListener's canDrag accepts it. startDrag
 * draws the row into a bitmap. onTouchEvent then follows the finger and asks to exchange rows as
 * the finger crosses them, and dispatchDraw paints the bitmap over the rows. A non-null dragView
 * marks a drag in progress; lifting or cancelling clears it and reports the start and last
 * positions to the listener.
 */
package com.miribex.insquarelite.material.sticker.scrollviewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place. A drag starts where the listener's canDrag
 * allows (a row's handle); the row's picture then follows the finger, and each time it passes
 * over another row, canExchange decides whether the two trade places (the adapter moves its
 * items there).
 */
public class DragListView extends ListView {

    /** What a drag asks and tells; every step but canDrag has a default. */
    public abstract static class DragItemListener {
        public abstract boolean canDrag(View view, int x, int y);

        public boolean canExchange(int from, int to) {
            return false;
        }

        public void beforeDrawingCache(View view) {
        }

        public Bitmap afterDrawingCache(View view, Bitmap bitmap) {
            return bitmap;
        }

        public void onDragStart() {
        }

        public void onExchange(int from, int to, View fromView, View toView) {
        }

        public void onRelease(int startPosition, View view, int x, int y, int endPosition) {
        }

        public void onDragFinished() {
        }
    }

    private final Paint dragPaint = new Paint();
    private DragItemListener listener;
    private Bitmap dragBitmap;
    private View dragView;
    private int startPosition = INVALID_POSITION;
    /**
     * Where the dragged item sits now: it follows each accepted exchange, while startPosition
     * keeps the row where the drag began.
     */
    private int dragPosition = INVALID_POSITION;
    /**
     * The distance from the row's top to the finger at the press, so the bitmap keeps the point
     * where it was grabbed instead of jumping its top to the finger.
     */
    private int touchOffsetY;
    private int dragY;

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragPaint.setAlpha(200);
    }

    public void setDragItemListener(DragItemListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            // pointToPosition gives an adapter position, but getChildAt counts only the visible
            // rows. With row 10 first on screen, position 12 is child 2.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            if (row != null && listener.canDrag(row, x, y)) {
                startDrag(row, position, y);
                // Returning true takes the gesture away from the list, so the rest of it reaches
                // onTouchEvent while dragView is set.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startDrag(View row, int position, int y) {
        listener.beforeDrawingCache(row);
        // A row with zero width or height would make createBitmap fail, so each side is at least 1
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        dragBitmap = listener.afterDrawingCache(row, bitmap);
        dragView = row;
        startPosition = dragPosition = position;
        touchOffsetY = y - row.getTop();
        dragY = y;
        listener.onDragStart();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragY = y;
                int target = pointToPosition(x, y);
                // Only a valid row other than the current one is exchanged, and only if the
                // listener accepts. With canExchange left at its default false, the bitmap moves
                // but no rows trade places.
                if (target != INVALID_POSITION && target != dragPosition && listener.canExchange(dragPosition, target)) {
                    listener.onExchange(dragPosition, target,
                            getChildAt(dragPosition - getFirstVisiblePosition()), getChildAt(target - getFirstVisiblePosition()));
                    dragPosition = target;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View released = dragView;
                // The drag state is cleared before the listener is called, so callbacks see no
                // drag in progress and the next draw leaves the bitmap out.
                dragView = null;
                dragBitmap = null;
                listener.onRelease(startPosition, released, x, y, dragPosition);
                listener.onDragFinished();
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, 0, dragY - touchOffsetY, dragPaint);
        }
    }
}
