/*
 * Builds a collage bottom toolbar. It inflates the toolbar's layout, wires each button to report
 * its TemplateBottomItem to a single OnItemClickListener, and sizes the scrollable row of items.
 * Two "red point" badges, one on background and one on frame, stay visible until the matching
 * button is first clicked, and that state is kept in the "red_point" preferences. A separate
 * canvas tip is tracked in the "sp_canvas_tips" preferences. setup calls updateCanvasTips with
 * true, and the common button calls it with false, which hides the tip and records that it was
 * dismissed. Clicks made before a listener is set still update the badges and the tip but report
 * nothing.
 */
package com.bramerel.suit.collage.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.resids.LayoutIds;
import app.resids.ViewIds;
import util.PrefsHelper;
import util.ScreenUtils;

public class LibCollageBottomBar extends RelativeLayout {
    private View templateButton;
    private View adjustButton;
    private View backgroundButton;
    private View frameButton;
    private View stickerButton;
    private View filterButton;
    private View snapButton;
    private View labelButton;
    private View addButton;
    private View commonButton;
    /**
     * Package-private and may be null; every click handler checks it first, so the bar works with
     * no listener registered.
     */
    OnItemClickListener listener;

    /**
     * Values reported to the listener; each click handler passes only the value for its own
     * button.
     */
    public static enum TemplateBottomItem {
        Template,
        Adjust,
        Background,
        label,
        Frame,
        Sticker,
        Common,
        Snap,
        Filter,
        Add,
    }

    public LibCollageBottomBar(Context context) {
        super(context);
        setup(context);
    }

    public LibCollageBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * Both constructors run this, so every instance is fully wired once construction finishes. The
     * layout is inflated as a child, and the buttons are then looked up through this view.
     */
    protected void setup(final Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        // Inflating with no parent ignores the layout root's own params; addView then applies the
        // match-parent params instead.
        View v = LayoutInflater.from(context).inflate(LayoutIds.libCollageBottomBar, null);
        addView(v, params);

        templateButton = findViewById(ViewIds.bottomTemplate);
        templateButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(TemplateBottomItem.Template);
                }
            }
        });
        commonButton = findViewById(ViewIds.bottomCommon);
        commonButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(TemplateBottomItem.Common);
                }
                // Runs after the listener, so the listener is told about the click first, and then
                // the canvas tip is dismissed for good.
                updateCanvasTips(context, false);
            }
        });
        adjustButton = findViewById(ViewIds.bottomAdjust);
        adjustButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(TemplateBottomItem.Adjust);
                }
            }
        });
        backgroundButton = findViewById(ViewIds.bottomBackground);
        // The badge shows whenever the stored value is missing or is anything other than "true",
        // so it appears until the first background click is saved.
        String show = PrefsHelper.getValue(getContext(), "red_point", "rp_bg");
        if (null == show || !"true".equals(show)) {
            findViewById(ViewIds.bottomBackgroundRedPoint).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.bottomBackgroundRedPoint).setVisibility(View.GONE);
        }
        backgroundButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the preference again at click time and writes "true" only if it is not
                // already stored; the badge is hidden on every click either way.
                String show = PrefsHelper.getValue(getContext(), "red_point", "rp_bg");
                if (null == show || !"true".equals(show)) {
                    PrefsHelper.putValue(getContext(), "red_point", "rp_bg", "true");
                }
                findViewById(ViewIds.bottomBackgroundRedPoint).setVisibility(View.GONE);
                if (listener != null) {
                    listener.onItemClick(TemplateBottomItem.Background);
                }
            }
        });
        stickerButton = findViewById(ViewIds.bottomSticker);
        stickerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(TemplateBottomItem.Sticker);
                }
            }
        });
        filterButton = findViewById(ViewIds.bottomFilter);
        filterButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemClick(TemplateBottomItem.Filter);
                }
            }
        });
        snapButton = findViewById(ViewIds.bottomSnap);
        snapButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemClick(TemplateBottomItem.Snap);
                }
            }
        });
        labelButton = findViewById(ViewIds.bottomLabel);
        labelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(TemplateBottomItem.label);
                }
            }
        });
        addButton = findViewById(ViewIds.bottomAdd);
        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(TemplateBottomItem.Add);
                }
            }
        });
        // Same badge rule as for background, using the "rp_frame" key.
        String show1 = PrefsHelper.getValue(getContext(), "red_point", "rp_frame");
        if (null == show1 || !"true".equals(show1)) {
            findViewById(ViewIds.bottomFrameRedPoint).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.bottomFrameRedPoint).setVisibility(View.GONE);
        }
        frameButton = findViewById(ViewIds.bottomFrame);
        frameButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores "true" once so the frame badge stays hidden in later sessions as well.
                String show1 = PrefsHelper.getValue(getContext(), "red_point", "rp_frame");
                if (null == show1 || !"true".equals(show1)) {
                    PrefsHelper.putValue(getContext(), "red_point", "rp_frame", "true");
                }
                findViewById(ViewIds.bottomFrameRedPoint).setVisibility(View.GONE);
                if (listener != null) {
                    listener.onItemClick(TemplateBottomItem.Frame);
                }
            }
        });

        // Make the item row at least as wide as the screen, with 5.5 items per screen width
        LinearLayout layout = (LinearLayout) findViewById(ViewIds.bottomItemContainer);
        // Example: with a screen width of 1080, itemWidth = (int) (1080 / 5.5) = 196. Seven
        // visible items need 1372, which exceeds the screen, so the row scrolls.
        int sw = ScreenUtils.getScreenWidth(context);
        int itemWidth = (int) (sw / 5.5F);
        int childCount = layout.getChildCount();
        // Visibility is counted only here, at construction, so the minimum width reflects the
        // items visible as inflated.
        int visibleChildCount = 0;
        for (int i = 0; i < childCount; ++i) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                visibleChildCount++;
            }
        }
        int childReqWidth = itemWidth * visibleChildCount;
        // With five visible items, 5 × 196 = 980 is less than 1080, so the row is widened to the
        // full screen width of 1080 instead.
        layout.setMinimumWidth(childReqWidth >= sw ? childReqWidth : sw);
        // At startup this hides the tip only if an earlier session already stored the flag as
        // false. With the default value of true, the tip stays as inflated.
        updateCanvasTips(context, true);
    }

    /**
     * Compares the stored flag, which defaults to true, with showTips. If they differ, the tip
     * view is hidden, and when showTips is false the flag is also saved as false.
     */
    public void updateCanvasTips(Context context, boolean showTips) {
        SharedPreferences pref = context.getSharedPreferences("sp_canvas_tips", Context.MODE_PRIVATE);
        boolean canShow = pref.getBoolean("canvas_tips", true);
        // Equal values mean nothing to do. A true/true pair means the tip is still allowed at
        // startup; a false/false pair means a dismissal was already saved.
        if (canShow != showTips) {
            View tips = findViewById(ViewIds.bottomCanvasTips);
            // findViewById returns null when the id is not in this hierarchy, so a layout without
            // the tip view is tolerated.
            if (tips != null) {
                tips.setVisibility(GONE);
            }
            if (!showTips) {
                // apply() writes asynchronously; the tip is already hidden on screen, so nothing
                // waits on the write.
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("canvas_tips", false);
                editor.apply();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click reports, while badge and tip updates
     * still run.
     */
    public void setOnTemplateBottomBarItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(TemplateBottomItem i);
    }
}
