/*
 * Runs the adjust screen over a bitmap handed in through the static SwapBitmap slot, with the
 * OnSrcBitmapEdit extra set. The first test applies a brightness change and confirms, expecting
 * RESULT_OK and a new bitmap back in the same slot; the second checks that moving a colour channel
 * after brightness keeps both filters in the editor's filter group.
 */
package com.miribex.lib.stylefx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.miribex.lib.stylefx.swap.SwapBitmap;

import org.obvivex.instafilter.filter.gpu.GPUImageView;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageRGBFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilterGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stylefx.lib.res.values.IdRes;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

    /** The older editors' adjust tool: the adjusted picture comes back through SwapBitmap. */
    @Test
    public void adjustedBitmapComesBackThroughSwapBitmap() throws Exception {
        // A blank 40 by 30 bitmap; its pixels don't matter, only that a different object comes
        // back.
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // SwapBitmap is static shared state, so it must be set before the activity is built, and
        // it stays set for later tests.
        SwapBitmap.setBitmap(source);
        Intent intent = new Intent().putExtra("OnSrcBitmapEdit", true);
        AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class, intent).setup().get();

        ((SeekBar) activity.findViewById(base.app.ui.res.IdRes.editorbmenu_bright_seekbar)).setProgress(80);
        // Confirm starts producing the result bitmap, which finishes the activity when done.
        activity.findViewById(IdRes.adjust_sure).performClick();
        // Polls up to 50 rounds of 20 ms, about a second, stopping as soon as the activity is
        // finishing.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertNotNull(SwapBitmap.getBitmap());
        // assertNotSame checks identity: the slot must hold a new bitmap, not the source left in
        // place.
        assertNotSame(source, SwapBitmap.getBitmap());
    }

    /** A brightness move stays on the picture when the colour tab then moves a channel. */
    @Test
    public void brightnessStaysWhenTheColourTabAdjusts() {
        // A fresh bitmap, since the slot may still hold the previous test's result.
        SwapBitmap.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent().putExtra("OnSrcBitmapEdit", true);
        AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class, intent).setup().get();

        ((SeekBar) activity.findViewById(base.app.ui.res.IdRes.editorbmenu_bright_seekbar)).setProgress(80);
        // Switches to the colour tab so its seek bar is the one in use.
        activity.findViewById(IdRes.fl_color).performClick();
        ((SeekBar) activity.findViewById(base.app.ui.res.IdRes.editorbmenu_color_seekbar)).setProgress(80);

        GPUImageView editor = activity.findViewById(IdRes.editor);
        // The editor's filter must be a group for this cast; the lists below are its members.
        List<GPUImageFilter> filters = ((GPUImageFilterGroup) editor.getFilter()).getFilters();
        assertTrue(filters.stream().anyMatch(f -> f instanceof GPUImageBrightnessFilter));
        // Both kinds present means the colour change was added alongside brightness rather than
        // replacing it.
        assertTrue(filters.stream().anyMatch(f -> f instanceof GPUImageRGBFilter));
    }
}
