/*
 * Builds a background panel that fills a TextFixedView's background with a solid color from a
 * horizontal list, or removes it, and sets its opacity with a seek bar. Choosing a color paints a
 * bitmap sized from dimension resources, wraps it in a stretchable drawable, hands it to the view
 * and records the list position in the view's text drawer; the unselected view clears the image
 * and stores -1. initData uses the stored index and opacity to restore the panel, and each redraw
 * goes through startDraw, which reapplies the alpha kept in mCurOpacity.
 */
package org.obvivex.systext.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.obvivex.systext.R;
import org.obvivex.systext.adapters.SolidColorAdapter;
import org.obvivex.systext.data.bean.SolidColorRes;
import org.obvivex.systext.draw.Imager;
import org.obvivex.systext.edit.TextFixedView;
import org.obvivex.systext.view.CenterLayoutManager;
import org.obvivex.systext.view.RoundImageView;

public class BackgroundFragment extends Fragment {
    private TextFixedView mTextFixedView;
    /**
     * Passed to the adapter to show no selected color; the drawer uses the literal -1 for the same
     * meaning.
     */
    private static final int NO_POSITION = -1;
    private TextView opacityTextView;
    private IndicatorSeekBar opacitySeekBar;
    private SolidColorAdapter solidColorAdapter;
    private ImageView opacityImg;
    private ImageView opacityImgUncheck;
    private RecyclerView bgColorList;
    private CenterLayoutManager centerLayoutManager;
    private Context mContext;
    private RoundImageView bgCheckedView;
    /**
     * Alpha from 0 to 255 applied by every startDraw; it starts fully opaque and changes only when
     * the seek bar moves.
     */
    private int mCurOpacity = 255;

    public BackgroundFragment() {
    }

    public void setTextView(TextFixedView mTextFixedView) {
        this.mTextFixedView = mTextFixedView;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background_style, container, false);
        mContext = view.getContext();
        bgColorList = view.findViewById(R.id.bg_solid_color_list);
        initBgColorList();
        bgCheckedView = view.findViewById(R.id.bg_unselected);
        // The guard returns before any selection change, so with no view or drawer the click has
        // no effect at all.
        bgCheckedView.setOnClickListener(v -> {
            if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
                return;
            }
            bgCheckedView.setSelected(true);
            mTextFixedView.cleanBgImage();
            canSolidEvent(false);
            if (solidColorAdapter != null) {
                solidColorAdapter.setSelectedPosition(NO_POSITION);
            }
            startDraw();
            // Storing -1 makes a later initData treat the background as removed and disable the
            // opacity bar.
            mTextFixedView.getTextDrawer().setBgColorIndex(-1);
        });
        // Starts selected; initData deselects it when the drawer holds a color index.
        bgCheckedView.setSelected(true);
        opacitySeekBar = view.findViewById(R.id.bg_seek_bar_opacity);
        opacityTextView = view.findViewById(R.id.bg_txt_opacity);
        opacityImg = view.findViewById(R.id.bg_img_opacity);
        opacityImgUncheck = view.findViewById(R.id.bg_img_opacity_uncheck);
        initSeekBar();
        initData();
        return view;
    }

    private void initBgColorList() {
        if (bgColorList == null) {
            return;
        }
        bgColorList.setHasFixedSize(true);
        centerLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        bgColorList.setLayoutManager(centerLayoutManager);
        // Keeps up to 100 item views cached, and the null item animator stops change animations
        // when the selection moves.
        bgColorList.setItemViewCacheSize(100);
        bgColorList.setItemAnimator(null);
        SolidColorRes res = new SolidColorRes();
        solidColorAdapter = new SolidColorAdapter(res.getData());
        solidColorAdapter.setItemClickListener((color, position) -> solidColorItemClick(color, position));
        bgColorList.setAdapter(solidColorAdapter);
    }

    private void initData() {
        if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
            return;
        }
        // Index -1 means no background, so only the opacity bar is disabled and nothing else is
        // restored.
        if (mTextFixedView.getTextDrawer().getBgColorIndex() == -1) {
            opacitySeekBar.setEnabled(false);
            return;
        }
        int bgColorIndex = mTextFixedView.getTextDrawer().getBgColorIndex();
        int bgOpacity = mTextFixedView.getTextDrawer().getBgOpacity();
        solidColorAdapter.setSelectedPosition(bgColorIndex);
        bgCheckedView.setSelected(false);
        canSolidEvent(true);
        // The drawer holds raw seek bar progress, not the 0–255 alpha, so it can be restored
        // directly.
        opacitySeekBar.setProgress(bgOpacity);
    }

    private void initSeekBar() {
        opacitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
                    return;
                }
                int progress = seekParams.progress;
                // The drawer keeps the raw progress, while the view gets alpha scaled to 0–255.
                // For example, progress 40 gives 40 * 255 / 100 = 102, and 100 gives 255.
                mCurOpacity = progress * 255 / 100;
                startDraw();
                mTextFixedView.getTextDrawer().setBgOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    /**
     * The list position, not the color, is what gets stored, so initData can reselect the same
     * item next time.
     */
    private void solidColorItemClick(Integer color, int position) {
        if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
            return;
        }
        bgCheckedView.setSelected(false);
        bgColorList.setFocusable(false);
        canSolidEvent(true);
        mTextFixedView.cleanBgImage();
        // RGB_565 has no alpha channel, so the background's transparency comes only from
        // setBgAlpha in startDraw.
        Bitmap bitmap = Bitmap.createBitmap((int) mContext.getResources().getDimension(R.dimen.text_bg_image_w),
                (int) mContext.getResources().getDimension(R.dimen.text_bg_image_h), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.drawColor(color);

        Imager.StretchDrawable bgImage = new Imager.StretchDrawable(mTextFixedView.getTextDrawer(),
                new BitmapDrawable(mContext.getResources(), bitmap), new Rect(-15, -10, 15, 10));
        mTextFixedView.setBgImage(bgImage, null, null, null, null);

        startDraw();

        // Scrolls the list to the clicked position before the index is saved in the drawer.
        centerLayoutManager.smoothScrollToPosition(bgColorList, new RecyclerView.State(), position);
        mTextFixedView.getTextDrawer().setBgColorIndex(position);
    }

    private void startDraw() {
        mTextFixedView.setBgAlpha(mCurOpacity);
        mTextFixedView.setOnDraw(true);
        mTextFixedView.invalidate();
    }

    /**
     * true shows white text, the checked icon and enables the opacity bar; false greys the text,
     * swaps to the unchecked icon and disables the bar.
     */
    private void canSolidEvent(boolean bool) {
        if (bool) {
            opacityTextView.setTextColor(Color.WHITE);
            opacityImg.setVisibility(View.VISIBLE);
            opacityImgUncheck.setVisibility(View.GONE);
            opacitySeekBar.setEnabled(true);
        } else {
            opacityTextView.setTextColor(0xff58595a);
            opacityImg.setVisibility(View.GONE);
            opacityImgUncheck.setVisibility(View.VISIBLE);
            opacitySeekBar.setEnabled(false);
        }
    }
}
