/*
 * Row of seven tool items, each reporting a fixed index to the CommonBarListener when tapped. It
 * also holds a blur preview image and an add marker that callers can set or show. initViews
 * inflates the layout, wires every item through setupItem, then sizes the items and their
 * container from the screen width.
 */
package com.miribex.insquarelite.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.miribex.instasquare.R;

import core.lib.util.screen.DimenUtils;

import org.obvivex.sysutillib.view.image.IgnoreRecycleImageView;

public class CommonBarView extends RelativeLayout {

    public interface CommonBarListener {
        public void onItemClicked(int index);
    }

    private View resetItem;
    private View mosaicItem;
    private View strawItem;
    private View blurItem;
    private View gradientItem;
    private View shadowItem;
    private View overlayItem;

    private IgnoreRecycleImageView blurImage;
    private View addImage;

    /**
     * Read on each click rather than captured, so a listener set after construction is still used.
     * While it is null, clicks do nothing.
     */
    public CommonBarListener listener;

    public void setEnabledState(boolean enabled) {
    }

    public CommonBarView(Context context) {
        super(context);
        initViews(context);

    }

    /**
     * index is captured per item, so each click reports its own value regardless of where the item
     * sits in the layout.
     */
    private void setupItem(View item, final int index) {
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(index);
                }
            }
        });
    }

    @SuppressLint("WrongViewCast")
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_size_common, this, true);

        resetItem = this.findViewById(R.id.item_reset);
        // Indices are reset 0, straw 1, blur 2, gradient 3, shadow 4, overlay 5 and mosaic 6.
        setupItem(resetItem, 0);
        mosaicItem = this.findViewById(R.id.item_mosaic);
        setupItem(mosaicItem, 6);
        strawItem = this.findViewById(R.id.item_straw);
        setupItem(strawItem, 1);
        blurItem = this.findViewById(R.id.item_blur);
        setupItem(blurItem, 2);
        gradientItem = this.findViewById(R.id.item_gradient);
        setupItem(gradientItem, 3);
        shadowItem = this.findViewById(R.id.item_shadow);
        setupItem(shadowItem, 4);
        overlayItem = this.findViewById(R.id.item_overlay);
        setupItem(overlayItem, 5);

        blurImage = (IgnoreRecycleImageView) this.findViewById(R.id.img_blur);
        addImage = this.findViewById(R.id.img_add);

        // Each item gets a seventh of the screen when the screen is wider than seven 65 dp slots,
        // otherwise the screen width divided by 6.5, truncated. For example, if dip2px gives 195
        // on a 1080 px screen, 1080 is not above 1365, so the width is 1080 / 6.5 = 166.15, which
        // truncates to 166.
        int imgWidth = DimenUtils.dip2px(context, 65.0F);
        int itemWidth;
        if (DimenUtils.getScreenWidth(context) > imgWidth * 7) {
            itemWidth = DimenUtils.getScreenWidth(context) / 7;
        } else {
            itemWidth = (int) (DimenUtils.getScreenWidth(context) / 6.5F);
        }

        // A result under the 40 dp threshold is raised to 45 dp, not to 40.
        if (itemWidth < DimenUtils.dip2px(context, 40.0F)) {
            itemWidth = DimenUtils.dip2px(context, 45.0F);
        }
        ViewGroup.LayoutParams toolBarParams = findViewById(R.id.common_toolbar_container).getLayoutParams();
        // The container is exactly seven item widths, 1162 px in the example above, so in the 6.5
        // branch it is wider than the screen.
        toolBarParams.width = itemWidth * 7;
        // Widths are written into the existing LayoutParams objects. This runs in the constructor,
        // before the first layout pass, so the new widths apply when the items are first measured.
        ViewGroup.LayoutParams sizeMosaicItemParams = findViewById(R.id.item_mosaic).getLayoutParams();

        sizeMosaicItemParams.width = itemWidth;
        ViewGroup.LayoutParams sizeStrawParams = findViewById(R.id.item_straw).getLayoutParams();
        sizeStrawParams.width = itemWidth;
        ViewGroup.LayoutParams sizeBlurParams = findViewById(R.id.item_blur).getLayoutParams();
        sizeBlurParams.width = itemWidth;
        ViewGroup.LayoutParams sizeGradeParams = findViewById(R.id.item_gradient).getLayoutParams();
        sizeGradeParams.width = itemWidth;
        ViewGroup.LayoutParams sizeShaowParams = findViewById(R.id.item_shadow).getLayoutParams();
        sizeShaowParams.width = itemWidth;
        ViewGroup.LayoutParams sizeoverLayParams = findViewById(R.id.item_overlay).getLayoutParams();
        sizeoverLayParams.width = itemWidth;
        ViewGroup.LayoutParams sizeReseItemParams = findViewById(R.id.item_reset).getLayoutParams();
        sizeReseItemParams.width = itemWidth;


    }

    public CommonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setBlurImage(Bitmap bm) {
        blurImage.setImageBitmap(bm);
    }

    public void setImgAddVisible(boolean isVisable) {
        // false uses INVISIBLE, so the add image keeps its space in the layout.
        if (isVisable)
            addImage.setVisibility(View.VISIBLE);
        else
            addImage.setVisibility(View.INVISIBLE);

    }

    /** Marks the shadow item as on or off. */
    public void setShadowSelected(boolean selected) {
        shadowItem.setSelected(selected);
    }

    public void setOnCommonClickedListener(CommonBarListener blistener) {
        // Same effect as assigning the public listener field directly.
        listener = blistener;
    }
}
