package org.obvivex.syssnap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Snap captions over the picture: full-width bands of centred text on a translucent colour that
 * the user drags up and down. A tap selects a band; a second tap on the selected band asks to edit
 * it, and the next addText then replaces its text. A band dragged out of the view is deleted.
 */
public class DragSnapView extends FrameLayout {

    public interface OnSnapListener {
        void onSnapDelete();

        void onSnapClick(TextView view);
    }

    private OnSnapListener listener;
    private TextView current;
    private TextView editTarget;
    private boolean doubleTapped;
    private int textColor = Color.WHITE;
    private int bgColor = 0x88000000;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSnapListener(OnSnapListener listener) {
        this.listener = listener;
    }

    /** The text colour of the band that the next addText puts or edits; finished bands keep theirs. */
    public void setSnapTextColor(int color) {
        textColor = color;
    }

    /** The background colour of the band that the next addText puts or edits. */
    public void setSnapBgColor(int color) {
        bgColor = color;
    }

    /**
     * Puts the text on the band being edited, or on a new band in the middle of the view.
     */
    public void addText(CharSequence text) {
        TextView snap = editTarget;
        editTarget = null;
        if (snap == null) {
            snap = new TextView(getContext());
            snap.setGravity(Gravity.CENTER);
            snap.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            snap.setPadding(pad, pad, pad, pad);
            snap.setOnTouchListener(new SnapTouch());
            addView(snap, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        }
        snap.setText(text.toString());
        snap.setTextColor(textColor);
        snap.setBackgroundColor(bgColor);
        current = snap;
    }

    /**
     * Whether the view is the selected band.
     */
    public boolean isSelected(TextView view) {
        return view == current;
    }

    /**
     * Whether the view was tapped again while selected; it is then the band the next addText
     * edits.
     */
    public boolean isDoubleTapped(TextView view) {
        return view == current && doubleTapped;
    }

    /**
     * Draws the bands onto a canvas of the picture's size, scaled from this view's size.
     */
    public void drawOnCanvas(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            TextView snap = (TextView) getChildAt(i);
            canvas.save();
            canvas.scale((float) canvas.getWidth() / getWidth(), (float) canvas.getHeight() / getHeight());
            canvas.translate(snap.getX(), snap.getY());
            snap.draw(canvas);
            canvas.restore();
        }
    }

    private class SnapTouch implements OnTouchListener {
        private float downY, startTranslation;
        private boolean moved;

        @Override
        public boolean onTouch(android.view.View v, MotionEvent event) {
            TextView snap = (TextView) v;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    startTranslation = snap.getTranslationY();
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getRawY() - downY;
                    if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        moved = true;
                    }
                    snap.setTranslationY(startTranslation + dy);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (moved) {
                        float center = snap.getY() + snap.getHeight() / 2f;
                        if (center < 0 || center > getHeight()) {
                            removeView(snap);
                            if (current == snap) {
                                current = null;
                            }
                            if (editTarget == snap) {
                                editTarget = null;
                            }
                            if (listener != null) {
                                listener.onSnapDelete();
                            }
                        }
                        return true;
                    }
                    doubleTapped = snap == current;
                    current = snap;
                    editTarget = doubleTapped ? snap : null;
                    if (listener != null) {
                        listener.onSnapClick(snap);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
