/*
 * Builds a vertical layout of one or two horizontal rows, each a RecyclerView with its own
 * selectable adapter. A click on a paint goes to the listener and then refills the color row from
 * that paint's first sub pen. A click on a color stores its position in the current paint's first
 * sub pen and then passes the color on. The current paint is whatever the paint adapter has
 * selected, read through getCurSelectedPaintItem.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.doodle.data.PaintItemRes;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.view.bottomview.adapters.BaseSelectableAdapter;
import com.miribex.doodle.view.bottomview.adapters.PaintsColorSelectableAdapter;
import com.miribex.doodle.view.bottomview.adapters.PaintsIconSelectableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the pen panel: a row of the picked paint's colors (on pages with colors) above a row
 * of paints. A picked color becomes the paint's current color.
 */
public class PaintWithColorsView extends LinearLayout {

    public interface OnPaintChangedListener {
        void onColorChanged(DoodleColor color);

        void onPaintItemChanged(PaintItemRes paintItemRes, int pos);
    }

    private final PaintsIconSelectableAdapter mPaintAdapter;
    /**
     * Null when the page was built without colors; showColorsOf returns early in that case.
     */
    private PaintsColorSelectableAdapter mColorAdapter;
    private final OnPaintChangedListener mListener;

    public PaintWithColorsView(Context context, List<PaintItemRes> paintItems, boolean withColors,
                               boolean isDefaultSelect, OnPaintChangedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        mListener = listener;
        if (withColors) {
            mColorAdapter = new PaintsColorSelectableAdapter(new ArrayList<DoodleColor>());
            mColorAdapter.setmItemClickListener(new BaseSelectableAdapter.OnRCItemClickListener<DoodleColor>() {
                @Override
                public void onItemClick(DoodleColor data, int position) {
                    // The index is saved on the paint's first sub pen, so showColorsOf selects the
                    // same color again when this paint is clicked later.
                    PaintItemRes item = getCurSelectedPaintItem();
                    if (item != null && item.getPenList() != null && !item.getPenList().isEmpty()) {
                        item.getPenList().get(0).setCurColorIndex(position);
                    }
                    // The listener is called even when no paint is picked; in that case no index
                    // is stored.
                    mListener.onColorChanged(data);
                }
            });
            addView(newRow(context, mColorAdapter));
        }
        // With only the bundled paints shown (no online data), the last cell offers a reload.
        mPaintAdapter = new PaintsIconSelectableAdapter(paintItems, isDefaultSelect);
        mPaintAdapter.setmItemClickListener(new BaseSelectableAdapter.OnRCItemClickListener<PaintItemRes>() {
            @Override
            public void onItemClick(PaintItemRes data, int position) {
                mListener.onPaintItemChanged(data, position);
                showColorsOf(data);
            }
        });
        addView(newRow(context, mPaintAdapter));
        if (isDefaultSelect) {
            setSetlectDefault();
        }
    }

    private RecyclerView newRow(Context context, RecyclerView.Adapter<?> adapter) {
        RecyclerView row = new RecyclerView(context);
        row.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        row.setAdapter(adapter);
        return row;
    }

    /**
     * Shows the plain colors of the paint's first sub pen, its current one picked.
     */
    private void showColorsOf(PaintItemRes item) {
        if (mColorAdapter == null) {
            return;
        }
        List<DoodleColor> colors = new ArrayList<>();
        // A paint with a null or empty pen list gives no sub pen, and the color row is emptied.
        PaintItemRes.SubPen subPen = item.getPenList() == null || item.getPenList().isEmpty() ? null : item.getPenList().get(0);
        if (subPen != null && subPen.getColorList() != null) {
            for (DoodleColor color : subPen.getColorList()) {
                // Bitmap colors are skipped, so positions in the row count plain colors only. For
                // a list of bitmap, red, blue, red is at position 0.
                if (color.getType() == DoodleColor.Type.COLOR) {
                    colors.add(color);
                }
            }
        }
        // The old selection is cleared before the new data goes in, so a position from the
        // previous paint is not carried over.
        if (mColorAdapter.getSelectedPosition() >= 0) {
            mColorAdapter.clearSelection();
        }
        mColorAdapter.setData(colors);
        // A stored index at or past the number of plain colors leaves nothing picked.
        if (subPen != null && subPen.getCurColorIndex() < colors.size()) {
            mColorAdapter.setSelectedPosition(subPen.getCurColorIndex());
        }
    }

    /**
     * Picks the first paint.
     */
    public void setSetlectDefault() {
        mPaintAdapter.setSelectedPosition(0);
    }

    public PaintItemRes getCurSelectedPaintItem() {
        int position = mPaintAdapter.getSelectedPosition();
        // A negative position (nothing picked) or one past the end of the data gives null.
        return position < 0 || position >= mPaintAdapter.getData().size() ? null : mPaintAdapter.getItem(position);
    }
}
