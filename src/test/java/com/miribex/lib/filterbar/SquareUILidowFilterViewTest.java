/*
 * Builds the filter bar in a bare activity, waits for its row to fill, taps the fourth filter, and
 * checks that the listener receives that filter's resource, its position and its display name.
 */
package com.miribex.lib.filterbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import app.filter.FilterRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.sysresource.resource.WBRes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The square editor's filter bar: a tap on a filter hands its resource and number to the editor. */
@RunWith(RobolectricTestRunner.class)
public class SquareUILidowFilterViewTest {

    @Test
    public void aTappedFilterReachesTheEditor() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SquareUILidowFilterView bar = new SquareUILidowFilterView(activity, 0);
        // Slots for the callback's res, subIndex and name; an array lets the anonymous listener
        // write values the test reads afterwards.
        final Object[] picked = new Object[3];
        bar.setOnSquareUiFilterToolBarViewListener(new SquareUILidowFilterView.OnSquareUiFilterToolBarViewListener() {
            public void onFilterClick(WBRes res, int index, int subIndex, String name) {
                picked[0] = res;
                picked[1] = subIndex;
                picked[2] = name;
            }
        });
        // The bar is attached before waiting so its list can lay out and fill.
        activity.setContentView(bar);
        // Twenty rounds of a 20 ms sleep and a main-looper idle, about 400 ms, give work posted
        // from other threads time to reach the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is the bar's third child, and the list's first child is the row of filter
        // items.
        ViewGroup list = (ViewGroup) bar.getChildAt(2);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // The row holds one item per name in FilterUseRecorder.FILTER_NAMES.
        assertEquals(FilterUseRecorder.FILTER_NAMES.length, row.getChildCount());
        // Index 3 is expected to be Brannan, so the order of filters in the row matters to this
        // test.
        row.getChildAt(3).performClick();
        assertEquals(GPUFilterType.BRANNAN, ((FilterRes) picked[0]).getFilterType());
        // subIndex reports the position that was tapped, here 3.
        assertEquals(3, picked[1]);
        assertEquals("Brannan", picked[2]);
        bar.dispose();
    }
}
