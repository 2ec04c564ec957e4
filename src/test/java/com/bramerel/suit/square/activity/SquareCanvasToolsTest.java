/*
 * Drives the editor's bottom-bar panels by number and checks the saved picture, which
 * createExportBitmap(100) renders 100 px wide, or the Uri of a real save. Each test opens a panel,
 * pauses so it can lay out, clicks in it, then reads pixels or sizes; editBar keeps the open,
 * click, close order so the checks run only after the bar is closed.
 */
package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.widget.edit.SquareEditBarView;
import com.bramerel.suit.square.widget.scale.SquareScaleView;
import com.google.android.material.tabs.TabLayout;
import com.miribex.insquarelite.activity.SquareActivity;
import com.sg.quatevel.view.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The square editor's canvas tools: the fit panel, the canvas ratio and the edit bar (turn, mirror, zoom, kept when it closes) change the picture's shape or the photo's place in it. */
@RunWith(RobolectricTestRunner.class)
public class SquareCanvasToolsTest extends SquareEditorTestBase {

    @Test
    public void fitPanelSetsBackgroundAndRatio() throws Exception {
        SquareActivity square = openEditor(80, 40, Color.BLUE);
        square.onBottomItemClickImpl(32);
        // The wait's condition is never true, so it never ends early; it only gives the panel time
        // to build before the look-up below.
        waitFor(() -> false, 20);
        ActionBar bar = find(square.getWindow().getDecorView(), ActionBar.class);
        TabLayout tabs = bar.findViewById(config.ViewIds.tabLayout);
        tabs.getTabAt(0).select();
        waitFor(() -> false, 20);
        clickItem(bar.findViewById(app.resvalues.ViewIdPair.viewIdSecond), 3, 0);
        tabs.getTabAt(1).select();
        waitFor(() -> false, 20);
        clickItem(bar.findViewById(ids.BgViewIds.ry_group), 3, resids.BgViewIds.fourBgIcon);
        // The 80x40 photo fits the width and leaves the top band to the background, so the corner
        // at (2, 2) shows the background just picked.
        assertEquals(Color.BLACK, corner(square));

        bar.findViewById(config.ViewIds.backButton).performClick();
        waitFor(() -> false, 10);
        assertNull(find(square.getWindow().getDecorView(), ActionBar.class));
        // With the panel closed the earlier pick stays: at 100 px wide the saved picture is 80
        // high, a 5:4 shape.
        assertEquals(80, square.sizeView.createExportBitmap(100).getHeight());
    }

    @Test
    public void pickedRatioShapesTheSavedPicture() throws Exception {
        SquareActivity square = openEditor(80, 40, Color.BLUE);
        square.onBottomItemClickImpl(1);
        waitFor(() -> false, 10);
        RecyclerView ratios = find(square.getWindow().getDecorView(), SquareScaleView.class).findViewById(k1.IdRes2.scaleRecycler);
        clickItem(ratios, 3, 0);

        square.onTopItemClick(3);
        waitFor(() -> shadowOf(square).peekNextStartedActivity() != null, 300);
        Uri saved = Uri.parse(shadowOf(square).getNextStartedActivity().getStringExtra("uri"));
        Bitmap picture = BitmapFactory.decodeStream(square.getContentResolver().openInputStream(saved));
        // 16/9 is about 1.778; the 0.02 margin absorbs the whole-pixel rounding of the saved size.
        assertEquals(16 / 9f, picture.getWidth() / (float) picture.getHeight(), 0.02f);
    }

    @Test
    public void editBarTurnMirrorAndZoomStayWhenItCloses() throws Exception {
        // The photo's left half is red, its right half blue.
        Bitmap halves = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(halves);
        canvas.clipRect(0, 0, 40, 40);
        canvas.drawColor(Color.RED);
        SquareActivity square = openEditor(photo("halves.png", halves));
        square.onColorChanged(Color.BLACK);
        // At 100 px wide the 80x40 photo is 50 px high, filling rows 25 to 74, so (10, 50) lies in
        // its red half and (50, 22) on the black background above it.
        assertEquals(Color.RED, pixel(square, 10, 50));
        assertEquals(Color.BLACK, pixel(square, 50, 22));

        editBar(square, k1.IdRes2.q1, k1.IdRes2.A1, k1.IdRes2.A1);
        // After the three clicks the left side reads blue and the right red, so the halves have
        // swapped, and row 22, black before, now holds photo.
        assertEquals(Color.BLUE, pixel(square, 10, 50));
        assertEquals(Color.RED, pixel(square, 90, 50));
        assertEquals(Color.BLUE, pixel(square, 10, 22));

        editBar(square, k1.IdRes2.x1);
        // Row 5 no longer reads black after a second open and close.
        assertNotEquals(Color.BLACK, pixel(square, 50, 5));
    }

    /** Opens the edit bar, clicks its tools in turn and closes it. */
    private static void editBar(SquareActivity square, int... tools) throws InterruptedException {
        square.onBottomItemClickImpl(7);
        waitFor(() -> false, 10);
        SquareEditBarView bar = find(square.getWindow().getDecorView(), SquareEditBarView.class);
        for (int tool : tools) {
            bar.findViewById(tool).performClick();
        }
        bar.findViewById(k1.IdRes2.i).performClick();
        waitFor(() -> false, 10);
    }

    /** A pixel of the 100 px wide picture that the editor saves. */
    private static int pixel(SquareActivity square, int x, int y) {
        return square.sizeView.createExportBitmap(100).getPixel(x, y);
    }
}
