/*
 * Opens the editor on a 60x40 blue photo, opens the popular bar and clicks one item. It then
 * compares the bitmap shown in the ImageViewTouch before and after.
 */
package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bramerel.suit.square.widget.favarite.SquareCommonBarView;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.instasquare.R;
import com.sg.quatevel.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Popular: the bar opens under the picture, and its shadow item draws a shadow round the picture the editor shows. */
@RunWith(RobolectricTestRunner.class)
public class SquarePopularTest extends SquareEditorTestBase {

    @Test
    public void shadowItemShadowsThePicture() throws Exception {
        SquareActivity square = openEditor(60, 40, Color.BLUE);
        ImageViewTouch picture = find(square.sizeView, ImageViewTouch.class);
        // Before any tool is used, the view shows the editor's oriBitmap object itself.
        assertSame(square.oriBitmap, picture.getDisplayBitmap());

        square.onBottomItemClickImpl(20);
        SquareCommonBarView bar = find(square.rootLayout, SquareCommonBarView.class);
        assertNotNull(bar);
        bar.findViewById(R.id.y1).performClick();

        Bitmap shown = picture.getDisplayBitmap();
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // The photo stays blue at the centre while the corner (0, 0) is no longer blue, so the
        // shown bitmap now has a border drawn round the photo.
        assertNotEquals(Color.BLUE, shown.getPixel(0, 0));
    }
}
