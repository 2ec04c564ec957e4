/*
 * Draws a collage from a template's cells and keeps the user's edits for each cell. A template
 * arrives through setCollageStyle, which builds one Cell per template cell. layoutCells then turns
 * each cell's template polygon into a Path in view coordinates, and onSizeChanged redoes this
 * whenever the view is resized. Photos arrive as a list and are spread over the cells in order.
 * cachedBitmaps, which is shared with the caller, is kept in step on swaps, turns and deletions.
 * Drawing, hit testing and divider dragging all work from these Paths, so every change to the
 * geometry is followed by a rebuild and invalidate. Filters replace only a cell's shown bitmap,
 * never its source.
 */
package com.bramerel.suit.collage.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.bramerel.suit.collage.widget.frame.CollageFramesViewProcess;
import com.bramerel.suit.collage.widget.sticker_online.CollageStickerItem;

import java.util.ArrayList;
import java.util.List;

import common.lib.filter.FilterApplier;
import filters.FilterResource;

import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.syssnap.DragSnapView;
import org.obvivex.systext.TextStickerView;

/**
 * The collage canvas: the template's cells (polygons on the 3060 x 3060 template square, stretched
 * over the view) each show one photo, cropped to fill the cell, over the background. A tap selects
 * a cell, a tap on another cell then swaps the two photos, a long press opens the photo editor;
 * a finger pans the selected photo, two fingers zoom it, and a drag on a divider moves it. Above
 * the cells lie the frame, the snap captions and the sticker and text layer.
 */
public class LibCollageView extends FrameLayout {
    /**
     * Side of the template square in template units. View pixels are converted with width / SIZE
     * and height / SIZE; for example, a 1020 px wide view gives one pixel per 3 units.
     */
    private static final float SIZE = 3060f;

    /**
     * Number of photos last passed to setCollageImages.
     */
    public int imageCount;
    /**
     * Photo list owned by the caller and set through setBitmapList. This view reorders, replaces
     * and removes entries in it, and setCollageStyle reads the photos back from it.
     */
    public List<Bitmap> cachedBitmaps;
    public int bgColor = Color.WHITE;
    public TextEditListener textEditListener;
    public ItemActionListener itemActionListener;
    public LayoutActionListener layoutActionListener;

    private LibTemplateRes templateRes;
    private final List<Cell> cells = new ArrayList<>();
    /**
     * Index into cells of the selected cell, -1 for none. It refers to the current cells list, so
     * it is reset whenever that list is rebuilt.
     */
    private int selected = -1;
    /** The cell selected last, kept after unselecting: the photo editor unselects before it deletes. */
    private int lastSelected = -1;
    private Drawable background = new ColorDrawable(Color.WHITE);
    private float hue = 0;
    private boolean shadow = false;
    /**
     * outerWidth and innerWidth stay -1 until setBorderWidth sets them. Until then the getters
     * read the template's own values from the first cell.
     */
    private int outerWidth = -1;
    private int innerWidth = -1;
    /**
     * Corner radius in pixels, applied as a CornerPathEffect; 0 draws sharp corners.
     */
    private int radius = 0;
    private int rotationDegree = 0;
    private FilterClickListener filterClickListener;

    private final CollageFramesViewProcess frameView;
    private final DragSnapView dragSnapView;
    private final StickerCanvasView stickerView;
    private final GestureDetector gestures;
    /**
     * Divider handle caught at the current gesture's ACTION_DOWN, or null when the finger started
     * elsewhere.
     */
    private CollageCell.CollageHandle dragHandle;
    /**
     * Cell under the first finger. A pan or zoom is applied only when this equals the selected
     * cell.
     */
    private int dragStartCell = -1;
    /**
     * Previous pointer position and, for pinches, the previous distance between two fingers.
     * lastDistance 0 means there is no pinch baseline yet.
     */
    private float lastX, lastY, lastDistance;

    /** One cell of the applied template and the photo it shows. */
    private static class Cell {
        CollageCell cell;
        /**
         * Outline in view coordinates built by layoutCells; null until the first layout.
         */
        Path path;
        /**
         * source is the unfiltered photo and shown is what gets drawn: either source itself or a
         * filtered copy of it.
         */
        Bitmap source;
        Bitmap shown;
        Bitmap mask;
        /**
         * The user's pan and zoom, applied after the fitted placement and in view coordinates.
         */
        Matrix user = new Matrix();
    }

    public interface FilterCallback {
        void onFilterFinished();
    }

    public interface FilterClickListener {
        void onFilterLayoutRemove(RelativeLayout layout);
    }

    public interface ShareCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public interface TextEditListener {
        void onTextEdit(View textView, String text);
    }

    public interface ItemActionListener {
        void onItemSelected(View view, int position, String path);

        void onItemCleared();
    }

    public interface LayoutActionListener {
        void onLayoutLongPress(RelativeLayout layout);

        void onLayoutDismiss(RelativeLayout layout);
    }

    public LibCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so without this the cells would never be drawn.
        setWillNotDraw(false);
        frameView = new CollageFramesViewProcess(context);
        dragSnapView = new DragSnapView(context, null);
        stickerView = new StickerCanvasView(context);
        // Children stack in the order they are added: the frame over the cells, the snap captions
        // over the frame, and the stickers on top.
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(dragSnapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(stickerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // onTouchEvent passes every event here first, so taps and long presses come from this
        // detector while pans and divider drags are handled alongside it.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onCellTapped(cellAt(e.getX(), e.getY()));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = cellAt(e.getX(), e.getY());
                if (index >= 0) {
                    select(index);
                    if (layoutActionListener != null) {
                        // The listener receives null as the layout.
                        layoutActionListener.onLayoutLongPress(null);
                    }
                }
            }
        });
    }

    /**
     * Applies a template at the given size, keeping the photos, their placement and the adjust
     * values set so far.
     */
    public void setCollageStyle(LibTemplateRes res, int height, int width) {
        // A null template leaves everything as it is.
        if (res == null) {
            return;
        }
        templateRes = res;
        List<Bitmap> photos = new ArrayList<>();
        // Photos are read back from cachedBitmaps only when a template was already applied. After
        // resetCollageStyle or deleteSelectedImage the cells are empty, so the photos stay
        // unassigned until setCollageImages is called.
        if (!cells.isEmpty()) {
            photos.addAll(cachedBitmaps != null ? cachedBitmaps : new ArrayList<Bitmap>());
        }
        cells.clear();
        for (CollageCell item : res.getItems()) {
            Cell c = new Cell();
            c.cell = item;
            // Values set before the template change are pushed into the new cells. The stored
            // outer value is doubled to give the inset, which matches getOuterWidth halving it.
            if (outerWidth >= 0) {
                item.setInset(outerWidth * 2);
            }
            if (innerWidth >= 0) {
                item.setBorderWidth(innerWidth);
            }
            c.mask = item.loadImage(getContext());
            cells.add(c);
        }
        selected = -1;
        lastSelected = -1;
        // Callers pass height before width, while layoutCells takes width first.
        layoutCells(width, height);
        if (!photos.isEmpty()) {
            assignPhotos(photos);
        }
        invalidate();
    }

    /**
     * Applies a template for a new set of photos: placements start afresh.
     */
    public void resetCollageStyle(LibTemplateRes res, int height, int width) {
        // Emptying the cells first makes setCollageStyle skip reading photos back, so the caller
        // supplies them afterwards with setCollageImages.
        cells.clear();
        setCollageStyle(res, height, width);
    }

    private void layoutCells(int width, int height) {
        // A non-positive size, as before the first layout, falls back to the view's current size.
        // onSizeChanged rebuilds the paths once the real size is known.
        if (width <= 0 || height <= 0) {
            width = getWidth();
            height = getHeight();
        }
        for (Cell c : cells) {
            // Template units are scaled separately on each axis, so a view that is not square
            // stretches the cells.
            c.path = c.cell.buildPath(width / SIZE, height / SIZE, 0, 0, 1f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame view gets the new size before it draws anything at it.
        frameView.width = w;
        frameView.height = h;
        layoutCells(w, h);
    }

    public void setBitmapList(List<Bitmap> bitmaps) {
        cachedBitmaps = bitmaps;
    }

    /**
     * Puts the photos into the cells in order; with fewer photos than cells they repeat.
     */
    public void setCollageImages(List<Bitmap> bitmaps, boolean resetPlacement) {
        if (bitmaps == null || bitmaps.isEmpty()) {
            return;
        }
        imageCount = bitmaps.size();
        // With resetPlacement false each cell keeps its pan and zoom, even if it now shows a
        // different photo.
        if (resetPlacement) {
            for (Cell c : cells) {
                c.user.reset();
            }
        }
        assignPhotos(bitmaps);
        invalidate();
    }

    private void assignPhotos(List<Bitmap> bitmaps) {
        // Example: 2 photos over 4 cells give photos 0, 1, 0, 1. Any filtered copy is dropped,
        // because shown is reset to the photo.
        for (int i = 0; i < cells.size(); i++) {
            Bitmap b = bitmaps.get(i % bitmaps.size());
            cells.get(i).source = b;
            cells.get(i).shown = b;
        }
    }

    /**
     * Builds the shader matrix in this order: centre the bitmap on the origin, scale it to cover
     * the cell's bounds, turn it, move it to the centre of the bounds, and finally apply the
     * user's pan and zoom so they act in view coordinates. Example: bounds of 300 x 200 and a 600
     * x 600 photo give scale max(0.5, 0.33) = 0.5, so a 300 x 300 image covers the cell.
     */
    private Matrix photoMatrix(Cell c, Bitmap b) {
        RectF bounds = new RectF();
        c.path.computeBounds(bounds, true);
        float scale = Math.max(bounds.width() / b.getWidth(), bounds.height() / b.getHeight());
        if (rotationDegree != 0) {
            // A turned photo is enlarged so that it still covers its cell.
            double a = Math.toRadians(Math.abs(rotationDegree));
            // Example: 30 degrees multiplies the scale by cos 30 + sin 30, about 1.37.
            scale *= (float) (Math.cos(a) + Math.sin(a));
        }
        Matrix m = new Matrix();
        m.postTranslate(-b.getWidth() / 2f, -b.getHeight() / 2f);
        m.postScale(scale, scale);
        m.postRotate(rotationDegree);
        m.postTranslate(bounds.centerX(), bounds.centerY());
        m.postConcat(c.user);
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCollage(canvas);
    }

    private void drawCollage(Canvas canvas) {
        background.setBounds(0, 0, getWidth(), getHeight());
        // The background is hue-shifted through a colour filter when hue is non-zero. A zero hue
        // clears any earlier filter.
        background.setColorFilter(hue != 0 ? HueRotateFilter.createHueFilter(hue) : null);
        background.draw(canvas);
        for (int i = 0; i < cells.size(); i++) {
            Cell c = cells.get(i);
            // Cells without a path or a usable photo are skipped rather than drawn empty.
            if (c.path == null || c.shown == null || c.shown.isRecycled()) {
                continue;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // CLAMP repeats the edge pixels when the user pans the photo past the edge of its
            // cell.
            BitmapShader shader = new BitmapShader(c.shown, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(photoMatrix(c, c.shown));
            paint.setShader(shader);
            if (radius > 0) {
                paint.setPathEffect(new CornerPathEffect(radius));
            }
            // With a mask, the photo is drawn into an offscreen layer over the cell's bounds, and
            // DST_IN keeps it only where the mask, stretched over those bounds, is opaque. The
            // layer keeps the masking from affecting what is already drawn on the canvas.
            if (c.mask != null) {
                RectF bounds = new RectF();
                c.path.computeBounds(bounds, true);
                int layer = canvas.saveLayer(bounds, null);
                canvas.drawPath(c.path, paint);
                Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(c.mask, null, bounds, maskPaint);
                canvas.restoreToCount(layer);
            } else {
                // The shadow comes from a white copy of the cell drawn first with a shadow radius
                // of width / 60. Masked cells get no shadow.
                if (shadow) {
                    Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    shadowPaint.setColor(Color.WHITE);
                    shadowPaint.setShadowLayer(getWidth() / 60f, 0, 0, 0x99000000);
                    shadowPaint.setPathEffect(paint.getPathEffect());
                    canvas.drawPath(c.path, shadowPaint);
                }
                canvas.drawPath(c.path, paint);
            }
            // The selection outline is 2 dp wide and shares the corner effect, so it follows
            // rounded corners.
            if (i == selected) {
                Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
                line.setStyle(Paint.Style.STROKE);
                line.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
                line.setColor(0xFFFF5A5F);
                line.setPathEffect(paint.getPathEffect());
                canvas.drawPath(c.path, line);
            }
        }
    }

    /**
     * Returns the index of the topmost cell containing the point, or -1. Each path is turned into
     * a Region clipped to its bounds rounded outward, and the point is truncated to whole pixels.
     */
    private int cellAt(float x, float y) {
        // Floating cells lie over the others, so the last cell under the point wins.
        for (int i = cells.size() - 1; i >= 0; i--) {
            Path path = cells.get(i).path;
            if (path == null) {
                continue;
            }
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            android.graphics.Region region = new android.graphics.Region();
            region.setPath(path, new android.graphics.Region((int) bounds.left, (int) bounds.top,
                    (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
            if (region.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Taps outside every cell are ignored. Tapping a second swappable cell while a swappable one
     * is selected swaps their photos and clears the selection. Tapping the selected cell again
     * clears it and tells the layout listener. Any other tap selects the tapped cell.
     */
    private void onCellTapped(int index) {
        if (index < 0) {
            return;
        }
        if (selected >= 0 && selected != index && cells.get(selected).cell.isSwappable()
                && cells.get(index).cell.isSwappable()) {
            swap(selected, index);
            unselectImage();
        } else if (selected == index) {
            unselectImage();
            if (layoutActionListener != null) {
                layoutActionListener.onLayoutDismiss(null);
            }
        } else {
            select(index);
        }
    }

    private void select(int index) {
        selected = index;
        // lastSelected is kept here so that deleteSelectedImage still finds the cell after
        // unselectImage.
        lastSelected = index;
        invalidate();
        if (itemActionListener != null) {
            itemActionListener.onItemSelected(this, index, null);
        }
    }

    /**
     * Swaps the photos of two cells, the source list order with them.
     */
    private void swap(int a, int b) {
        Cell ca = cells.get(a), cb = cells.get(b);
        Bitmap source = ca.source, shown = ca.shown;
        ca.source = cb.source;
        ca.shown = cb.shown;
        cb.source = source;
        cb.shown = shown;
        // Both placements are reset after the swap.
        ca.user.reset();
        cb.user.reset();
        if (cachedBitmaps != null) {
            // The new sources are looked up, so the two list entries trade places as well. When
            // both cells show the same photo, both indexes are equal and the list does not change;
            // indexOf only finds the first of any repeated entry.
            int ia = cachedBitmaps.indexOf(ca.source), ib = cachedBitmaps.indexOf(cb.source);
            if (ia >= 0 && ib >= 0) {
                cachedBitmaps.set(ia, cb.source);
                cachedBitmaps.set(ib, ca.source);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN decides the whole gesture: a divider handle near the finger takes
                // priority over panning the cell under it.
                dragHandle = handleAt(x, y);
                dragStartCell = cellAt(x, y);
                lastX = x;
                lastY = y;
                lastDistance = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger sets the pinch baseline.
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragHandle != null) {
                    // The divider moves by the step since the last event, not since the start of
                    // the gesture.
                    moveDivider(dragHandle, x - lastX, y - lastY);
                } else if (selected >= 0 && selected == dragStartCell) {
                    Matrix user = cells.get(selected).user;
                    // The zoom factor is the new finger distance over the old one, centred on the
                    // midpoint between the two fingers. For example, 200 px growing to 220 px
                    // scales by 1.1.
                    if (event.getPointerCount() >= 2 && lastDistance > 0) {
                        float d = distance(event);
                        user.postScale(d / lastDistance, d / lastDistance,
                                (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        lastDistance = d;
                    } else if (event.getPointerCount() == 1) {
                        user.postTranslate(x - lastX, y - lastY);
                    }
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to the other of the first two pointers, so
                // the next pan step does not jump.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHandle = null;
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    /**
     * Returns the first handle, in cell order, whose centre (template units scaled to view pixels)
     * lies within 20 dp of the point, or null.
     */
    private CollageCell.CollageHandle handleAt(float x, float y) {
        float reach = getResources().getDisplayMetrics().density * 20;
        for (Cell c : cells) {
            for (CollageCell.CollageHandle h : c.cell.getHandles()) {
                float hx = h.getCenter().x * getWidth() / SIZE, hy = h.getCenter().y * getHeight() / SIZE;
                if (Math.hypot(hx - x, hy - y) <= reach) {
                    return h;
                }
            }
        }
        return null;
    }

    /**
     * Moves a shared divider by a drag of (dx, dy) pixels, as far as every cell on it allows.
     */
    private void moveDivider(CollageCell.CollageHandle handle, float dx, float dy) {
        // Kind 0 is a vertical divider, dragged by dx and identified by getSourceId. Any other
        // kind is horizontal, dragged by dy and identified by getSourceIndex.
        int kind = handle.getKind();
        int id = kind == 0 ? handle.getSourceId() : handle.getSourceIndex();
        // The pixel step is converted to template units; for example, 10 px on a 1020 px wide view
        // gives round(10 * 3060 / 1020) = 30.
        int delta = kind == 0 ? Math.round(dx * SIZE / getWidth()) : Math.round(dy * SIZE / getHeight());
        // Each cell reports its allowed range for this divider. upper takes the smallest
        // getMinBound and lower the largest getMaxBound, so the step is clamped to what every cell
        // permits.
        int upper = Integer.MAX_VALUE, lower = Integer.MIN_VALUE;
        for (Cell c : cells) {
            CollageCell.CollageHandle extent = c.cell.computeExtent(id, kind, c.cell.new CollageHandle());
            upper = Math.min(upper, extent.getMinBound());
            lower = Math.max(lower, extent.getMaxBound());
        }
        delta = Math.max(lower, Math.min(upper, delta));
        // A clamped step of 0 skips the point moves and the path rebuild.
        if (delta == 0) {
            return;
        }
        for (Cell c : cells) {
            // Each cell moves its own points on the divider by the same delta, and the paths are
            // then rebuilt from the moved points.
            c.cell.movePointsOnSide(id, kind, delta);
        }
        layoutCells(getWidth(), getHeight());
        invalidate();
    }

    public void clearTouchState() {
        // Ends any divider drag or pan and drops the sticker selection.
        dragHandle = null;
        dragStartCell = -1;
        stickerView.clearSelection();
        stickerView.invalidate();
    }

    public void unselectImage() {
        // lastSelected is left unchanged.
        selected = -1;
        invalidate();
        if (itemActionListener != null) {
            itemActionListener.onItemCleared();
        }
    }

    /**
     * Turns the selected photo by a multiple of 90 degrees.
     */
    public void rotateSelectedImage(int degree) {
        // The degree goes straight to Matrix.postRotate, so any angle is accepted.
        transformSelected(degree, 1, 1);
    }

    /**
     * 0 mirrors the selected photo left to right, -180 turns it upside down.
     */
    public void flipSelectedImage(int mode) {
        // Any mode other than 0 flips the photo top to bottom.
        if (mode == 0) {
            transformSelected(0, -1, 1);
        } else {
            transformSelected(0, 1, -1);
        }
    }

    /**
     * Bakes the turn or mirror into new bitmaps instead of the matrix. When shown is the source
     * itself it is not transformed twice. A filtered copy is transformed separately, so its filter
     * stays. Does nothing when no cell is selected.
     */
    private void transformSelected(int degree, float sx, float sy) {
        if (selected < 0) {
            return;
        }
        Cell c = cells.get(selected);
        Matrix m = new Matrix();
        m.postRotate(degree);
        m.postScale(sx, sy);
        Bitmap source = c.source;
        c.source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        c.shown = c.shown == source ? c.source
                : Bitmap.createBitmap(c.shown, 0, 0, c.shown.getWidth(), c.shown.getHeight(), m, true);
        // Other cells and the caller's list that referred to the old source now refer to the new
        // one.
        replacePhoto(source, c.source);
        invalidate();
    }

    /**
     * Cells are matched by identity and the list by its first equal entry.
     */
    private void replacePhoto(Bitmap old, Bitmap now) {
        for (Cell c : cells) {
            if (c.source == old) {
                c.source = now;
            }
        }
        if (cachedBitmaps != null && cachedBitmaps.indexOf(old) >= 0) {
            cachedBitmaps.set(cachedBitmaps.indexOf(old), now);
        }
    }

    /**
     * Takes the selected (or last selected) cell's photo out of the photo list; the caller applies
     * a template for the photos left.
     */
    public void deleteSelectedImage() {
        // Falls back to lastSelected because the caller may already have unselected.
        int index = selected >= 0 ? selected : lastSelected;
        if (index < 0 || index >= cells.size()) {
            return;
        }
        Bitmap photo = cells.get(index).source;
        if (cachedBitmaps != null) {
            // Only the first matching entry is removed, so a repeated photo stays in the list
            // once.
            cachedBitmaps.remove(photo);
        }
        // With the cells emptied, only the background draws until the caller applies a new
        // template.
        cells.clear();
        selected = -1;
        lastSelected = -1;
        invalidate();
    }

    /**
     * Filters the selected photo, from its unfiltered source.
     */
    public void setFilter(GPUImageFilter filter, final FilterCallback callback) {
        // The callback is also called when nothing is selected and when the filter throws, so the
        // caller can end its waiting state.
        if (selected < 0) {
            callback.onFilterFinished();
            return;
        }
        final Cell c = cells.get(selected);
        try {
            // The filter runs on source, so each filter replaces the last one instead of stacking
            // on it. A null result shows the unfiltered photo.
            FilterApplier.applyFilter(c.source, filter, bitmap -> {
                c.shown = bitmap != null ? bitmap : c.source;
                invalidate();
                callback.onFilterFinished();
            });
        } catch (Exception e) {
            callback.onFilterFinished();
        }
    }

    /**
     * Filters every photo with one filter type at an intensity from 0 to 100; no type gives the
     * photos back unfiltered.
     */
    public void setAllFilter(Context context, FilterResource res, int intensity, FilterCallback callback) {
        GPUFilterType type = res.getFilterType();
        if (type == null || type == GPUFilterType.NOFILTER) {
            for (Cell c : cells) {
                c.shown = c.source;
            }
            invalidate();
            callback.onFilterFinished();
            return;
        }
        // The cells are filtered one after another, starting at index 0.
        filterNext(context, type, intensity, 0, callback);
    }

    /**
     * Filters one cell and starts the next from its result callback, so only one filter runs at a
     * time. Past the last cell it redraws once and reports back. Each cell gets its own filter
     * instance; for example, intensity 60 sets the mix to 0.6. A cell that throws is skipped and
     * keeps what it showed.
     */
    private void filterNext(Context context, GPUFilterType type, int intensity, int index, FilterCallback callback) {
        if (index >= cells.size()) {
            invalidate();
            callback.onFilterFinished();
            return;
        }
        Cell c = cells.get(index);
        try {
            GPUImageFilter filter = FilterApplier.createFilter(context, type);
            filter.setMix(intensity / 100.0f);
            FilterApplier.applyFilter(c.source, filter, bitmap -> {
                c.shown = bitmap != null ? bitmap : c.source;
                filterNext(context, type, intensity, index + 1, callback);
            });
        } catch (Exception e) {
            filterNext(context, type, intensity, index + 1, callback);
        }
    }

    public void setFilterOnClickListener(FilterClickListener listener) {
        this.filterClickListener = listener;
    }

    public void setHueValue(float hue) {
        // Takes effect on the next draw, which refreshHue triggers.
        this.hue = hue;
    }

    public void refreshHue() {
        invalidate();
    }

    public void setSquareBackground(Drawable drawable) {
        background = drawable;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Replaces any drawable set through setSquareBackground.
        bgColor = color;
        setSquareBackground(new ColorDrawable(color));
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        // Shadow layers are drawn in software only.
        setLayerType(shadow ? LAYER_TYPE_SOFTWARE : LAYER_TYPE_NONE, null);
        invalidate();
    }

    /**
     * width is the bar value kept for the outer space; inner and outer, in template units, change
     * the space between cells and round the collage, -1 leaving one as it is.
     */
    public void setBorderWidth(int width, int inner, int outer) {
        // Only the cells present now are changed. innerWidth and outerWidth carry the values over
        // to the next template.
        for (Cell c : cells) {
            if (inner >= 0) {
                c.cell.setBorderWidth(inner);
            }
            if (outer >= 0) {
                c.cell.setInset(outer);
            }
        }
        if (inner >= 0) {
            innerWidth = inner;
        }
        if (outer >= 0) {
            // The stored value is width, not outer; setCollageStyle later doubles it into the
            // inset.
            outerWidth = width;
        }
        // The paths are rebuilt because insets and borders change the cell shapes.
        layoutCells(getWidth(), getHeight());
        invalidate();
    }

    public float getOuterWidth() {
        // Returns a stored value, floored at 0, and returns 0 when there are no cells. Before any
        // setBorderWidth, a template inset of 40 reads as 20.
        if (outerWidth >= 0 || cells.isEmpty()) {
            return Math.max(outerWidth, 0);
        }
        return cells.get(0).cell.getInset() / 2f;
    }

    public float getInnerWidth() {
        if (innerWidth >= 0 || cells.isEmpty()) {
            return Math.max(innerWidth, 0);
        }
        return cells.get(0).cell.getRoundedBorderWidth();
    }

    public void setCornerRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /** The corner radius in dp, as the adjust bar shows it. */
    public float getRadius() {
        // Example: 30 px at density 3 reads as 10 dp.
        return radius / getResources().getDisplayMetrics().density;
    }

    public int getRotaitonDegree() {
        return rotationDegree;
    }

    /**
     * Turns every photo in its cell by the given degrees.
     */
    public void setRotationDegree(int degree) {
        // Read only by photoMatrix while drawing, where it turns every photo and enlarges it so it
        // still covers its cell.
        rotationDegree = degree;
        invalidate();
    }

    public void setFrameBorder(CollageFrameBorderRes res) {
        frameView.width = getWidth();
        frameView.height = getHeight();
        // A resource named "ori" counts as no frame. The size is set before the resource so the
        // frame is laid out at the current view size.
        frameView.setCurrentRes(res == null || "ori".equals(res.getName()) ? null : res);
    }

    public void removeFrameBorder() {
        frameView.releaseFrame();
        frameView.setCurrentRes(null);
    }

    public void setFrameShow(boolean show) {
        // createOutputBitmap leaves out a frame that is not VISIBLE.
        frameView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setFrameAlpha(int progress) {
        frameView.setAlphaProgress(progress);
    }

    public void setFrameSize(int progress) {
        frameView.setSizeProgress(progress);
    }

    public void setFrameHue(int progress) {
        frameView.setHue(progress);
    }

    public StickerCanvasView getSfcView_faces() {
        return stickerView;
    }

    public DragSnapView getDragSnapView() {
        return dragSnapView;
    }

    /**
     * Puts the text layer over the collage; its texts are drawn on the sticker layer.
     */
    public void addTextView(TextStickerView textView) {
        // The text view is also registered as the sticker view's callback.
        stickerView.setStickerCallBack(textView);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getStickerCount() {
        return stickerView.getStickersCount();
    }

    /**
     * Adds a sticker a third of the collage wide in its middle.
     */
    public void addSticker(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        // The item is numbered by the current sticker count.
        CollageStickerItem item = new CollageStickerItem(stickerView.getStickersCount());
        item.setBitmap(bitmap);
        item.filePath = path;
        // Example: a 600 px wide sticker on a 900 px view scales by 0.5 to 300 px and is placed at
        // x = (900 - 300) / 2 = 300.
        float scale = getWidth() / 3f / bitmap.getWidth();
        Matrix zoom = new Matrix();
        zoom.setScale(scale, scale);
        Matrix move = new Matrix();
        move.setTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        stickerView.addSticker(item, new Matrix(), move, zoom);
        stickerView.invalidate();
    }

    /**
     * Draws the collage, its frame and its stickers at size pixels wide.
     */
    public void createOutputBitmap(int size, ShareCallback callback) {
        // Guards against a zero-size view.
        int width = Math.max(getWidth(), 1), height = Math.max(getHeight(), 1);
        // The height keeps the view's aspect ratio: size 2048 on a 1000 x 800 view gives
        // round(1638.4) = 1638.
        int outHeight = Math.round((float) size * height / width);
        Bitmap out = Bitmap.createBitmap(size, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The canvas is scaled so that drawing in view coordinates fills the output bitmap.
        canvas.scale((float) size / width, (float) outHeight / height);
        int selectedBefore = selected;
        // The selection outline is kept out of the output, and the selection is restored
        // afterwards.
        selected = -1;
        drawCollage(canvas);
        selected = selectedBefore;
        Rect whole = new Rect(0, 0, width, height);
        if (frameView.getCurrentRes() != null && frameView.getVisibility() == VISIBLE) {
            Bitmap frame = frameView.getBitmap();
            if (frame != null) {
                canvas.drawBitmap(frame, null, whole, null);
            }
        }
        // Clearing the sticker selection keeps the sticker handles out of the result.
        stickerView.clearSelection();
        Bitmap stickers = stickerView.getResultBitmap();
        if (stickers != null) {
            canvas.drawBitmap(stickers, null, whole, new Paint(Paint.FILTER_BITMAP_FLAG));
            // The sticker bitmap is recycled straight after drawing. The callback runs before this
            // method returns.
            stickers.recycle();
        }
        callback.onBitmapReady(out);
    }

    /**
     * Drops the filtered copies of the photos; the photos themselves belong to the caller.
     */
    public void release() {
        for (Cell c : cells) {
            // Only copies distinct from their source are recycled; then every cell shows its
            // source again.
            if (c.shown != null && c.shown != c.source && !c.shown.isRecycled()) {
                c.shown.recycle();
            }
            c.shown = c.source;
        }
        frameView.releaseFrame();
    }

    /**
     * Filtered copies are dropped without being recycled, and the filter click listener is
     * cleared.
     */
    public void releaseFilters() {
        for (Cell c : cells) {
            c.shown = c.source;
        }
        filterClickListener = null;
    }
}
