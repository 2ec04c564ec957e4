/*
 * Puts a 40x30 bitmap in SwapBitmap, opens AdjustActivity with OnSrcBitmapEdit set, moves the
 * brightness slider to 80 and taps OK, then checks RESULT_OK, finishing, and that the filter kept
 * in CameraOutput is a group whose first pass is brightness.
 */
package com.miribex.stylefx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilterGroup;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import adjust.CameraOutput;
import adjust.ViewIds;
import c0.DrawableRes2;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

    /** The square editor's adjust tool: a brightness move comes back as the stored filter. */
    @Test
    public void brightnessComesBackAsTheAdjustFilter() {
        // Set before the activity is built, so the slot already holds a picture while setup runs.
        SwapBitmap.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent().putExtra("OnSrcBitmapEdit", true);
        AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class, intent).setup().get();

        ((SeekBar) activity.findViewById(DrawableRes2.brightSeekBar)).setProgress(80);
        // The OK tap is what the result and the stored filter are checked after; the slider move
        // alone is not checked.
        activity.findViewById(ViewIds.btn_ok).performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The cast fails the test with ClassCastException if a single filter, not a group, was
        // stored.
        GPUImageFilterGroup group = (GPUImageFilterGroup) CameraOutput.getAdjustFilter();
        assertTrue(group.getFilters().get(0) instanceof GPUImageBrightnessFilter);
    }
}
