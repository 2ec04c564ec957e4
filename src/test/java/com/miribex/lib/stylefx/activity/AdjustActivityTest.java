package com.miribex.lib.stylefx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.miribex.lib.stylefx.swap.SwapBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stylefx.lib.res.values.IdRes;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

    /** The older editors' adjust tool: the adjusted picture comes back through SwapBitmap. */
    @Test
    public void adjustedBitmapComesBackThroughSwapBitmap() throws Exception {
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        SwapBitmap.setBitmap(source);
        Intent intent = new Intent().putExtra("OnSrcBitmapEdit", true);
        AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class, intent).setup().get();

        ((SeekBar) activity.findViewById(base.app.ui.res.IdRes.editorbmenu_bright_seekbar)).setProgress(80);
        activity.findViewById(IdRes.adjust_sure).performClick();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertNotNull(SwapBitmap.getBitmap());
        assertNotSame(source, SwapBitmap.getBitmap());
    }
}
