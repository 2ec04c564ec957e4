/*
 * Hosts the crop-ratio picker: it inflates a layout holding a horizontal RecyclerView of
 * SquareScaleAdapter items and a close button, and relays the adapter's selections to a
 * SquareScaleCallback. When built with an initial ratio, it preselects the matching item and
 * scrolls to it. Closing detaches the view from its parent before telling the callback.
 */
package com.bramerel.suit.square.widget.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import k1.IdRes2;
import k1.LayoutRes2;

public class SquareScaleView extends FrameLayout implements SquareScaleAdapter.OnCropSelectedListener {
    private RecyclerView recyclerView;
    private SquareScaleAdapter adapter;
    private SquareScaleCallback callback;
    /**
     * -1 means no preselection. Only the float constructor sets another value, and it does so
     * before initViews reads the field.
     */
    private float initialRatio = -1;

    public SquareScaleView(@NonNull Context context, float initialRatio) {
        super(context);
        this.initialRatio = initialRatio;
        initViews(context);
    }

    public SquareScaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SquareScaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(final Context context) {
        LayoutInflater.from(context).inflate(LayoutRes2.viewSquareScale, this, true);
        recyclerView = findViewById(IdRes2.scaleRecycler);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new SquareScaleAdapter(context).setListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(IdRes2.scaleClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // A ratio of -1, the value FREE reports, skips preselection entirely.
        if (initialRatio != -1) {
            final int pos = adapter.isFreeAndSetInitial(initialRatio);
            // The scroll is posted to the view's message queue rather than run during
            // construction, so it happens after the adapter has been set.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(pos);
                }
            });
        }
    }

    @Override
    public void onCropSelected(float ratio) {
        // Ratios arrive as width / height, or -1 for the free crop; nothing is sent when no
        // callback is set.
        if (callback != null) {
            callback.onRatioChanged(ratio);
        }
    }

    /**
     * Removal happens first, so onClose sees the view already detached; with no ViewGroup parent,
     * only the callback runs.
     */
    public void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (callback != null) {
            callback.onClose();
        }
    }

    public void setListener(SquareScaleCallback callback) {
        this.callback = callback;
    }

    public interface SquareScaleCallback {
        void onClose();

        void onRatioChanged(float changedRatio);
    }
}
