package app.touch;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

public class RotateGestureDetector {

    private OnRotateListener listener;
    private float angle;
    private float prevX1;
    private float prevY1;
    private float prevX2;
    private float prevY2;

    private int pointerIndex1;
    private int pointerIndex2;
    private boolean justStarted;

    public RotateGestureDetector(OnRotateListener listener) {
        this.listener = listener;
        this.pointerIndex1 = -1;
        this.pointerIndex2 = -1;
    }

    private float computeAngle(float prev1X, float prev1Y, float prev2X, float prev2Y, float currX1, float currY1, float currX2, float currY2) {
        float prevAngleDegree = (float) Math.toDegrees((float) Math.atan2((prev1Y - prev2Y), (prev1X - prev2X)));
        float currAngleDegree = (float) Math.toDegrees((float) Math.atan2((currY1 - currY2), (currX1 - currX2)));
        return normalizeAngle(prevAngleDegree, currAngleDegree);
    }

    private float normalizeAngle(float a, float b) {
        float diff = (b % 360) - (a % 360);
        this.angle = diff;
        if (this.angle < -180.0f) {
            this.angle = diff + 360.0f;
        } else if (this.angle > 180.0f) {
            this.angle = diff - 360.0f;
        }
        return this.angle;
    }

    public float getAngle() {
        return this.angle;
    }

    public boolean handleTouchEvent(@NonNull MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.prevX1 = ev.getX();
                this.prevY1 = ev.getY();
                this.pointerIndex1 = ev.findPointerIndex(ev.getPointerId(0));
                this.angle = 0.0f;
                this.justStarted = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.pointerIndex1 != -1 && this.pointerIndex2 != -1 && ev.getPointerCount() > this.pointerIndex2) {
                    float currX1 = ev.getX(this.pointerIndex1);
                    float currY1 = ev.getY(this.pointerIndex1);
                    float currX2 = ev.getX(this.pointerIndex2);
                    float currY2 = ev.getY(this.pointerIndex2);
                    if (this.justStarted) {
                        angle = 0.0f;
                        this.justStarted = false;
                    } else {
                        this.computeAngle(this.prevX2, this.prevY2, this.prevX1, this.prevY1, currX2, currY2, currX1, currY1);
                    }
                    if (this.listener != null) {
                        this.listener.onRotate(this);
                    }
                    this.prevX1 = currX1;
                    this.prevY1 = currY1;
                    this.prevX2 = currX2;
                    this.prevY2 = currY2;
                }
                return true;
            case MotionEvent.ACTION_UP:
                this.pointerIndex1 = -1;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.prevX2 = ev.getX();
                this.prevY2 = ev.getY();
                this.pointerIndex2 = ev.findPointerIndex(ev.getPointerId(ev.getActionIndex()));
                this.angle = 0.0f;
                this.justStarted = true;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                this.pointerIndex2 = -1;
                return true;
        }
        return true;
    }

    public static class NoOpRotateListener implements OnRotateListener {
    }

    public interface OnRotateListener {
        default boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
