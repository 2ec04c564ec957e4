package com.miribex.doodle;

import com.miribex.doodle.core.IDoodle;
import com.miribex.doodle.core.IDoodleItem;
import com.miribex.doodle.core.IDoodlePen;
import com.miribex.doodle.core.IDoodleSelectableItem;
import com.miribex.doodle.doodleitem.DoodlePath;

import java.util.List;

/**
 * What the doodle's gestures do: a scroll draws a stroke with the current pen, shape, color and
 * size (or moves the picked item in edit mode), a tap draws a dot, or with a selectable pen picks
 * an item or asks for a new one, and two fingers zoom and move the photo (or scale the picked item
 * when items may be scaled).
 */
public class DoodleOnTouchGestureListener {

    /**
     * Told when an item is picked or let go, and where a selectable pen asks for a new item.
     */
    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    private final DoodleView mDoodle;
    private final ISelectionListener mSelectionListener;
    private DoodlePath mCurrentPath;
    private IDoodleSelectableItem mSelectedItem;
    private boolean mSupportScaleItem = true;
    private float mLastX, mLastY;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        mDoodle = doodle;
        mSelectionListener = listener;
    }

    public void setSupportScaleItem(boolean supportScaleItem) {
        mSupportScaleItem = supportScaleItem;
    }

    private boolean canDraw(float x, float y) {
        return mDoodle.getBitmap() != null && mDoodle.getPen() != null && mDoodle.getShape() != null
                && mDoodle.getColor() != null && (mDoodle.isDrawableOutside() || mDoodle.isInsideBitmap(x, y));
    }

    private boolean isSelectablePen() {
        return mDoodle.getPen() instanceof IDoodlePen && ((IDoodlePen) mDoodle.getPen()).isSelectable();
    }

    public void onScrollBegin(float touchX, float touchY) {
        float x = mDoodle.toX(touchX), y = mDoodle.toY(touchY);
        mLastX = x;
        mLastY = y;
        if (mDoodle.isEditMode() || isSelectablePen() || !canDraw(x, y)) {
            return;
        }
        mCurrentPath = new DoodlePath(mDoodle, mDoodle.getSize() * mDoodle.getScreenRation(), x, y);
        mDoodle.setDrawingItem(mCurrentPath);
    }

    public void onScroll(float touchX, float touchY) {
        float x = mDoodle.toX(touchX), y = mDoodle.toY(touchY);
        if (mCurrentPath != null) {
            mCurrentPath.lineTo(x, y);
            mDoodle.refresh();
        } else if (mDoodle.isEditMode() && mSelectedItem != null) {
            mSelectedItem.setLocation(mSelectedItem.getLocation().x + x - mLastX,
                    mSelectedItem.getLocation().y + y - mLastY);
        }
        mLastX = x;
        mLastY = y;
    }

    public void onScrollEnd(float touchX, float touchY) {
        if (mCurrentPath != null) {
            DoodlePath path = mCurrentPath;
            mCurrentPath = null;
            mDoodle.setDrawingItem(null);
            mDoodle.addItem(path);
        }
    }

    public void onSingleTapUp(float touchX, float touchY) {
        float x = mDoodle.toX(touchX), y = mDoodle.toY(touchY);
        if (mDoodle.isEditMode() || isSelectablePen()) {
            selectItemAt(x, y);
        } else if (canDraw(x, y)) {
            DoodlePath dot = new DoodlePath(mDoodle, mDoodle.getSize() * mDoodle.getScreenRation(), x, y);
            dot.lineTo(x, y);
            mDoodle.addItem(dot);
        }
    }

    /**
     * Picks the top selectable item under x, y; with none there, lets the picked one go, or asks
     * the listener for a new item.
     */
    private void selectItemAt(float x, float y) {
        List<IDoodleItem> items = mDoodle.getAllItem();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof IDoodleSelectableItem
                    && ((IDoodleSelectableItem) items.get(i)).contains(x, y)) {
                setSelectedItem((IDoodleSelectableItem) items.get(i));
                return;
            }
        }
        if (mSelectedItem != null) {
            setSelectedItem(null);
        } else if (mSelectionListener != null) {
            mSelectionListener.onCreateSelectableItem(mDoodle, x, y);
        }
    }

    private void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = mSelectedItem;
        mSelectedItem = item;
        if (old != null && old != item) {
            old.setSelected(false);
            if (mSelectionListener != null) {
                mSelectionListener.onSelectedItem(mDoodle, old, false);
            }
        }
        if (item != null) {
            item.setSelected(true);
            if (mSelectionListener != null) {
                mSelectionListener.onSelectedItem(mDoodle, item, true);
            }
        }
        mDoodle.setEditMode(item != null);
    }

    public void onScale(float factor, float focusX, float focusY, float dx, float dy) {
        if (mSupportScaleItem && mDoodle.isEditMode() && mSelectedItem != null) {
            mSelectedItem.setScale(mSelectedItem.getScale() * factor);
        } else {
            mDoodle.zoom(factor, focusX, focusY, dx, dy);
        }
    }
}
