/*
 * Horizontal strip of aspect-ratio icons that wraps a RecyclerView fed by CollageScaleManager's
 * shared list through CollageScaleAdapter. Taps pass from the adapter to the listener given to
 * setListener. Whenever scrolling stops, the adapter position of the first attached child is saved
 * in SharedPreferences. selectPosition highlights an entry, scrolls to it and then smooth-scrolls
 * to that saved position, so the strip goes back to where the user last left it, even in a new
 * instance.
 */
package com.bramerel.suit.collage.widget.scale;

import org.obvivex.systext.view.CenterLayoutManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import app.resids.LayoutIds;
import app.resids.ViewIds;

import java.util.List;

import util.ScreenUtils;

public class CollageScaleView extends FrameLayout {

    private RecyclerView recyclerView;
    private CollageScaleAdapter adapter;
    private Context context;
    private CenterLayoutManager layoutManager;
    /**
     * The adapter's own listener forwards to this field, so it can be set or replaced after
     * construction; while it is null, taps are dropped.
     */
    private CollageScaleAdapter.OnItemClickListener listener;

    public CollageScaleView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CollageScaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollageScaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.view_collage_scale, this, true);

        List<CollageScaleManager.ScaleSize> scaleSizes = CollageScaleManager.getInstance().getScaleSizes();
        recyclerView = findViewById(ViewIds.scale_recycler);
        // The CenterLayoutManager set further down replaces this one and is the manager in effect.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // The adapter moves its highlight only when it has a listener, so this forwarding listener
        // is always installed, even before an outer one exists.
        adapter = new CollageScaleAdapter(context, scaleSizes).setListener(new CollageScaleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CollageScaleManager.ScaleSize scaleSize) {

                if (listener != null) {
                    listener.onItemClick(position, scaleSize);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item is offset on its left by the value for 20; the first item gets the
                // value for 30 on its left instead, and the last item gets it on its right, so
                // with the 14 sizes position 13 receives the right margin.
                int left = ScreenUtils.dip2px(CollageScaleView.this.context, 20);
                int target = ScreenUtils.dip2px(CollageScaleView.this.context, 30);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int viewLayoutPosition = layoutParams.getViewLayoutPosition();
                outRect.left = left;
                if (viewLayoutPosition == 0) {
                    outRect.left = target;
                }
                if (viewLayoutPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    outRect.right = target;
                }
            }
        });
        layoutManager = new CenterLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new MOnScrollListener());
    }

    /**
     * The file and key are fixed, so one saved position is shared by every CollageScaleView in the
     * app.
     */
    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("rv_position_offset", Context.MODE_PRIVATE);
    }

    private void setPosition(int position) {
        getSharedPreferences().edit().putInt("position", position).apply();
    }

    private int getPosition() {
        // Returns -1 when nothing has been saved yet.
        return getSharedPreferences().getInt("position", -1);
    }

    public void selectPosition(int pos) {

        adapter.selectedItem(pos);
        List<CollageScaleManager.ScaleSize> scaleSizeList = CollageScaleManager.getInstance().getScaleSizes();

        // Out-of-range positions still clear the highlight through selectedItem but cause no
        // scroll.
        if (pos >= 0 && pos < scaleSizeList.size()) {
            recyclerView.smoothScrollToPosition(pos);
        }

        if (recyclerView != null && layoutManager != null) {
            // A second scroll, toward the last saved resting position, is requested after the one
            // above.
            int position = getPosition();
            if (position >= 0) {
                layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
            }
        }
    }

    public void setListener(CollageScaleAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    class MOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                // getChildAt(0) is the first attached child, which may be only partly visible; an
                // empty list has none, so nothing is saved.
                View view = recyclerView.getChildAt(0);
                if (view == null) {
                    return;
                }
                int position = layoutManager.getPosition(view);
                setPosition(position);
            }
        }
    }
}
