/*
 * Opens the crop screen from the editor's bottom bar, picks a 1:1 ratio and saves, then checks
 * that oriBitmap is replaced by a square red picture and that the crop view is gone.
 */
package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bramerel.suit.square.widget.crop.CutEditView;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crop: the crop screen opens over the editor on its photo, and a ratio picked then saved puts the cropped picture in the editor and closes. */
@RunWith(RobolectricTestRunner.class)
public class SquareCropTest extends SquareEditorTestBase {

    @Test
    public void cropReplacesThePicture() throws Exception {
        SquareActivity square = openEditor(80, 40, Color.RED);
        Bitmap before = square.oriBitmap;

        square.onBottomItemClickImpl(9);
        CutEditView crop = find(square.rootLayout, CutEditView.class);
        // The clicks wait until the save button has a listener, since a performClick before that
        // does nothing.
        waitFor(() -> crop.findViewById(R.id.iv_save).hasOnClickListeners(), 40);
        crop.findViewById(R.id.rb_ratio_1_1).performClick();
        crop.findViewById(R.id.iv_save).performClick();
        waitFor(() -> square.oriBitmap != before, 100);

        assertNotSame(before, square.oriBitmap);
        // The 80x40 photo cut at 1:1 must come back square and still red at its corner.
        assertEquals(square.oriBitmap.getWidth(), square.oriBitmap.getHeight());
        assertEquals(Color.RED, square.oriBitmap.getPixel(0, 0));
        assertNull(find(square.rootLayout, CutEditView.class));
    }
}
