/*
 * A Robolectric test of adjusting a photo in the square editor, built on SquareEditorTestBase. A
 * bottom item starts AdjustActivity, which is then built from that same intent. Its slider and OK
 * button produce an OK result, and that result is handed back to the editor. GL draws nothing
 * here, so the test checks that a processed bitmap appears and that the adjust filter group begins
 * with a brightness filter.
 */
package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.SeekBar;

import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.stylefx.AdjustActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilterGroup;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adjust.CameraOutput;
import adjust.ViewIds;

/**
 * Adjust: the editor hands its photo to the adjust screen, a moved brightness slider and OK hand a brightness
 * filter back, and the editor applies it to its picture (GL draws nothing here: the filter it renders with is checked).
 */
@RunWith(RobolectricTestRunner.class)
public class SquareAdjustTest extends SquareEditorTestBase {

    @Test
    public void brightnessComesBackToTheEditor() throws Exception {
        SquareActivity square = openEditor(40, 40, Color.GRAY);
        // No processed bitmap before adjusting, so a non-null one later shows that the result was
        // applied.
        assertNull(square.sizeView.processedBitmap);

        // Item 17 starts the adjust screen, as the assertion on the started class confirms.
        square.onBottomItemClickImpl(17);
        Intent started = shadowOf(square).getNextStartedActivity();
        assertEquals(AdjustActivity.class.getName(), started.getComponent().getClassName());
        AdjustActivity adjust = Robolectric.buildActivity(AdjustActivity.class, started).setup().get();
        // Sets the first SeekBar found in the adjust screen's view tree to 80.
        find(adjust.getWindow().getDecorView(), SeekBar.class).setProgress(80);
        adjust.findViewById(ViewIds.btn_ok).performClick();
        assertTrue(adjust.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(adjust).getResultCode());

        // Passes back the same intent that was started, together with the adjust screen's own
        // result code and data.
        shadowOf(square).receiveResult(started, shadowOf(adjust).getResultCode(), shadowOf(adjust).getResultIntent());
        waitFor(() -> square.sizeView.processedBitmap != null, 100);
        assertNotNull(square.sizeView.processedBitmap);
        // The cast requires the adjust filter to be a filter group, whose first member must be the
        // brightness filter.
        GPUImageFilterGroup applied = (GPUImageFilterGroup) CameraOutput.getAdjustFilter();
        assertTrue(applied.getFilters().get(0) instanceof GPUImageBrightnessFilter);
    }
}
