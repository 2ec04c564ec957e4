/*
 * Lets the user pick a crop ratio for the bitmap stored under "oriBitmap" and resizes sizeView to
 * that ratio within the screen width and the container height. init builds the ratio list in enum
 * order, restores the last position and scale from ActionBarConfig, then selects and scrolls to
 * that position without firing the listener. Clicks arrive in onCropItem, which computes the frame
 * size, updates the square state and remembers the position and scale. finish writes these back
 * for the next init.
 */
package com.sg.lanvivex.view;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.lanvivex.adapter.SquareScaleAdapter;
import com.sg.lanvivex.bean.CROP;
import com.sg.quatevel.common.SgBaseFragment;
import com.sg.quatevel.imagezoom.ImageViewTouchBase;
import com.sg.quatevel.widget.CenterLayoutManager;

import resvalues.DrawableRes2;
import app.resvalues.ViewIdPair;

import store.ActionBarConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SquareScaleFragment extends SgBaseFragment implements SquareScaleAdapter.OnCropItemListener {
    private SquareScaleAdapter scaleAdapter;
    private Bitmap oriBitmap;
    private RecyclerView recyclerView;
    private CenterLayoutManager centerLayoutManager;

    private final String CANVAS_POSITION = "canvasPos";
    private final String CANVAS_SCALE = "canvasScale";
    /**
     * Last applied width/height ratio; -1 means none has been applied yet, and finish does not
     * store it in that case.
     */
    private float scaleSize = -1f;
    private int position = 0;

    @Override
    protected int getLayoutId() {
        return DrawableRes2.squareScaleLayout;
    }

    @Override
    protected void init() {
        try {
            oriBitmap = ActionBarConfig.getBitmap("oriBitmap");
            if (oriBitmap == null) {
                // Without the bitmap, the list, adapter and layout manager are left unset.
                return;
            }
            recyclerView = root.findViewById(ViewIdPair.viewIdSecond);
            centerLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(centerLayoutManager);
            List<CROP> dataSource = new ArrayList<>();
            Collections.addAll(dataSource, CROP.values());
            recyclerView.setAdapter(scaleAdapter = new SquareScaleAdapter(dataSource, mContext).setListener(this));
            Integer canvasp = ActionBarConfig.getInt(CANVAS_POSITION);
            if (canvasp != null) {
                position = canvasp;
            }
            // Highlights the restored row without calling onCropItem, so the frame size is not
            // recomputed here.
            scaleAdapter.isFreeAndSetInitial(position);
            centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
            Float canvasScale = ActionBarConfig.getFloat(CANVAS_SCALE);
            if (canvasScale != null) {
                scaleSize = canvasScale;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        if (scaleSize >= 0) {
            ActionBarConfig.put(CANVAS_SCALE, scaleSize);
        }
        ActionBarConfig.put(CANVAS_POSITION, position);
    }

    @Override
    public void onCropItem(float scale, int position) {
        if (sizeView == null) {
            return;
        }
        // ws is the widest ratio that still fits when the frame takes the full width and the full
        // container height.
        float ws = screenWidth * 1.0f / containerHeight;
        // -1 means the free ratio: use the original bitmap's ratio
        if (scale == -1f) {
            if (oriBitmap != null && !oriBitmap.isRecycled()) {
                scale = oriBitmap.getWidth() * 1.0f / oriBitmap.getHeight();
            }
        }
        // This is an exact float compare; C11 gives 0.7f / 0.7f, which is exactly 1.
        boolean isSquare = scale == 1;
        this.isSquareState = isSquare;
        squareStateLive.setValue(isSquare);
        this.scaleSize = scale;

        int bw;
        int bh;
        // A ratio wider than ws fills the width. With screenWidth 1080 and containerHeight 1200,
        // ws is 0.9, so 16:9 (about 1.78) gives 1080 x 607. In the else branch, 4:5 (0.8) gives
        // 960 x 1200.
        if (scale > ws) {
            bw = screenWidth;
            bh = (int) (bw / scale);
        } else {
            bh = containerHeight;
            bw = (int) (bh * scale);
        }
        // rs is the bitmap's own ratio, or 1 when there is no usable bitmap; only whether it
        // exceeds 1 is passed on.
        float rs = 1f;
        if (oriBitmap != null && !oriBitmap.isRecycled()) {
            rs = oriBitmap.getWidth() * 1.0f / oriBitmap.getHeight();
        }
        changeScaleAni(bw, bh, rs > 1f);
        sizeView.setDisplayType2(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        this.position = position;
        centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
    }

    private void changeScaleAni(int w, int h, boolean b) {
        float lw = 1f * w;
        float lh = 1f * h;
        // Both branches give about w x h. b chooses whether the width or the height is taken as
        // given, and the other side is rebuilt from ls, so float rounding can shift the rebuilt
        // side by a pixel.
        float ls = lw / lh;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
        if (!b) {
            params.width = (int) (lh * ls);
            params.height = h;
        } else {
            params.width = w;
            params.height = (int) (lw / ls);
        }
        // Drops any top margin left over in the layout params.
        params.topMargin = 0;
        sizeView.setLayoutParams(params);
    }

    @Override
    public float getHeight() {
        return 165f;
    }
}
