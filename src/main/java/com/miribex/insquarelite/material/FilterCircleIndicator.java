/*
 * Draws a row or column of dot images that tracks which page of a ViewPager is showing. Size,
 * spacing, drawables, orientation and gravity come from XML attributes, and 5dp defaults fill in
 * any that are missing. setViewPager builds the dots, registers the shared page listener and
 * highlights the current page at once. After that, the listener swaps the drawable of the
 * previously highlighted dot and the new one on each page change, and selectedIndex carries the
 * highlighted position between calls.
 */
package com.miribex.insquarelite.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.attrs.StyleableIds;
import com.miribex.instasquare.R;

public class FilterCircleIndicator extends LinearLayout {
    private ViewPager pager;
    /**
     * Sizes start at -1, meaning "unset". readAttributes may fill them, and initDefaults replaces
     * any that are still negative with 5dp in pixels.
     */
    private int dotMargin = -1;
    private int dotWidth = -1;
    private int dotHeight = -1;
    @DrawableRes
    private int selectedDrawable = R.drawable.white_radius;
    @DrawableRes
    private int unselectedDrawable = R.drawable.white_radius;
    /**
     * Position of the dot now highlighted, or -1 when none is. onPageSelected reads it to
     * un-highlight the old dot before moving the highlight.
     */
    private int selectedIndex = -1;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            final PagerAdapter adapter = pager.getAdapter();
            // A pager with no adapter or no pages leaves every dot and selectedIndex unchanged.
            if (adapter == null || adapter.getCount() <= 0) {
                return;
            }

            // Redraw previous item
            if (selectedIndex >= 0) {
                // getChildAt returns null for an index past the last child, for example when fewer
                // dots were built than the pager has pages, hence the null checks here and below.
                // The cast holds because addDot only adds ImageViews.
                ImageView imageView = (ImageView) getChildAt(selectedIndex);
                if (imageView !=null) {
                    imageView.setImageResource(unselectedDrawable);
                }
            }

            // Highlight new one
            ImageView currentImageView = (ImageView) getChildAt(position);
            if (currentImageView != null) {
                currentImageView.setImageResource(selectedDrawable);
            }

            // Stored even when no dot exists at that position, so the next call tries that index
            // again and null-checks it.
            selectedIndex = position;
        }
    };

    public FilterCircleIndicator(Context context) {
        super(context);
        // With null attributes readAttributes returns at once, so the field defaults plus
        // initDefaults decide size and drawables, and orientation and gravity stay as LinearLayout
        // leaves them.
        init(context, null);
    }

    public FilterCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FilterCircleIndicator(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * itemWidth is the number of dots to build, not a pixel width. For example, 4 gives four dots,
     * while 0 or 1 leaves the indicator empty.
     */
    public void setViewPager(final ViewPager viewPager, int itemWidth)
    {
        pager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Reset before rebuilding so the forced onPageSelected below does not try to restore a
            // dot from the old set.
            selectedIndex = -1;
            createDots(itemWidth);

            // Removing first keeps a single registration when the same pager is passed again;
            // otherwise every page change would run the handler twice.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Calling the handler directly highlights the page already showing, since no page
            // change event fires for it.
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    private void addDot(int orientation, @DrawableRes int backgroundDrawable)
    {
        final ImageView dot = new ImageView(getContext());
        dot.setImageResource(backgroundDrawable);
        addView(dot, dotWidth, dotHeight);

        // addView with a width and height gives the child this LinearLayout's LayoutParams type,
        // so the cast holds.
        final LayoutParams params = (LayoutParams) dot.getLayoutParams();
        // Margins go on both sides along the layout axis. At 5dp and density 2 (10px), each dot
        // gets 10px per side, so neighbouring dots sit 20px apart.
        if (orientation == HORIZONTAL) {
            params.rightMargin = params.leftMargin = dotMargin;
        } else {
            params.bottomMargin = params.topMargin = dotMargin;
        }

        dot.setLayoutParams(params);
    }

    private void createDots(int itemWidth)
    {
        // Old dots are dropped first so that repeated setViewPager calls don't stack new dots
        // after old ones.
        removeAllViews();

        if (itemWidth <= 1) {
            return;
        }

        int orientation = getOrientation();
        for (int i = 0; i < itemWidth; i++) {
            addDot(orientation, unselectedDrawable);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        if (attrs == null) {
            return;
        }

        // Values are read by position in StyleableIds.attrSetUpperO. An attribute that isn't set
        // yields the fallback given in that call.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrSetUpperO);
        dotWidth = typedArray.getDimensionPixelSize(   8, -1);
        dotHeight = typedArray.getDimensionPixelSize(  5, -1);
        dotMargin = typedArray.getDimensionPixelSize(  6, -1);
        selectedDrawable = typedArray.getResourceId(   2, R.drawable.white_radius);
        // Falls back to the selected drawable, so without this attribute both states look the
        // same.
        unselectedDrawable = typedArray.getResourceId( 3, selectedDrawable);

        int orientation = typedArray.getInt( 7, -1);
        // Any value other than VERTICAL, including the -1 fallback, gives a horizontal row.
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);

        int gravity = typedArray.getInt(4, -1);
        // A negative value means unset and centres the dots.
        setGravity(gravity >= 0 ? gravity : Gravity.CENTER);

        // Recycling hands the TypedArray back for reuse, so it must come after the last read.
        typedArray.recycle();
    }

    private void initDefaults(Context context)
    {
        // For example, at density 3, dpToPx(5) gives 15px.
        dotWidth = dotWidth < 0 ? dpToPx(5) : dotWidth;
        dotHeight = dotHeight < 0 ? dpToPx(5) : dotHeight;
        dotMargin = dotMargin < 0 ? dpToPx(5) : dotMargin;

        // Resource id 0 never names a real resource, so it falls back just like a missing
        // attribute.
        selectedDrawable = selectedDrawable == 0 ? R.drawable.white_radius : selectedDrawable;
        unselectedDrawable = unselectedDrawable == 0 ? selectedDrawable : unselectedDrawable;
    }

    private void init(Context context, AttributeSet attrs)
    {
        readAttributes(context, attrs);
        initDefaults(context);
    }

    public int dpToPx(float dp)
    {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. 5dp at density 1.5 gives 7.5
        // + 0.5 = 8.0, so 8px rather than 7.
        return (int) (dp * scale + 0.5f);
    }
}
