package com.miribex.insquarelite.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import bitmaputil.BitmapLoader;

import org.obvivex.instafilter.filter.cpu.normal.FastBlurFilter;

/**
 * The size editor's lens blur layer over the picture. It holds what GPUImageLensBlurFilter reads:
 * the blur mode (2 blurs, 1 shows the picture as it is), a blurred copy of the picture, and the
 * sharp shape, a disc centred on the picture (centre, scale against the shorter side and turn),
 * fully sharp out to the transition part of its radius and fading to the blur at its edge.
 */
public class LensBlurView extends ImageView {

    private static final int SHAPE_SIZE = 256;

    private int blurMode = 1;
    private float transition = 0.9f;
    private float shapeLeft, shapeTop, shapeScale, shapeAngle;
    private Bitmap blurBitmap;
    private Bitmap shapeBitmap;
    /** The outline pulse that animateShape draws: its size against the shape, and its alpha. */
    private float pulseScale;
    private int pulseAlpha;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LensBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        resetShape();
    }

    public float getBlurMode() {
        return blurMode;
    }

    public void setBlurMode(int blurMode) {
        this.blurMode = blurMode;
    }

    /** Puts the shape back in the middle of the picture, at full size and unturned. */
    public void resetShape() {
        shapeLeft = 0.5f;
        shapeTop = 0.5f;
        shapeScale = 1f;
        shapeAngle = 0f;
    }

    /** Shows the shape's outline growing from from to to times its size while it fades. */
    public void animateShape(final int from, final int to) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                pulseScale = from + (to - from) * f;
                pulseAlpha = (int) (255 * (1 - f));
                invalidate();
            }
        });
        animator.start();
    }

    /** The part of the shape's radius that stays fully sharp, from a percentage. */
    public void setTransitionPercent(int percent) {
        transition = percent / 100f;
        recycle(shapeBitmap);
        shapeBitmap = null;
    }

    /** Blurs a copy of the picture, at most 400 pixels a side, by percent of the strongest blur. */
    public void setBlurPercent(int percent, Bitmap source) {
        recycle(blurBitmap);
        blurBitmap = null;
        if (source == null || source.isRecycled()) {
            return;
        }
        float ratio = Math.min(1f, 400f / Math.max(source.getWidth(), source.getHeight()));
        Bitmap small = BitmapLoader.scale(source, Math.max(1, (int) (source.getWidth() * ratio)),
                Math.max(1, (int) (source.getHeight() * ratio)));
        if (small != null) {
            // The picture itself is never blurred in place: only a scaled copy is reused.
            blurBitmap = FastBlurFilter.blur(small, percent * 55 / 100, small != source);
        }
    }

    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    /** The shape's mask: opaque where the picture stays sharp. */
    public Bitmap getShapeBitmap() {
        if (shapeBitmap == null) {
            float r = SHAPE_SIZE / 2f;
            shapeBitmap = Bitmap.createBitmap(SHAPE_SIZE, SHAPE_SIZE, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new RadialGradient(r, r, r, new int[]{Color.WHITE, Color.WHITE, Color.TRANSPARENT},
                    new float[]{0f, Math.min(transition, 0.99f), 1f}, Shader.TileMode.CLAMP));
            new Canvas(shapeBitmap).drawCircle(r, r, r, paint);
        }
        return shapeBitmap;
    }

    public float getShapeTransition() {
        return transition;
    }

    public float getShapeLeft() {
        return shapeLeft;
    }

    public float getShapeTop() {
        return shapeTop;
    }

    public float getShapeScale() {
        return shapeScale;
    }

    public float getShapeAngle() {
        return shapeAngle;
    }

    public void release() {
        recycle(blurBitmap);
        recycle(shapeBitmap);
        blurBitmap = null;
        shapeBitmap = null;
    }

    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pulseAlpha > 0) {
            outlinePaint.setColor(Color.argb(pulseAlpha, 255, 255, 255));
            float radius = Math.min(getWidth(), getHeight()) * shapeScale * pulseScale / 2f;
            canvas.drawCircle(getWidth() * shapeLeft, getHeight() * shapeTop, radius, outlinePaint);
        }
    }
}
