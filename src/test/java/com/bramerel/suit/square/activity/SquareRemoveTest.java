/*
 * Paints a black spot in the middle of a red photo, strokes over it on the remove screen and
 * checks the inpainted result there. It then checks that pressing the ad-gated confirm without a
 * reward leaves the editor's bitmap object unchanged.
 */
package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evvemex.remove.core.view.DoodleView;
import com.evvemex.remove.view.RemoveView;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Remove: a stroke over a spot has it inpainted away (by the aiimage library) in the remove screen; its confirm is
 * behind a reward ad, and with no reward the editor's picture stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareRemoveTest extends SquareEditorTestBase {

    @Test
    public void spotIsInpaintedButTheResultWaitsForTheReward() throws Exception {
        SquareActivity square = openEditor(80, 80, Color.RED);
        // A mutable copy is needed to draw on; it replaces oriBitmap before the remove screen
        // opens, so that screen works on the spotted picture.
        Bitmap spotted = square.oriBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A new Paint fills black, and the 4x4 square from 38 to 42 sits on the centre of the
        // 80x80 photo.
        new Canvas(spotted).drawRect(38, 38, 42, 42, new Paint());
        square.oriBitmap = spotted;

        square.onBottomItemClickImpl(22);
        RemoveView remove = find(square.rootLayout, RemoveView.class);
        DoodleView doodle = remove.findViewById(R.id.doodleView);
        waitFor(() -> doodle.getBitmap() != null, 100);
        float x = doodle.getWidth() / 2f, y = doodle.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The stroke runs 40 px through the view's centre, where the spot is, in three steps 50 ms
        // apart.
        doodle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - 20, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x + 20, y, 0));
        View confirm = remove.findViewById(R.id.btnConfirmAd);
        waitFor(confirm::isShown, 200);
        assertEquals(View.VISIBLE, remove.findViewById(R.id.layoutConfirm).getVisibility());
        int filled = remove.getImage().getPixel(40, 40); // the black spot, filled from the red round it
        // Red above 200 and green below 40 means the pixel came back near pure red, not black.
        assertTrue(Color.red(filled) > 200 && Color.green(filled) < 40);

        confirm.performClick();
        waitFor(() -> false, 60);
        assertSame(spotted, square.oriBitmap);
    }
}
