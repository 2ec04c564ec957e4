/*
 * A GridLayoutManager that catches any Exception from measuring a child and from laying out
 * children. An error in a grid item then does not crash the RecyclerView. Exceptions are dropped
 * silently.
 */
package com.miribex.insquarelite.material.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TryGridLayoutManager extends GridLayoutManager {

    public TryGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public TryGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public TryGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void measureChildWithMargins(@NonNull View child, int widthUsed, int heightUsed) {
        try {
            // A failed measurement leaves the child with whatever size it had measured before.
            super.measureChildWithMargins(child, widthUsed, heightUsed);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If layout throws, the grid stays partly laid out until the next layout request runs
            // this again.
            super.onLayoutChildren(recycler, state);
        } catch (Exception ignored) {

        }
    }
}
