/*
 * Hosts the template RecyclerView in a horizontal list with extra padding at both ends, filled
 * from CollageScaleManager's scale sizes. When scrolling comes to rest, the adapter position of
 * the first child view is saved in private SharedPreferences under a fixed key. All three
 * constructors go through initView, so the view is set up the same way from code or from XML
 * inflation.
 */
package com.bramerel.suit.collage.widget.template;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resids.LayoutIds;
import app.resids.ViewIds;

import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;
import org.obvivex.systext.view.CenterLayoutManager;
import com.bramerel.suit.collage.widget.scale.CollageScaleManager;

import java.util.List;

import util.ScreenUtils;

public class CollageTemplateView extends FrameLayout {
    private Context context;
    private RecyclerView recyclerView;
    private CollageTemplateAdapter adapter;
    private CollageTemplateAdapter.OnTemplateSelectListener listener;
    private CenterLayoutManager layoutManager;

    public CollageTemplateView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CollageTemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollageTemplateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout as a child of this FrameLayout, which
        // findViewById below then searches.
        layoutInflater.inflate(LayoutIds.templateView, this, true);
        List<CollageScaleManager.ScaleSize> scaleSizes = CollageScaleManager.getInstance().getScaleSizes();
        recyclerView = findViewById(ViewIds.templateRecycler);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new CollageTemplateAdapter(context, scaleSizes);
        // This listener has no methods. CollageTemplateAdapter only checks that it is non-null
        // before letting taps move the selection.
        adapter.setListener(new CollageTemplateAdapter.OnTemplateSelectListener() {
        });
        recyclerView.setAdapter(adapter);
        // Every item gets 20 dp on its left, but the first item gets 30 dp instead and the last
        // also gets 30 dp on its right. With three items the left/right offsets are 30/0, 20/0 and
        // 20/30 dp.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int normalSpace = ScreenUtils.dip2px(context, 20);
                int space = ScreenUtils.dip2px(context, 30);
                RecyclerView.LayoutParams params = ((RecyclerView.LayoutParams) view.getLayoutParams());
                int viewItemPosition = params.getViewLayoutPosition();
                outRect.left = normalSpace;
                if (viewItemPosition == 0) {
                    outRect.left = space;
                }

                // The last position comes from the layout manager's item count at layout time.
                if (viewItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    outRect.right = space;
                }
            }
        });

        // This manager replaces the one set above, so item layout and the scroll listener both use
        // the CenterLayoutManager held in the field.
        layoutManager = new CenterLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new MOnScrollListener());

    }

    public void setListener(CollageTemplateAdapter.OnTemplateSelectListener listener) {
        this.listener = listener;
    }

    private int getPosition() {
        // Returns -1 when no position has been saved yet.
        return getSharedPreferences().getInt("template_position", -1);
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("template_position_offset", Context.MODE_PRIVATE);
    }

    private void setPosition(int position) {
        // apply writes asynchronously, so the scroll callback is not blocked on disk.
        getSharedPreferences().edit().putInt("template_position", position).apply();
    }

    class MOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // remember the first visible item once scrolling stops
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                // Child 0 is the first attached view, which may be only partly visible.
                // getPosition maps it to its adapter index.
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
