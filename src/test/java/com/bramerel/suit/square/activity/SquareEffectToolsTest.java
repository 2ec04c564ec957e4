/*
 * Each test opens one effect panel by its bottom-bar number, clicks an item and waits for the
 * editor to react. Pixels are read only for the light drawn on the square, while the GPU-backed
 * tools are checked through editor state. One test calls ImageFilterProcessor.process directly to
 * see which thread its callback runs on when a step fails.
 */
package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.widget.bgleak.SquareBgLeakView;
import com.bramerel.suit.square.widget.leak.LeakResManager;
import com.bramerel.suit.square.widget.leak.SquareLeakView;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.lib.filterbar.SquareUILidowFilterView;

import app.photo.effect.ImageFilterProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.sysresource.resource.WBRes;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.IdRes;

/**
 * The square editor's effect tools. The effect light is drawn on the square, so its pixels are
 * compared; the light leak and the filters are GPU filters, which draw nothing without GL, so for
 * them the picked item reaches the editor and the editor renders the picture again.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareEffectToolsTest extends SquareEditorTestBase {

    @Test
    public void effectLightBrightensTheSquare() throws Exception {
        SquareActivity square = openEditor(80, 40, Color.DKGRAY);
        // Corner (2, 2) is background outside the 80x40 photo, so the light is read where no photo
        // covers it.
        int before = corner(square);
        square.onBottomItemClickImpl(21);
        waitFor(() -> false, 10);
        RecyclerView lights = find(square.getWindow().getDecorView(), SquareBgLeakView.class).findViewById(IdRes.ry_content);
        clickItem(lights, 1, IdRes.iv_bg_icon);
        int after = corner(square);
        assertNotEquals(before, after);
        // A brighter light must raise the red channel of the dark gray corner, not merely change
        // it.
        assertTrue(Color.red(after) > Color.red(before));
    }

    @Test
    public void aFailingEffectStepHandsThePhotoBackOnTheMainThread() throws Exception {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Thread[] on = new Thread[1];
        // a sticker step given a resource that is no filter fails
        ImageFilterProcessor.process(RuntimeEnvironment.getApplication(), photo, new WBRes(), null, null, null, null, null,
                bitmap -> on[0] = bitmap == photo ? Thread.currentThread() : null);
        waitFor(() -> on[0] != null, 50);
        // The handed-back photo must arrive on the main looper's thread, the one where Android
        // allows views to be touched.
        assertSame(Looper.getMainLooper().getThread(), on[0]);
    }

    @Test
    public void lightLeakReachesTheEditor() throws Exception {
        SquareActivity square = openEditor(80, 40, Color.DKGRAY);
        square.onBottomItemClickImpl(4);
        waitFor(() -> false, 10);
        RecyclerView leaks = find(square.getWindow().getDecorView(), SquareLeakView.class).findViewById(IdRes.O2);
        clickItem(leaks, 2, IdRes.M1);
        waitFor(() -> square.sizeView.processedBitmap != null, 50);
        assertNotNull(square.sizeView.processedBitmap);
        // Resource 2 is the one clicked at position 2, and its mix percent reads 100, full
        // strength.
        assertEquals(100, LeakResManager.getInstance(square).getResource(2).getMixPercent());
    }

    @Test
    public void pickedFilterReachesTheEditor() throws Exception {
        SquareActivity square = openEditor(80, 40, Color.DKGRAY);
        square.onBottomItemClickImpl(5);
        waitFor(() -> false, 10);
        SquareUILidowFilterView bar = find(square.getWindow().getDecorView(), SquareUILidowFilterView.class);
        ((ViewGroup) find(bar, WBHorizontalListView.class).getChildAt(0)).getChildAt(3).performClick();
        waitFor(() -> square.sizeView.processedBitmap != null, 50);
        // Child 3 of the list's first row is the filter at position 3, and the editor records that
        // index in mCurrentFilterPos.
        assertEquals(3, ((SquarePicActivity) square).mCurrentFilterPos);
        assertNotNull(square.sizeView.processedBitmap);
    }
}
