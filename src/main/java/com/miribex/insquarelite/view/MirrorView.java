/*
 * Shows a photo as one editable, zoomable cell plus one or three mirrored copies, arranged in
 * halves, in a two-by-two grid, or in two rows of a two-by-three grid. The editable cell is a
 * MaskScrollImageViewTouch. Each bitmap it reports goes to setMirrorImageBitmap, which draws it
 * into the panel ImageViews through flip and rotate matrices chosen by layoutType. layoutViews
 * sizes and places the cells from the width and height given to setMirrorStyle, so setLayoutType
 * must come before that call for a new layout to show. Touches on the panels become drags and
 * pinch zooms of the editable cell, with each axis flipped so the copy follows the finger, and
 * every touch or change is reported through effectListener.
 */
package com.miribex.insquarelite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.android.library.imagezoom.MaskScrollImageViewTouch;
import com.miribex.insquarelite.manager.resource.MirrorStyleRes;
import com.miribex.instasquare.R;

import com.miribex.lib.border.BorderResource;
import com.miribex.lib.frames.FramesViewProcess;
import org.obvivex.instasticker.drawonview.StickerCanvasView;

/**
 * Every constructor calls initViews, so the panel, effect, border and sticker fields are all set
 * once construction ends.
 */
public class MirrorView extends RelativeLayout
{

    /**
     * Source photo shown in effectView. setPictureImageBitmap replaces and recycles it, and
     * setMirrorStyle and applyMirrorEffect reload it into effectView.
     */
    Bitmap                        pictureBitmap;
    /**
     * Bitmap last handed over by effectView and drawn in the panels. setMirrorImageBitmap recycles
     * it when a different one arrives.
     */
    Bitmap                        mirrorBitmap;

    ImageView                     foregroundView;    // 前景框

    /**
     * secondPanel and thirdPanel are made visible only by the four- and six-cell branches of
     * layoutViews and are hidden otherwise.
     */
    ImageView                     firstPanel;
    ImageView                     secondPanel;
    ImageView                     thirdPanel;

    FrameLayout                   imageLayout;
    MaskScrollImageViewTouch      effectView;

    /**
     * Size last passed to setMirrorStyle.
     */
    int                           mirrorWidth;
    int                           mirrorHeight;

    /**
     * Frame overlay, fed through setBorderRes.
     */
    private FramesViewProcess     borderView;
    private StickerCanvasView     stickerView;

    /**
     * Angle between the two fingers in degrees, recorded at each pinch start.
     */
    float                         rotation;

    public static enum LayoutType
    {
        LEFTRIGHT, RIGHTLEFT, TOPBOTTOM, BOTTOMTOP, LEFTBOTTOM, TOPRIGHT,

        FOURLEFTRIGHT, FOURRIGHTLEFT, FOURTOPBOTTOM, FOURBOTTOMTOP, FOURTOPTOP, FOURBOTTOMBOTTOM,

        SIXLEFTRIGHT, SIXRIGHTLEFT,
        RIGHTTOP
    }

    /**
     * Read at the time of each call, so changing it affects only later layoutViews,
     * setMirrorImageBitmap, applyMirrorEffect and touch handling, not what is already on screen.
     */
    LayoutType                 layoutType = LayoutType.LEFTRIGHT;

    int                        touchMode  = 0;                  // 0,None;1,Drag;2,Drag end;3,zoom
    /**
     * Finger position at the last handled event. Drags move effectView by the difference from it,
     * so it must be rebased after every drag step or the same distance would be applied again.
     */
    PointF                     lastPoint  = new PointF();
    /**
     * Centre between the first two pointers, set at each pinch start.
     */
    PointF                     midPoint   = new PointF();
    /**
     * Finger spacing at the previous zoom step and divisor of the scale factor. It is reset at
     * each pinch start and after each zoom move, so each step scales by the change since the last
     * one.
     */
    float                      previousSpacing = 1.0f;


    /**
     * One instance is attached to each panel, but as an inner class all of them read and write the
     * same MirrorView touch state, so one gesture is tracked only through touchMode, lastPoint and
     * previousSpacing.
     */
    private class MirrorTouchListener implements OnTouchListener
    {
        /**
         * Returns true for every event so the panel keeps receiving the rest of the gesture, and
         * each event is translated into a drag or zoom of effectView.
         */
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            if (effectListener != null)
            {
                // Fires on every event, including a down with no movement.
                effectListener.onChanged(true);
            }
            try
            {
                // Masking strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
                // match whichever finger caused them.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK)
                {
                case MotionEvent.ACTION_DOWN:
                    // One finger down starts a drag from this point.
                    touchMode = 1;

                    lastPoint.set(motionEvent.getX(),
                            motionEvent.getY());
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // After an extra finger lifts, the remaining pointer may report a position far
                    // from lastPoint. Mode 2 makes the next move only rebase lastPoint instead of
                    // dragging by that jump.
                    touchMode = 2;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1)
                    {
                        // The horizontal delta is negated and the vertical one kept, matching a
                        // panel flipped left to right. Moving the finger 10 px right and 4 px down
                        // drags effectView by (-10, 4).
                        if (layoutType == LayoutType.LEFTRIGHT)
                        {
                            effectView.dragBy(
                                    lastPoint.x
                                            - motionEvent.getX(),
                                    motionEvent.getY()
                                            - lastPoint.y);
                        }
                        else if (layoutType == LayoutType.RIGHTLEFT)
                        {
                            effectView.dragBy(
                                    lastPoint.x
                                            - motionEvent.getX(),
                                    motionEvent.getY()
                                            - lastPoint.y);
                        }
                        else if (layoutType == LayoutType.TOPBOTTOM)
                        {
                            // Top-bottom case keeps the horizontal delta and negates the vertical
                            // one, so 10 px right and 4 px down gives (10, -4).
                            effectView.dragBy(motionEvent
                                    .getX()
                                    - lastPoint.x,
                                    lastPoint.y
                                            - motionEvent
                                                    .getY());
                        }
                        else if (layoutType == LayoutType.BOTTOMTOP)
                        {
                            effectView.dragBy(motionEvent
                                    .getX()
                                    - lastPoint.x,
                                    lastPoint.y
                                            - motionEvent
                                                    .getY());
                        }
                        else if (layoutType == LayoutType.LEFTBOTTOM
                                || layoutType == LayoutType.RIGHTTOP)
                        {
                            // These layouts negate only the horizontal delta.
                            effectView.dragBy(
                                    lastPoint.x
                                            - motionEvent.getX(),
                                    motionEvent.getY()
                                            - lastPoint.y);
                        }
                        else if (layoutType == LayoutType.TOPRIGHT)
                        {
                            // TOPRIGHT negates only the vertical delta.
                            effectView.dragBy(motionEvent
                                    .getX()
                                    - lastPoint.x,
                                    lastPoint.y
                                            - motionEvent
                                                    .getY());
                        }
                        else if (layoutType == LayoutType.FOURLEFTRIGHT
                                || layoutType == LayoutType.FOURRIGHTLEFT
                                || layoutType == LayoutType.FOURTOPBOTTOM
                                || layoutType == LayoutType.FOURBOTTOMTOP)
                        {
                            // In these grids each panel has its own signs: firstPanel negates x,
                            // secondPanel negates y, thirdPanel negates both, the same flips its
                            // matrix applies in setMirrorImageBitmap.
                            if (view == firstPanel)
                            {
                                effectView.dragBy(
                                        lastPoint.x
                                                - motionEvent
                                                        .getX(),
                                        motionEvent.getY()
                                                - lastPoint.y);
                            }
                            else if (view == secondPanel)
                            {
                                effectView.dragBy(
                                        motionEvent.getX()
                                                - lastPoint.x,
                                        lastPoint.y
                                                - motionEvent
                                                        .getY());
                            }
                            else if (view == thirdPanel)
                            {
                                effectView.dragBy(
                                        lastPoint.x
                                                - motionEvent
                                                        .getX(),
                                        lastPoint.y
                                                - motionEvent
                                                        .getY());
                            }
                        }
                        else if (layoutType == LayoutType.FOURTOPTOP
                                || layoutType == LayoutType.FOURBOTTOMBOTTOM)
                        {
                            // firstPanel and secondPanel negate x, while thirdPanel passes both
                            // deltas unchanged, matching its identity matrix.
                            if (view == firstPanel)
                            {
                                effectView.dragBy(
                                        lastPoint.x
                                                - motionEvent
                                                        .getX(),
                                        motionEvent.getY()
                                                - lastPoint.y);
                            }
                            else if (view == secondPanel)
                            {
                                effectView.dragBy(
                                        lastPoint.x
                                                - motionEvent
                                                        .getX(),
                                        motionEvent.getY()
                                                - lastPoint.y);
                            }
                            else if (view == thirdPanel)
                            {
                                effectView.dragBy(
                                        motionEvent.getX()
                                                - lastPoint.x,
                                        motionEvent.getY()
                                                - lastPoint.y);
                            }
                        }
                        else if (layoutType == LayoutType.SIXLEFTRIGHT || layoutType == LayoutType.SIXRIGHTLEFT)
                        {
                            // firstPanel and thirdPanel negate x, while secondPanel passes both
                            // deltas unchanged, matching the matrices set for these layouts.
                            if (view == firstPanel)
                            {
                                effectView.dragBy(
                                        lastPoint.x
                                                - motionEvent
                                                        .getX(),
                                        motionEvent.getY()
                                                - lastPoint.y);
                            }
                            else if (view == secondPanel)
                            {
                                effectView.dragBy(
                                        motionEvent.getX()
                                                - lastPoint.x,
                                        motionEvent.getY()
                                                - lastPoint.y);
                            }
                            else if (view == thirdPanel)
                            {
                                effectView.dragBy(
                                        lastPoint.x
                                                - motionEvent
                                                        .getX(),
                                        motionEvent.getY()
                                                - lastPoint.y);
                            }
                            else if (view == thirdPanel)
                            {
                                effectView.dragBy(
                                        lastPoint.x
                                                - motionEvent
                                                        .getX(),
                                        motionEvent.getY()
                                                - lastPoint.y);
                            }

                        }

                        // Rebased after the drag so the next move applies only the new distance.
                        lastPoint.set(motionEvent.getX(),
                                motionEvent.getY());
                    }
                    // First move after a finger lift: rebase only, no drag, and return to plain
                    // dragging.
                    if (touchMode == 2)
                    {
                        touchMode = 1;
                        lastPoint.set(motionEvent.getX(),
                                motionEvent.getY());
                    }
                    if (touchMode == 3)
                    {
                        // Example: fingers 100 px apart at the last step and 150 px now give a
                        // factor of 1.5, enlarging the picture by half.
                        float spacing = computeSpacing(motionEvent);
                        float factor = spacing
                                / previousSpacing;
                        // With fewer than two pointers the zoom step is skipped and touchMode goes
                        // back to dragging.
                        if (motionEvent.getPointerCount() > 1)
                        {
                            effectView.scaleBy(factor);
                        }
                        else
                        {
                            touchMode = 1;
                        }
                        previousSpacing = spacing;
                        break;
                    }
                    // no break: continues into the pinch setup below
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Starting a pinch records the spacing, angle and midpoint of pointers 0 and
                    // 1, so later zoom moves scale relative to this spacing.
                    previousSpacing = computeSpacing(motionEvent);
                    rotation = computeRotation(motionEvent);
                    touchMode = 3;
                    computeMidpoint(midPoint, motionEvent);
                    break;

                }

            }
            catch (Exception e)
            {
                // Any exception is printed and the event is still consumed, so touchMode keeps
                // whatever value was set before the failure.
                System.out.println("error:" + e.getMessage());
            }

            return true;
        }
    }

    /**
     * Code-created instance. Like the XML constructors, it inflates the child views at once.
     */
    public MirrorView(Context context)
    {
        super(context);
        initViews();
    }

    /**
     * Only stores the type. Panels and cells change at the next setMirrorStyle,
     * setMirrorImageBitmap or applyMirrorEffect call.
     */
    public void setLayoutType(LayoutType layoutType)
    {
        this.layoutType = layoutType;
    }

    public LayoutType getLayoutType()
    {
        return this.layoutType;
    }

    /**
     * Reached through effectView's bitmap-change callback. A different, still live previous bitmap
     * is first detached from all three panels and then recycled, so no panel draws a recycled
     * bitmap. Passing the same bitmap again skips recycling.
     */
    public void setMirrorImageBitmap(Bitmap bitmap)
    {

        if (mirrorBitmap != bitmap)
        {
            if (mirrorBitmap != null && !mirrorBitmap.isRecycled())
            {
                firstPanel.setImageBitmap(null);
                secondPanel.setImageBitmap(null);
                thirdPanel.setImageBitmap(null);
                mirrorBitmap.recycle();
            }
        }
        // Cleared in every case and set again below only for a non-null bitmap.
        mirrorBitmap = null;

        if (bitmap != null)
        {
            mirrorBitmap = bitmap;

            int _w = bitmap.getWidth();
            int _h = bitmap.getHeight();

            // Matrices pivot on the bitmap centre, and ScaleType.MATRIX draws the bitmap with only
            // this matrix and no fitting. A vertical flip followed by a 180 degree turn is a
            // horizontal flip: with w = 100 and h = 50 the corner (0, 0) goes to (0, 50) and then
            // to (100, 0), so x is mirrored and y kept.
            if (layoutType == LayoutType.LEFTRIGHT)
            {
                Matrix matrix = new Matrix();
                matrix.postScale(1, -1, _w / 2f, _h / 2f);
                matrix.postRotate(180f, _w / 2f, _h / 2f);
                firstPanel.setScaleType(ImageView.ScaleType.MATRIX);
                firstPanel.setImageMatrix(matrix);
                firstPanel.setImageBitmap(bitmap);

            }
            else if (layoutType == LayoutType.RIGHTLEFT)
            {
                Matrix matrix = new Matrix();
                matrix.postScale(1, -1, _w / 2f, _h / 2f);
                matrix.postRotate(180f, _w / 2f, _h / 2f);
                firstPanel.setScaleType(ImageView.ScaleType.MATRIX);
                firstPanel.setImageMatrix(matrix);
                firstPanel.setImageBitmap(bitmap);
            }
            else if (layoutType == LayoutType.TOPBOTTOM)
            {
                // A vertical flip alone mirrors top to bottom.
                Matrix matrix = new Matrix();
                matrix.postScale(1, -1, _w / 2f, _h / 2f);
                firstPanel.setScaleType(ImageView.ScaleType.MATRIX);
                firstPanel.setImageMatrix(matrix);
                firstPanel.setImageBitmap(bitmap);

            }
            else if (layoutType == LayoutType.BOTTOMTOP)
            {
                Matrix matrix = new Matrix();
                matrix.postScale(1, -1, _w / 2f, _h / 2f);
                firstPanel.setScaleType(ImageView.ScaleType.MATRIX);
                firstPanel.setImageMatrix(matrix);
                firstPanel.setImageBitmap(bitmap);
            }
            else if (layoutType == LayoutType.LEFTBOTTOM || layoutType == LayoutType.RIGHTTOP)
            {
                // A 180 degree turn about the centre flips both axes.
                Matrix matrix = new Matrix();
                matrix.postRotate(180f, _w / 2f, _h / 2f);
                firstPanel.setScaleType(ImageView.ScaleType.MATRIX);
                firstPanel.setImageMatrix(matrix);
                firstPanel.setImageBitmap(bitmap);
            }
            else if (layoutType == LayoutType.TOPRIGHT)
            {
                Matrix matrix = new Matrix();
                matrix.postRotate(180f, _w / 2f, _h / 2f);
                firstPanel.setScaleType(ImageView.ScaleType.MATRIX);
                firstPanel.setImageMatrix(matrix);
                firstPanel.setImageBitmap(bitmap);
            }
            else if (layoutType == LayoutType.FOURLEFTRIGHT || layoutType == LayoutType.FOURRIGHTLEFT
                    || layoutType == LayoutType.FOURTOPBOTTOM || layoutType == LayoutType.FOURBOTTOMTOP)
            {
                // firstPanel gets the horizontal flip, secondPanel the vertical flip and
                // thirdPanel both.
                Matrix matrix = new Matrix();
                matrix.postScale(1, -1, _w / 2f, _h / 2f);
                matrix.postRotate(180f, _w / 2f, _h / 2f);
                firstPanel.setScaleType(ImageView.ScaleType.MATRIX);
                firstPanel.setImageMatrix(matrix);
                firstPanel.setImageBitmap(bitmap);

                Matrix matrix2 = new Matrix();
                matrix2.postScale(1, -1, _w / 2f, _h / 2f);
                secondPanel.setScaleType(ImageView.ScaleType.MATRIX);
                secondPanel.setImageMatrix(matrix2);
                secondPanel.setImageBitmap(bitmap);

                Matrix matrix3 = new Matrix();
                matrix3.postRotate(180f, _w / 2f, _h / 2f);
                thirdPanel.setScaleType(ImageView.ScaleType.MATRIX);
                thirdPanel.setImageMatrix(matrix3);
                thirdPanel.setImageBitmap(bitmap);
            }
            else if (layoutType == LayoutType.FOURTOPTOP || layoutType == LayoutType.FOURBOTTOMBOTTOM)
            {
                // firstPanel and secondPanel share one horizontal-flip matrix, and thirdPanel gets
                // an identity matrix, so it shows the bitmap unflipped.
                Matrix matrix = new Matrix();
                matrix.postScale(1, -1, _w / 2f, _h / 2f);
                matrix.postRotate(180f, _w / 2f, _h / 2f);
                firstPanel.setScaleType(ImageView.ScaleType.MATRIX);
                firstPanel.setImageMatrix(matrix);
                firstPanel.setImageBitmap(bitmap);

                secondPanel.setScaleType(ImageView.ScaleType.MATRIX);
                secondPanel.setImageMatrix(matrix);
                secondPanel.setImageBitmap(bitmap);

                Matrix matrix2 = new Matrix();
                thirdPanel.setScaleType(ImageView.ScaleType.MATRIX);
                thirdPanel.setImageMatrix(matrix2);
                thirdPanel.setImageBitmap(bitmap);
            }
            else if (layoutType == LayoutType.SIXLEFTRIGHT || layoutType == LayoutType.SIXRIGHTLEFT)
            {
                // firstPanel and thirdPanel are flipped horizontally, and secondPanel shows the
                // bitmap unflipped.
                Matrix matrix = new Matrix();
                matrix.postScale(1, -1, _w / 2f, _h / 2f);
                matrix.postRotate(180f, _w / 2f, _h / 2f);
                firstPanel.setScaleType(ImageView.ScaleType.MATRIX);
                firstPanel.setImageMatrix(matrix);
                firstPanel.setImageBitmap(bitmap);

                Matrix matrix2 = new Matrix();
                secondPanel.setScaleType(ImageView.ScaleType.MATRIX);
                secondPanel.setImageMatrix(matrix2);
                secondPanel.setImageBitmap(bitmap);

                Matrix matrix3 = new Matrix();
                matrix3.postScale(1, -1, _w / 2f, _h / 2f);
                matrix3.postRotate(180f, _w / 2f, _h / 2f);
                thirdPanel.setScaleType(ImageView.ScaleType.MATRIX);
                thirdPanel.setImageMatrix(matrix3);
                thirdPanel.setImageBitmap(bitmap);
            }

        }
        else
        {
            // A null bitmap leaves every panel empty.
            firstPanel.setImageBitmap(null);
            secondPanel.setImageBitmap(null);
            thirdPanel.setImageBitmap(null);
        }
    }

    /**
     * Reloads the stored picture into effectView with the same arguments as setPictureImageBitmap.
     * The field may be null at this point.
     */
    private void setPictureWithMirrStyleChange(Bitmap pictureBitmap)
    {
        effectView.setImageBitmap(pictureBitmap, true, null, 2.5f);
    }

    /**
     * A different, still live previous picture is detached from effectView before being recycled.
     * Passing the same bitmap again skips recycling and only reloads it into effectView.
     */
    public void setPictureImageBitmap(Bitmap pictureBitmap)
    {
        if (pictureBitmap != this.pictureBitmap)
        {
            if (this.pictureBitmap != null && !this.pictureBitmap.isRecycled())
            {
                effectView.setImageBitmap(null);
                this.pictureBitmap.recycle();
                this.pictureBitmap = null;
            }
        }

        this.pictureBitmap = pictureBitmap;

        effectView.setImageBitmap(pictureBitmap, true, null, 2.5f);
    }

    /**
     * Euclidean distance between pointers 0 and 1. For example, (0, 0) and (30, 40) give 50. The
     * event must hold at least two pointers.
     */
    private float computeSpacing(MotionEvent event)
    {
        float dx = event.getX(0)
                - event.getX(1);
        float dy = event.getY(0)
                - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns early if there is no picture or it is recycled. Otherwise both mirror flags are
     * cleared first, so only the flags chosen below for this layout stay set, and then the picture
     * is reloaded into effectView.
     */
    private void applyMirrorEffect(LayoutType layoutType, boolean needSyncMask)
    {
        Bitmap minImage = pictureBitmap;

        if (minImage == null || minImage.isRecycled())
        {
            return;
        }

        effectView.setIsHorizontalMirror(false);
        effectView.setIsVerticalMirror(false);
        // FOURRIGHTLEFT and SIXRIGHTLEFT set the horizontal flag, FOURTOPBOTTOM the vertical one
        // and FOURBOTTOMTOP both. The empty branches leave both flags cleared.
        if (layoutType == LayoutType.FOURRIGHTLEFT
                || this.layoutType == LayoutType.FOURBOTTOMBOTTOM)
        {
            effectView.setIsHorizontalMirror(true);
        }
        else if (layoutType == LayoutType.FOURTOPBOTTOM)
        {
            effectView.setIsVerticalMirror(true);
        }
        else if (layoutType == LayoutType.FOURBOTTOMTOP)
        {
            effectView.setIsHorizontalMirror(true);
            effectView.setIsVerticalMirror(true);
        }
        else if (layoutType == LayoutType.FOURLEFTRIGHT
                || layoutType == LayoutType.FOURTOPTOP)
        {

        }
        else if (layoutType == LayoutType.SIXLEFTRIGHT)
        {

        }
        else if (layoutType == LayoutType.SIXRIGHTLEFT)
        {
            effectView.setIsHorizontalMirror(true);
        }

        effectView.setImageBitmap(minImage, true, null, 2.5f);

    }

    /**
     * Reports a width of 0 in every case.
     */
    public int getFrameWidth()
    {
        return 0;
    }

    public MirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MirrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates view_mirror with attachToRoot true, so the ids below are looked up among this
     * view's own children.
     */
    private void initViews()
    {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_mirror, this, true);
        imageLayout = (FrameLayout) findViewById(R.id.imgvwlayout);
        foregroundView = (ImageView) findViewById(R.id.img_fg);

        firstPanel = (ImageView) findViewById(R.id.imageView2);
        // Each panel gets its own listener object, but all share the outer touch state.
        firstPanel.setOnTouchListener(new MirrorTouchListener());

        secondPanel = (ImageView) findViewById(R.id.imageView3);
        secondPanel.setOnTouchListener(new MirrorTouchListener());

        thirdPanel = (ImageView) findViewById(R.id.imageView4);
        thirdPanel.setOnTouchListener(new MirrorTouchListener());

        /**
         * 编辑后mask 图像
         */
        effectView = (MaskScrollImageViewTouch) findViewById(R.id.img_effect);
        // Reports any change of the editable image as a changed effect.
        effectView.changeListener = new MaskScrollImageViewTouch.OnChangeListener()
        {
            @Override
            public void onChange(int i)
            {
                if (effectListener != null)
                {
                    effectListener.onChanged(true);
                }
            }

        };
        // Link from the editable cell to the mirrors: every bitmap effectView reports is drawn
        // into the panels.
        effectView.bitmapChangeListener = new MaskScrollImageViewTouch.OnBitmapChangeListener()
        {
            @Override
            public void onBitmapChanged(Bitmap bitmap)
            {
                setMirrorImageBitmap(bitmap);
            }

        };
        // Double tap does not zoom the editable cell.
        effectView.setDoubleTapToZoomEnabled(false);

        borderView = (FramesViewProcess) findViewById(R.id.frame_fv);

        stickerView = (StickerCanvasView) findViewById(R.id.sticker_canvas_view);
        // The sticker canvas is initialized and shown once, at construction.
        stickerView.initialize();
        stickerView.setVisibility(View.VISIBLE);
    }

    /**
     * A resource named "ori" is passed on as null, the same as a null resource. Any other resource
     * is passed on unchanged, together with the refresh flag.
     */
    public void setBorderRes(BorderResource res, boolean refresh)
    {
        if (res != null)
        {
            if (res.getName().compareTo("ori") == 0)
            {
                borderView.setBorderRes(null, refresh);
            }
            else
            {
                borderView.setBorderRes(res, refresh);
            }
        }
        else
        {
            borderView.setBorderRes(res, refresh);
        }
    }

    /**
     * Order matters. effectView is reset, the cells are placed for the current layoutType, a
     * layout pass is requested, the display is reset and fitted, and both mirror flags are
     * cleared. Only then is the picture reloaded, so it fits the new cell size. Call setLayoutType
     * before this.
     */
    public void setMirrorStyle(MirrorStyleRes style, int w, int h)
    {
        effectView.reset();
        mirrorWidth = w;
        mirrorHeight = h;
        this.layoutViews(w, h);
        this.requestLayout();
        effectView.resetDisplay();
        effectView.setFitToScreen(true);
        effectView.setVisibility(View.VISIBLE);
        effectView.setIsHorizontalMirror(false);
        effectView.setIsVerticalMirror(false);

        this.invalidate();

        setPictureWithMirrStyleChange(pictureBitmap);
    }

    /**
     * Takes no bitmap: it applies the mirror flags for the given layout and reloads the stored
     * picture.
     */
    public void setPictureImageBitmap(LayoutType layoutType)
    {
        applyMirrorEffect(layoutType, false);
    }

    /**
     * secondPanel and thirdPanel are hidden first, so two-cell layouts show only effectView and
     * firstPanel. Each cell is placed with left gravity plus left and top margins inside the
     * FrameLayout.
     */
    private void layoutViews(int w, int h) {

        secondPanel.setVisibility(View.INVISIBLE);
        thirdPanel.setVisibility(View.INVISIBLE);

        if (layoutType == LayoutType.LEFTRIGHT)
        {
            // Rounds the half up. For w = 1081, cellWidth = (int)(540.5 + 0.5) = 541, and the second half
            // starts at x = 541.
            int cellWidth = (int) (w / 2.0f + 0.5f);
            FrameLayout.LayoutParams effectLayout = new FrameLayout.LayoutParams(cellWidth, h);
            effectLayout.setMargins(0, 0, 0, 0);
            effectLayout.gravity = Gravity.LEFT;
            effectView.setLayoutParams(effectLayout);
            effectView.resetDisplay();
            effectView.setFitToScreen(true);

            FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(cellWidth, h);
            imgLayout.setMargins(cellWidth, 0, 0, 0);
            imgLayout.gravity = Gravity.LEFT;
            firstPanel.setLayoutParams(imgLayout);
        }
        else if (layoutType == LayoutType.RIGHTLEFT)
        {
            // Swaps the two halves: effectView sits on the right at x = cellWidth and firstPanel
            // on the left.
            int cellWidth = (int) (w / 2.0f + 0.5f);
            FrameLayout.LayoutParams effectLayout = new FrameLayout.LayoutParams(cellWidth, h);
            effectLayout.setMargins(cellWidth, 0, 0, 0);
            effectLayout.gravity = Gravity.LEFT;
            effectView.setLayoutParams(effectLayout);
            effectView.resetDisplay();
            effectView.setFitToScreen(true);

            FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(cellWidth, h);
            imgLayout.setMargins(0, 0, 0, 0);
            imgLayout.gravity = Gravity.LEFT;
            firstPanel.setLayoutParams(imgLayout);
        }
        else if (layoutType == LayoutType.TOPBOTTOM)
        {
            // Top and bottom halves: for h = 1001, cellHeight is 501 and firstPanel starts at y =
            // 501.
            int cellHeight = (int) (h / 2.0f + 0.5f);
            FrameLayout.LayoutParams effectLayout = new FrameLayout.LayoutParams(w, cellHeight);
            effectLayout.setMargins(0, 0, 0, 0);
            effectLayout.gravity = Gravity.LEFT;
            effectView.setLayoutParams(effectLayout);
            effectView.resetDisplay();
            effectView.setFitToScreen(true);

            FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(w, cellHeight);
            imgLayout.setMargins(0, cellHeight, 0, 0);
            imgLayout.gravity = Gravity.LEFT;
            firstPanel.setLayoutParams(imgLayout);
        }
        else if (layoutType == LayoutType.BOTTOMTOP)
        {
            int cellHeight = (int) (h / 2.0f + 0.5f);

            //bitmap without mirror effect
            FrameLayout.LayoutParams effectLayout = new FrameLayout.LayoutParams(w, cellHeight);
            effectLayout.setMargins(0, cellHeight, 0, 0);
            effectLayout.gravity = Gravity.LEFT;
            effectView.setLayoutParams(effectLayout);
            effectView.resetDisplay();
            effectView.setFitToScreen(true);

            //bitmap with mirror effect
            FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(w, cellHeight);
            imgLayout.setMargins(0, 0, 0, 0);
            imgLayout.gravity = Gravity.LEFT;
            firstPanel.setLayoutParams(imgLayout);
        }
        else if (layoutType == LayoutType.LEFTBOTTOM)
        {
            // Same placement as LEFTRIGHT: effectView on the left, firstPanel on the right.
            int cellWidth = (int) (w / 2.0f + 0.5f);
            FrameLayout.LayoutParams effectLayout = new FrameLayout.LayoutParams(cellWidth, h);
            effectLayout.setMargins(0, 0, 0, 0);
            effectLayout.gravity = Gravity.LEFT;

            effectView.setLayoutParams(effectLayout);
            effectView.resetDisplay();
            effectView.setFitToScreen(true);

            FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(cellWidth, h);
            imgLayout.setMargins(cellWidth, 0, 0, 0);
            imgLayout.gravity = Gravity.LEFT;
            firstPanel.setLayoutParams(imgLayout);
        }
        else if (layoutType == LayoutType.RIGHTTOP)
        {
            int cellWidth = (int) (w / 2.0f + 0.5f);

            //bitmap without mirror effect
            FrameLayout.LayoutParams effectLayout = new FrameLayout.LayoutParams(cellWidth, h);
            effectLayout.setMargins(cellWidth, 0, 0, 0);
            effectLayout.gravity = Gravity.LEFT;
            effectView.setLayoutParams(effectLayout);
            effectView.resetDisplay();
            effectView.setFitToScreen(true);

            //bitmap with mirror effect
            FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(cellWidth, h);
            imgLayout.setMargins(0, 0, 0, 0);
            imgLayout.gravity = Gravity.LEFT;
            firstPanel.setLayoutParams(imgLayout);
        }
        else if (layoutType == LayoutType.TOPRIGHT)
        {
            // effectView takes the top half and firstPanel the bottom half.
            int cellHeight = (int) (h / 2.0f + 0.5f);

            //bitmap without mirror effect
            FrameLayout.LayoutParams effectLayout = new FrameLayout.LayoutParams(w, cellHeight);
            effectLayout.setMargins(0, 0, 0, 0);
            effectLayout.gravity = Gravity.LEFT;
            effectView.setLayoutParams(effectLayout);
            effectView.resetDisplay();
            effectView.setFitToScreen(true);

            //bitmap with mirror effect
            FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(w, cellHeight);
            imgLayout.setMargins(0, cellHeight, 0, 0);
            imgLayout.gravity = Gravity.LEFT;
            firstPanel.setLayoutParams(imgLayout);
        }
        else if (layoutType == LayoutType.FOURLEFTRIGHT || layoutType == LayoutType.FOURRIGHTLEFT
                || layoutType == LayoutType.FOURTOPBOTTOM || layoutType == LayoutType.FOURBOTTOMTOP
                || layoutType == LayoutType.FOURTOPTOP || layoutType == LayoutType.FOURBOTTOMBOTTOM)
        {
            secondPanel.setVisibility(View.VISIBLE);
            thirdPanel.setVisibility(View.VISIBLE);

            // Two-by-two grid: effectView top left, firstPanel top right, secondPanel bottom left,
            // thirdPanel bottom right. w = h = 1080 gives 540 px cells.
            int cellWidth = (int) (w / 2.0f + 0.5f);
            int cellHeight = (int) (h / 2.0f + 0.5f);

            FrameLayout.LayoutParams effectLayout = new FrameLayout.LayoutParams(cellWidth, cellHeight);
            effectLayout.setMargins(0, 0, 0, 0);
            effectLayout.gravity = Gravity.LEFT;
            effectView.setLayoutParams(effectLayout);
            effectView.resetDisplay();
            effectView.setFitToScreen(true);

            FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(cellWidth, cellHeight);
            imgLayout.setMargins(cellWidth, 0, 0, 0);
            imgLayout.gravity = Gravity.LEFT;
            firstPanel.setLayoutParams(imgLayout);

            FrameLayout.LayoutParams secondImgLayout = new FrameLayout.LayoutParams(cellWidth, (cellHeight));
            secondImgLayout.setMargins(0, cellHeight, 0, 0);
            secondImgLayout.gravity = Gravity.LEFT;
            secondPanel.setLayoutParams(secondImgLayout);

            FrameLayout.LayoutParams thirdImgLayout = new FrameLayout.LayoutParams(cellWidth, (cellHeight));
            thirdImgLayout.setMargins(cellWidth, cellHeight, 0, 0);
            thirdImgLayout.gravity = Gravity.LEFT;
            thirdPanel.setLayoutParams(thirdImgLayout);
        }
        else if (layoutType == LayoutType.SIXLEFTRIGHT || layoutType == LayoutType.SIXRIGHTLEFT)
        {
            secondPanel.setVisibility(View.VISIBLE);
            thirdPanel.setVisibility(View.VISIBLE);

            // Cells are half the width by a third of the height. For h = 1000, cellHeight = (int)(333.33 +
            // 0.5) = 333. effectView and firstPanel sit on the first row, and secondPanel and
            // thirdPanel on the row starting at cellHeight.
            int cellWidth = (int) (w / 2.0f + 0.5f);
            int cellHeight = (int) (h / 3.0f + 0.5f);

            FrameLayout.LayoutParams effectLayout = new FrameLayout.LayoutParams(cellWidth, cellHeight);
            effectLayout.setMargins(0, 0, 0, 0);
            effectLayout.gravity = Gravity.LEFT;
            effectView.setLayoutParams(effectLayout);
            effectView.resetDisplay();
            effectView.setFitToScreen(true);

            FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(cellWidth, cellHeight);
            imgLayout.setMargins(cellWidth, 0, 0, 0);
            imgLayout.gravity = Gravity.LEFT;
            firstPanel.setLayoutParams(imgLayout);

            FrameLayout.LayoutParams secondImgLayout = new FrameLayout.LayoutParams(cellWidth, (cellHeight));
            secondImgLayout.setMargins(0, cellHeight, 0, 0);
            secondImgLayout.gravity = Gravity.LEFT;
            secondPanel.setLayoutParams(secondImgLayout);

            FrameLayout.LayoutParams thirdImgLayout = new FrameLayout.LayoutParams(cellWidth, (cellHeight));
            thirdImgLayout.setMargins(cellWidth, cellHeight, 0, 0);
            thirdImgLayout.gravity = Gravity.LEFT;
            thirdPanel.setLayoutParams(thirdImgLayout);
        }

    }

    /**
     * Midpoint of pointers 0 and 1, written into the given point. For example, (0, 0) and (100,
     * 40) give (50, 20).
     */
    private void computeMidpoint(PointF point, MotionEvent event)
    {
        float sumX = event.getX(0) + event.getX(1);
        float sumY = event.getY(0) + event.getY(1);
        point.set(sumX / 2.0F, sumY / 2.0F);
    }

    /**
     * Angle of the vector from pointer 1 to pointer 0, in degrees. For example, dx = 10 and dy =
     * 10 give 45. atan2 keeps the quadrant, so results lie between -180 and 180.
     */
    private float computeRotation(MotionEvent event)
    {
        double dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Notified on every panel touch and on every change effectView reports. May be null, and each
     * call site checks for it.
     */
    public OnEffectChangeListener effectListener;

    /**
     * Callback for edits. The shown code always passes true.
     */
    public static interface OnEffectChangeListener
    {
        public void onChanged(boolean hasChanged);
    }

}
