/*
 * Robolectric tests of the collage layout, driven through the CollageEditor helpers: start opens
 * an activity with n coloured photos, drawn renders it to a bitmap, and photosShown counts the
 * photos visible in that bitmap. Cell contents are checked by reading pixels against color(i), the
 * colour of photo i. The template bar is reached through the bottom bar's layout item, and the
 * shadow button and ratio list are driven the same way.
 */
package com.bramerel.suit.collage.activity;

import static com.bramerel.suit.collage.activity.CollageEditor.color;
import static com.bramerel.suit.collage.activity.CollageEditor.drawn;
import static com.bramerel.suit.collage.activity.CollageEditor.find;
import static com.bramerel.suit.collage.activity.CollageEditor.idle;
import static com.bramerel.suit.collage.activity.CollageEditor.photosShown;
import static com.bramerel.suit.collage.activity.CollageEditor.start;
import static com.bramerel.suit.collage.activity.CollageEditor.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.widget.scale.CollageScaleView;
import com.bramerel.suit.collage.widget.template.CollageViewTemplateBar;
import com.miribex.insquarelite.activity.CollageActivity;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.robolectric.RobolectricTestRunner;

/** The collage's layout: templates for 1 to 20 photos, swapping and dragging cells, shadow, canvas ratio. */
@RunWith(RobolectricTestRunner.class)
public class CollageLayoutTest {

    /** The template bar's items, the bar opened from the bottom bar's layout item. */
    private static ViewGroup templateItems(CollageActivity collage) throws InterruptedException {
        // The template bar only exists in the view tree after its bottom-bar item has been
        // clicked.
        collage.findViewById(R.id.bottomTemplate).performClick();
        idle();
        CollageViewTemplateBar bar = find(collage.getWindow().getDecorView(), CollageViewTemplateBar.class);
        // The horizontal list's first child holds the template items, so clicking one of its
        // children picks a template.
        return (ViewGroup) find(bar, WBHorizontalListView.class).getChildAt(0);
    }

    @Test
    public void eachPhotoCountGetsACellAPhotoAndAnotherTemplateMovesTheCells() throws Exception {
        // A fresh activity for every count from 1 to 20; each one is finished before the next is
        // started.
        for (int count = 1; count <= 20; count++) {
            CollageActivity collage = start(count);
            Bitmap first = drawn(collage);
            assertEquals("photos shown of " + count, count, photosShown(first, count));
            ViewGroup items = templateItems(collage);
            // Picks the second template item; the drawing must then differ from the first one
            // while still showing every photo.
            items.getChildAt(1).performClick();
            idle();
            Bitmap second = drawn(collage);
            assertFalse("another template for " + count, first.sameAs(second));
            assertEquals("photos shown of " + count + " in another template", count, photosShown(second, count));
            collage.finish();
        }
    }

    @Test
    public void aTapOnTwoCellsSwapsTheirPhotosAndADraggedDividerMoves() throws Exception {
        // Three photos: photo 0 on the left half, 1 and 2 on the right, one over the other.
        CollageActivity collage = start(3);
        // Start and end points are the same, so each touch is a tap. The first tap is on the left
        // cell (photo 0) and the second on the upper right cell (photo 1), which swaps them.
        touch(collage.tlView, 60, 145, 60, 145);
        touch(collage.tlView, 217, 60, 217, 60);
        Bitmap swapped = drawn(collage);
        // After the swap the left cell shows photo 1 and the upper right cell shows photo 0.
        assertEquals(color(1), swapped.getPixel(60, 145));
        assertEquals(color(0), swapped.getPixel(217, 60));

        // Presses at x 145, where the test takes the vertical divider to be, and drags it 40 px
        // right in two steps, ending at 185.
        touch(collage.tlView, 145, 145, 165, 145, 185, 145, 185, 145);
        Bitmap dragged = drawn(collage);
        // x 170 was right of the old divider; it now falls in the widened left cell, while the
        // right cell at x 200 still shows photo 0.
        assertEquals(color(1), dragged.getPixel(170, 100));
        assertEquals(color(0), dragged.getPixel(200, 60));
    }

    @Test
    public void theShadowButtonShadesTheGapsAroundTheCells() throws Exception {
        CollageActivity collage = start(2);
        Bitmap plain = drawn(collage);
        // Opens the template bar, which holds the shadow button; the returned items are not
        // needed.
        templateItems(collage);
        collage.findViewById(R.id.showShadowBtn).performClick();
        idle();
        Bitmap shaded = drawn(collage);
        assertFalse(plain.sameAs(shaded));
        // Shading changes the drawing but leaves both photos visible.
        assertEquals(2, photosShown(shaded, 2));
    }

    @Test
    public void aChosenCanvasRatioShapesTheCollageAndTheNextOne() throws Exception {
        CollageActivity collage = start(2);
        collage.findViewById(R.id.bottomCommon).performClick();
        idle();
        RecyclerView ratios = find(find(collage.getWindow().getDecorView(), CollageScaleView.class), RecyclerView.class);
        // findViewHolderForAdapterPosition only finds items that have been laid out, so the ratio
        // list must already be showing.
        ratios.findViewHolderForAdapterPosition(3).itemView.performClick(); // 3:4
        idle();
        Bitmap tall = drawn(collage);
        // Width over height is 3/4 = 0.75, with 0.01 of tolerance for rounding to whole pixels.
        assertEquals(0.75f, (float) tall.getWidth() / tall.getHeight(), 0.01f);
        assertEquals(2, photosShown(tall, 2));

        // A new collage, started after the pick, must keep the chosen 3:4 ratio.
        Bitmap next = drawn(start(2));
        assertEquals(0.75f, (float) next.getWidth() / next.getHeight(), 0.01f);
    }
}
