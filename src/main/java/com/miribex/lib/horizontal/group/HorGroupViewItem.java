/*
 * One expandable group: a header view showing the source's icon and title, followed on the same
 * horizontal line by an inner scrolling row with one tile per source item. Both are built in the
 * constructor but added only when attachViews is called, so the owner sets the listener and then
 * calls attachViews. Header clicks pass the header and inner row to the listener, which decides
 * whether to expand. Tile clicks report the tile's resource. Icon bitmaps are remembered so
 * releaseBitmaps can clear the views and recycle them.
 */
package com.miribex.lib.horizontal.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.insquarelite.manager.resource.GradientBackgroundRes;
import com.miribex.instasquare.R;
import com.miribex.lib.horizontal.group.source.HorItemSource;

import core.lib.util.screen.DimenUtils;

import java.util.HashMap;
import java.util.Map;

import org.obvivex.lib.resource.ColorRes;
import org.obvivex.sysresource.resource.WBRes;

public class HorGroupViewItem extends LinearLayout {

    private HorItemSource source;
    ImageView iconView;
    private View header;
    private ItemListener listener;
    /**
     * Maps each image view to the bitmap it shows, for bitmap tiles only; color and gradient tiles
     * hold no bitmap here.
     */
    private Map<ImageView, Bitmap> bitmaps = new HashMap<ImageView, Bitmap>();
    private View innerView;
    /**
     * Back indicator inside the header, toggled by setIsShowbackIconView.
     */
    View backView;


    public interface ItemListener {
        void onItemClick(View txtV, View nextRow);

        void onResourceSelected(WBRes adapterResource);
    }

    ;

    public HorGroupViewItem(Context context, HorItemSource source) {
        super(context);
        this.source = source;
        init();
    }

    private void buildHeader() {
        header = View.inflate(getContext(), R.layout.hor_groupview_header, null);

        iconView = (ImageView) header.findViewById(R.id.iv_header);
        backView = (View) header.findViewById(R.id.fl_back);
        iconView.setImageBitmap(source.getIcon());
        TextView txtHeader = (TextView) header.findViewById(R.id.tv_header);
        txtHeader.setText(source.getTitle());
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(header, innerView);
                }
            }
        });
    }

    /**
     * Tiles are built from the same header layout, and each item's type picks how its image is
     * filled.
     */
    private void buildInnerList() {
        final InnerHorScrollView innerHorScrollView = new InnerHorScrollView(getContext());
        for (final Object entry : source.getItems()) {
            final View itemView = View.inflate(getContext(), R.layout.hor_groupview_header, null);
            ImageView iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
            TextView txtHeader = (TextView) itemView.findViewById(R.id.tv_header);
            txtHeader.setBackgroundColor(Color.parseColor("#50000000"));
            // Color resources show a plain color drawable and gradient resources a copy of their
            // gradient; neither is tracked in bitmaps. Anything else is treated as a WBRes with an
            // icon bitmap.
            if (entry instanceof ColorRes) {
                ColorRes colorBgRes = (ColorRes) entry;
                ColorDrawable mColorDrawable = new ColorDrawable(colorBgRes.getColor());
                mColorDrawable.setBounds(0, 0, iv_header.getWidth(), iv_header.getHeight());
                iv_header.setImageDrawable(mColorDrawable);
            } else {
                if (entry instanceof GradientBackgroundRes) {
                    GradientBackgroundRes gbr = (GradientBackgroundRes) entry;
                    Drawable dwIcon = gbr.getGradientDrawable();

                    dwIcon.setBounds(0, 0, iv_header.getWidth(), iv_header.getHeight());

                    // newDrawable from the constant state gives this tile a separate drawable
                    // rather than the resource's own instance.
                    GradientDrawable dr = (GradientDrawable) dwIcon.getConstantState().newDrawable();
                    iv_header.setImageDrawable(dr);
                } else {
                    WBRes wbRes = (WBRes) entry;
                    iv_header.setImageBitmap(wbRes.getIconBitmap());
                    bitmaps.put(iv_header, wbRes.getIconBitmap());
                }
            }
            // Every entry is read as a WBRes here, so the source must supply WBRes instances of
            // each kind.
            txtHeader.setText(((WBRes) entry).getName());
            innerHorScrollView.addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResourceSelected((WBRes) entry);
                }
            });
        }
        innerView = innerHorScrollView;
        // Starts hidden, so the group stays collapsed until a header click makes the row visible.
        innerView.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsShowbackIconView(boolean isShow) {
        // INVISIBLE rather than GONE keeps the icon's space, so the header does not change size
        // when the icon toggles.
        backView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnHorGroupViewItemListener(ItemListener listener) {
        this.listener = listener;
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        buildHeader();
        buildInnerList();
    }

    /**
     * Must run once, after construction, since both views are added here and a view cannot be
     * added to a second parent. The owner calls it after setting the listener.
     */
    public void attachViews() {
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = DimenUtils.dpToPx(getContext(), 0);
        addView(innerView, lp);
        requestLayout();
    }

    /**
     * Clears each image view before recycling its bitmap so no view draws a recycled bitmap. Null
     * or already recycled bitmaps are skipped, and any exception ends the release quietly.
     */
    public void releaseBitmaps() {
        try {
            if (iconView != null) {
                iconView.setImageBitmap(null);

                Bitmap curBm = source.getIcon();
                if (curBm != null && !curBm.isRecycled()) {
                    curBm.recycle();
                }
            }
            if (bitmaps.size() != 0) {
                for (ImageView iv : bitmaps.keySet()) {

                    iv.setImageBitmap(null);
                    Bitmap curBm = bitmaps.get(iv);
                    if (curBm != null && !curBm.isRecycled()) {
                        curBm.recycle();
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
