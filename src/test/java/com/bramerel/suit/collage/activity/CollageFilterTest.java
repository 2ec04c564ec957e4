/*
 * Robolectric tests that follow a picked filter type from the filter bar to the filters made for
 * the collage's cells. The TypesMade shadow stands in for GPUFilterFactory's static maker: it
 * records each type it makes in a static list and can be armed to throw once. The helpers drive
 * the UI: a long press on the left cell, opening the single-photo filter, clicking a bar item,
 * then waiting until the activity's isFiltering flag clears. Each test clears the shared list just
 * before the pick it checks, so filters made while opening screens are not counted.
 */
package com.bramerel.suit.collage.activity;

import static com.bramerel.suit.collage.activity.CollageEditor.color;
import static com.bramerel.suit.collage.activity.CollageEditor.find;
import static com.bramerel.suit.collage.activity.CollageEditor.idle;
import static com.bramerel.suit.collage.activity.CollageEditor.item;
import static com.bramerel.suit.collage.activity.CollageEditor.start;
import static com.bramerel.suit.collage.activity.CollageEditor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.suit.collage.widget.filters.CollageViewFiltersBar;
import com.bramerel.suit.collage.widget.filters.FilterRepository;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instafilter.filter.gpu.GPUFilterFactory;
import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Filters. Robolectric's GL draws nothing, so what a filter makes of a photo can't be measured
 * here: the test follows the chosen filter type to the filter made for each cell, and sees the
 * cell show the renderer's output (blank here) in place of its photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CollageFilterTest.TypesMade.class, instrumentedPackages = "org.obvivex.instafilter.filter.gpu")
public class CollageFilterTest {

    /** Notes each filter type the program makes a filter for, and makes it. */
    @Implements(GPUFilterFactory.class)
    public static class TypesMade {
        /**
         * Types are recorded in call order, and only after the failure check, so a filter that
         * fails to be made leaves no entry.
         */
        static final List<GPUFilterType> TYPES = new ArrayList<>();
        /** Makes the next filter fail to be made. */
        static boolean failNext;

        /**
         * Replaces GPUFilterFactory.createFilterForType. When failNext is set, it is cleared
         * before throwing, so exactly one call fails and later calls succeed. Otherwise the type
         * is recorded and the real maker builds the filter.
         */
        @Implementation
        protected static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
            if (failNext) {
                failNext = false;
                throw new IllegalStateException("no filter for " + type);
            }
            TYPES.add(type);
            // Going through the reflector with @Direct runs the unshadowed method; calling
            // GPUFilterFactory directly here would land back in this shadow.
            return reflector(Factory.class).createFilterForType(context, type);
        }

        @ForType(GPUFilterFactory.class)
        interface Factory {
            @Static
            @Direct
            GPUImageFilter createFilterForType(Context context, GPUFilterType type);
        }
    }

    /** Picks the filter bar's second filter and waits for the filtering to end. */
    private static void pickSecondFilter(CollagePicActivity collage) throws InterruptedException {
        // Positions are zero-based, so 1 is the second item.
        pickFilter(collage, 1);
    }

    /** Picks the filter bar's filter at position and waits for the filtering to end. */
    private static void pickFilter(CollagePicActivity collage, int position) throws InterruptedException {
        // Searches the window's view tree for the filter bar, then clicks the image inside the
        // list item at the given position.
        View bar = find(collage.getWindow().getDecorView(), CollageViewFiltersBar.class);
        item(bar, R.id.filterContentList, position).findViewById(R.id.filterContentImage).performClick();
        // Polls, with a limit of 100, until filtering ends, so later assertions see the finished
        // result.
        waitFor(() -> !collage.isFiltering, 100);
    }

    /** Long-presses the left cell, at (60, 145), and opens the photo editor's filter for it. */
    private static void openSinglePhotoFilter(CollagePicActivity collage) throws InterruptedException {
        // Both events share one down time, and the up comes 600 ms after it, so the press spans
        // 600 ms at the same point.
        long down = SystemClock.uptimeMillis();
        collage.tlView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 60, 145, 0));
        idle();
        collage.tlView.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 60, 145, 0));
        collage.findViewById(R.id.editorCrop).performClick(); // the photo editor's filter item
        idle();
    }

    @Test
    public void theChosenFilterReachesTheLongPressedCellAndThenEveryCell() throws Exception {
        // Two photos: the left cell shows color(0) and the right shows color(1), as the pixel
        // checks below expect.
        CollagePicActivity collage = start(2);
        // The expected type is the repository's first group's filter at index 1, the same position
        // that pickSecondFilter clicks in the bar.
        GPUFilterType chosen = new FilterRepository(collage).getGroup(0).getFilters().get(1).getFilterType();
        // Sample points, one inside each cell; the left point is also where the long press lands.
        int[] left = {60, 145}, right = {217, 145};

        openSinglePhotoFilter(collage);
        // Cleared after opening, so only filters made by the pick below are counted.
        TypesMade.TYPES.clear();
        pickSecondFilter(collage);
        Bitmap one = CollageEditor.drawn(collage);
        // Exactly one filter, of the chosen type: the single-photo filter reaches only the
        // long-pressed cell.
        assertEquals(Arrays.asList(chosen), TypesMade.TYPES);
        // The left cell now shows the renderer's output instead of photo 0, while the right cell
        // keeps photo 1.
        assertNotEquals(color(0), one.getPixel(left[0], left[1]));
        assertEquals(color(1), one.getPixel(right[0], right[1]));

        // Confirming closes the single-photo filter; the bottom bar's filter item then opens the
        // bar that applies to every cell.
        collage.findViewById(R.id.filterConfirm).performClick();
        collage.findViewById(R.id.bottomFilter).performClick();
        idle();
        TypesMade.TYPES.clear();
        pickSecondFilter(collage);
        Bitmap all = CollageEditor.drawn(collage);
        // One filter is made per cell, so two cells give two entries of the chosen type.
        assertEquals(Arrays.asList(chosen, chosen), TypesMade.TYPES);
        assertNotEquals(color(1), all.getPixel(right[0], right[1]));
    }

    @Test
    public void afterTheSinglePhotoFilterIsClosedByBackTheBottomBarFilterReachesEveryCell() throws Exception {
        CollagePicActivity collage = start(2);
        openSinglePhotoFilter(collage);
        // Back closes the single-photo filter instead of confirming it, and the bottom bar's
        // filter must still reach both cells.
        collage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        collage.findViewById(R.id.bottomFilter).performClick();
        idle();
        TypesMade.TYPES.clear();
        pickSecondFilter(collage);
        assertEquals(2, TypesMade.TYPES.size());
    }

    @Test
    public void aFilterThatFailsToBeMadeLeavesTheBarReadyForTheNextPick() throws Exception {
        CollagePicActivity collage = start(2);
        openSinglePhotoFilter(collage);
        // Armed so the next filter to be made throws.
        TypesMade.failNext = true;
        pickSecondFilter(collage);
        // The flag must clear even though making the filter failed; otherwise the bar would stay
        // busy.
        assertFalse(collage.isFiltering);
        TypesMade.TYPES.clear();
        // A different position, the third, is picked after the failure. It yields one entry
        // because the single-photo filter is still open on one cell.
        pickFilter(collage, 2);
        assertEquals(1, TypesMade.TYPES.size());
    }
}
