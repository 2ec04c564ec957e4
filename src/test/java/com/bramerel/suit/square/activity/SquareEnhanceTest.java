/*
 * Opens the tools bar, then its enhance page, and runs GO and Apply. It then checks that the
 * picture replacing oriBitmap keeps the 64x48 size while its centre colour changes, and that the
 * page is removed.
 */
package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.bramerel.suit.square.widget.tools.SquareToolEnhanceView;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tools, enhance: the tools bar's enhance item opens the enhance page on the photo, GO runs it through the aiimage
 * library, and Apply puts the enhanced picture, at the photo's size, in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareEnhanceTest extends SquareEditorTestBase {

    @Test
    public void enhancedPictureReplacesThePhoto() throws Exception {
        SquareActivity square = openEditor(64, 48, Color.rgb(200, 120, 40));
        Bitmap before = square.oriBitmap;
        // The centre pixel (32, 24) of the flat photo is the colour the enhanced result must move
        // away from.
        int photoColor = before.getPixel(32, 24);

        square.onBottomItemClickImpl(23);
        square.findViewById(R.id.libcommon_square_tools_bottom_templates_btn).performClick();
        SquareToolEnhanceView enhance = find(square.rootLayout, SquareToolEnhanceView.class);
        View go = enhance.findViewById(R.id.btn_enhance_watch_ad);
        waitFor(go::isShown, 40);
        go.performClick();
        View apply = enhance.findViewById(R.id.btn_enhance_apply);
        // Apply appears only after the enhancement has finished, so its wait allows far more time
        // than GO's.
        waitFor(apply::isShown, 300);
        apply.performClick();
        // oriBitmap changes identity when Apply hands the result to the editor; the wait compares
        // references.
        waitFor(() -> square.oriBitmap != before, 200);

        assertEquals(64, square.oriBitmap.getWidth());
        assertEquals(48, square.oriBitmap.getHeight());
        assertNotEquals(photoColor, square.oriBitmap.getPixel(32, 24));
        assertNull(find(square.rootLayout, SquareToolEnhanceView.class));
    }
}
