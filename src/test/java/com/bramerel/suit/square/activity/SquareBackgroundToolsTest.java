/*
 * Robolectric tests of the square editor's background tools around an 80 by 40 photo. The photo is
 * wider than it is tall, so the square's corner shows only background, and corner reads it after
 * each pick. Picks follow the panel's order: a group in ry_group first, then an item in
 * ry_content. The blur tool keeps the photo's blue, and an image background is centre-cropped.
 */
package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.widget.groupbg.SquareBgGroupView;
import com.miribex.insquarelite.activity.SquareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import res.IdRes;

/** The square editor's background tools: black, a colour, a gradient, an image and the blur (its slider from the start) fill the square around a wide photo. */
@RunWith(RobolectricTestRunner.class)
public class SquareBackgroundToolsTest extends SquareEditorTestBase {

    @Test
    public void pickedBackgroundsFillTheSquare() throws Exception {
        // A blue 80 by 40 photo leaves bands above and below it, so the corner pixel is
        // background.
        SquareActivity square = openEditor(80, 40, Color.BLUE);
        square.onBottomItemClickImpl(3);
        // The condition is never true, so this simply waits out the full limit of 10 and lets the
        // panel settle.
        waitFor(() -> false, 10);
        SquareBgGroupView panel = find(square.getWindow().getDecorView(), SquareBgGroupView.class);
        RecyclerView groups = panel.findViewById(IdRes.ry_group);
        RecyclerView items = panel.findViewById(IdRes.ry_content);

        // Group 3 gives black at once; the later groups need an item picked in the content list.
        clickItem(groups, 3, IdRes.iv_bg_four_icon);
        assertEquals(Color.BLACK, corner(square));
        clickItem(groups, 4, IdRes.iv_bg_icon);
        clickItem(items, 2, IdRes.iv_bg_icon);
        // Each pick is compared with the one before it, so every tool must change the corner.
        int colour = corner(square);
        assertNotEquals(Color.BLACK, colour);
        clickItem(groups, 5, IdRes.iv_bg_icon);
        clickItem(items, 2, IdRes.iv_bg_icon);
        int gradient = corner(square);
        assertNotEquals(colour, gradient);
        clickItem(groups, 6, IdRes.iv_bg_icon);
        clickItem(items, 6, IdRes.iv_bg_icon);
        assertNotEquals(gradient, corner(square));

        // Item 2 switches to blur: the corner takes the photo's own blue.
        square.onBottomItemClickImpl(2);
        waitFor(() -> false, 10);
        assertEquals(Color.BLUE, corner(square));
        SquareBgGroupView blur = find(square.getWindow().getDecorView(), SquareBgGroupView.class);
        ((SeekBar) blur.findViewById(IdRes.seekbar)).setProgress(80);
        // The slider's progress is stored in mBlurProgress, and blurring a single-colour photo
        // leaves the corner blue.
        assertEquals(80, ((SquarePicActivity) square).mBlurProgress);
        assertEquals(Color.BLUE, corner(square));
        blur.findViewById(IdRes.sure).performClick();
        // Once the panel is confirmed, it is gone from the view tree.
        assertNull(find(square.getWindow().getDecorView(), SquareBgGroupView.class));
    }

    @Test
    public void aWideImageBackgroundIsCentreCroppedInTheSavedPicture() throws Exception {
        SquareActivity square = openEditor(80, 40, Color.BLUE);
        // 200x100: red at both ends, green in the middle 100 px, which a centre crop to the square keeps.
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The red fill is what a stretch or an off-centre crop would show at the edges.
        wide.eraseColor(Color.RED);
        Canvas middle = new Canvas(wide);
        middle.clipRect(50, 0, 150, 100);
        middle.drawColor(Color.GREEN);
        square.sizeView.setSquareBackground(new BitmapDrawable(square.getResources(), wide));
        // A centre crop of 200 by 100 to a square keeps x 50 to 150, the green part, so the corner
        // is green.
        assertEquals(Color.GREEN, corner(square));
    }
}
