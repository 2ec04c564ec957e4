/*
 * Builds a horizontal row of tappable entries: first one color swatch per entry of the background
 * list made from the resource ids, then four expandable groups fed by gradient, color, bitmap and
 * resource sources. Clicking a swatch, or an item inside a group, goes straight to the listener as
 * onResourceClick. Clicking a group header expands its inner row and collapses the one open
 * before. It also tells the listener where to scroll and whether the back icon is shown, which the
 * enclosing scroll view uses to lock its own scrolling. The listener must be set before any swatch
 * is clicked, since that handler calls it directly.
 */
package com.miribex.lib.horizontal.group;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.insquarelite.manager.resource.imgaebg.BackgroundResourceList;
import com.miribex.instasquare.R;
import com.miribex.lib.horizontal.group.source.BitmapItemSource;
import com.miribex.lib.horizontal.group.source.ColorItemSource;
import com.miribex.lib.horizontal.group.source.GradientItemSource;
import com.miribex.lib.horizontal.group.source.ResourceItemSource;

import core.lib.util.screen.DimenUtils;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.ColorRes;
import org.obvivex.sysresource.resource.WBRes;

public class HorGroupView extends LinearLayout {
    private List<HorGroupViewItem> items = new ArrayList<>();
    private Handler handler;
    private View selectedView;
    private HorGroupViewItem selectedItem;


    /**
     * Callbacks to the owner. onScrollRequested gets the expanded header's x on screen, and
     * onBackIconChanged reports an expand (true) or a collapse (false).
     */
    public interface GroupSelectListener {
        public void onScrollRequested(int x);

        public void onBackIconChanged(View txtV, boolean isShowBackIcon);

        public void onResourceClick(WBRes res);
    }

    ;
    private GroupSelectListener listener;

    public HorGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        init();
    }


    public HorGroupView(Context context, int[] resourceId) {
        super(context);
        handler = new Handler();

        this.resourceIds = resourceId;
        BackgroundResourceList listRes = new BackgroundResourceList(getContext(), 2, this.resourceIds);
        // Counts every swatch plus the four groups that loadItems adds; applyItemLayout uses this
        // count to spread the items across the screen.
        visibleCount = listRes.getCount() + 4;

        init();
    }

    public void setOnHorMatchGroupViewgroupListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Stays 0 when the view is built from attributes, which leaves applyItemLayout's margins off.
     */
    private int visibleCount;
    private int[] resourceIds;

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        loadItems();
    }

    private void populateHeaders() {
        BackgroundResourceList listRes = new BackgroundResourceList(getContext(), 2, this.resourceIds);
        for (int i = 0; i < listRes.getCount(); i++) {
            final WBRes res = listRes.getRes(i);
            final View headerView = View.inflate(getContext(), R.layout.hor_groupview_header, null);
            ImageView iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
            // Each entry is cast to ColorRes, so the list is expected to hold only color
            // resources.
            ColorRes colorBgRes = (ColorRes) res;
            ColorDrawable mColorDrawable = new ColorDrawable(colorBgRes.getColor());
            mColorDrawable.setBounds(0, 0, iv_header.getWidth(), iv_header.getHeight());
            iv_header.setBackgroundDrawable(mColorDrawable);
            TextView txtHeader = (TextView) headerView.findViewById(R.id.tv_header);
            txtHeader.setText(res.getName());
            applyItemLayout(headerView);
            addView(headerView);
            headerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResourceClick(res);
                }
            });
        }
    }

    /**
     * Shrinks the view's width linearly to 0 over 500 ms; for example, a 300 px row is 150 px wide
     * halfway through. On the last frame it is hidden and its width restored, so showing it again
     * brings it back at full size.
     */
    private void collapseView(final View mView) {
        final int width = mView.getWidth();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    mView.setVisibility(View.GONE);
                    mView.getLayoutParams().width = width;
                    mView.requestLayout();
                } else {
                    mView.getLayoutParams().width = width -
                            (int) (width * interpolatedTime);
                    mView.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500);
        mView.startAnimation(a);
    }

    public void loadItems() {
        populateHeaders();

        HorGroupViewItem itemGradient = new HorGroupViewItem(getContext(), new GradientItemSource(getContext()));
        HorGroupViewItem itemColor = new HorGroupViewItem(getContext(), new ColorItemSource(getContext()));
        HorGroupViewItem itemBitmap = new HorGroupViewItem(getContext(), new BitmapItemSource(getContext()));
        HorGroupViewItem itemShape = new HorGroupViewItem(getContext(), new ResourceItemSource(getContext()));
        addItem(itemGradient);
        addItem(itemColor);
        addItem(itemBitmap);
        addItem(itemShape);

        // Kept so that recycleItems can release each group's bitmaps.
        items.add(itemGradient);
        items.add(itemColor);
        items.add(itemBitmap);
        items.add(itemShape);
        requestLayout();
    }

    public void recycleItems() {
        for (HorGroupViewItem i : items) {
            i.releaseBitmaps();
        }
    }

    /**
     * Wires a group's header click to expand or collapse its row. It then adds the header and
     * inner row through attachViews and places the group in this row with the shared margins.
     */
    private void addItem(final HorGroupViewItem header) {
        header.setOnHorGroupViewItemListener(new HorGroupViewItem.ItemListener() {
            @Override
            public void onResourceSelected(WBRes adapterResource) {
                listener.onResourceClick(adapterResource);
            }

            @Override
            public void onItemClick(final View txtV, final View nextRow) {
                if (nextRow.getVisibility() == View.GONE) {
                    nextRow.setVisibility(View.VISIBLE);

                    // Only one group stays open: the previously expanded row is hidden and its
                    // header loses the back icon.
                    if (selectedView != null && selectedView != nextRow) {
                        selectedView.setVisibility(View.GONE);
                        selectedItem.setIsShowbackIconView(false);
                    }

                    if (listener != null) {
                        // The header's screen position is read 100 ms later, after the newly
                        // visible row has had time to be laid out. The same call then locks the
                        // parent scroll view through onBackIconChanged.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                header.setIsShowbackIconView(true);
                                // Get the x, y location and store it in the location[] array
                                // location[0] = x, location[1] = y.
                                int[] location = new int[2];
                                txtV.getLocationOnScreen(location);
                                int x = location[0];
                                listener.onScrollRequested(x);
                                listener.onBackIconChanged(txtV, true);
                            }
                        }, 100);
                    }
                } else {
                    header.setIsShowbackIconView(false);
                    collapseView(nextRow);
                    if (listener != null) {
                        listener.onBackIconChanged(txtV, false);
                    }
                }
                // Recorded even on collapse, so the next expand of another group hides this
                // already hidden row again, which has no effect.
                selectedView = nextRow;
                selectedItem = header;
                requestLayout();
            }
        });
        header.attachViews();
        applyItemLayout(header);
        addView(header);
    }

    /**
     * Keeps WRAP_CONTENT size and, when visibleCount items of 62 dp fit across the screen, splits
     * the spare width of each slot into equal side margins. For example, if 62 dp is 124 px, 6
     * items on a 1080 px screen give 180 px slots and 28 px on each side. When they don't fit, no
     * margins are added.
     */
    public View applyItemLayout(View item) {
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int itemW = DimenUtils.dpToPx(getContext(), 62);
        if (visibleCount > 0 && visibleCount * itemW < DimenUtils.getScreenWidth(getContext())) {
            int avg = DimenUtils.getScreenWidth(getContext()) / visibleCount;
            int fix = avg - itemW;
            layout.leftMargin = fix / 2;
            layout.rightMargin = fix / 2;
        }
        item.setLayoutParams(layout);
        return item;
    }
}
