/*
 * Opens the paint tool through penRow and checks that the pen row shows as many items as the local
 * groups hold pens. It then selects every pen and compares the canvas's shape and pen with that
 * pen's first entry. Finally it draws one stroke by dispatching touch events and applies it.
 */
package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.doodle.DoodleView;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.doodle.data.PaintItemRes;
import com.miribex.doodle.view.MyDoodleView;
import com.miribex.doodle.view.bottomview.adapters.BaseSelectableAdapter;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paint: the row holds every bundled pen, and each, the row scrolled to its end, can be chosen; a stroke drawn on the paint screen becomes a doodle sticker on the picture when applied, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class SquarePaintTest extends SquareEditorTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void strokeBecomesADoodleSticker() throws Exception {
        SquareActivity square = openEditor(60, 60, Color.WHITE);

        RecyclerView pens = penRow(square);
        MyDoodleView paint = find(square.rootLayout, MyDoodleView.class);
        DoodleView canvas = find(paint, DoodleView.class);
        waitFor(() -> canvas.getWidth() > 0, 40);
        BaseSelectableAdapter<PaintItemRes> adapter = (BaseSelectableAdapter<PaintItemRes>) pens.getAdapter();
        // Pens are summed over all local groups: two groups of 3 and 4 pens must give 7 rows.
        assertEquals(DoodleDataManager.getInstance(square).getLocalGroupData().stream()
                .mapToInt(group -> group.getPaintItemResList().size()).sum(), adapter.getData().size());
        int end = adapter.getItemCount() - 1;
        // Scrolling to the last row first lays out the row's far end before the loop, whose
        // clickItem scrolls back to each position.
        pens.scrollToPosition(end);
        waitFor(() -> pens.findViewHolderForAdapterPosition(end) != null, 20);
        for (int i = 0; i < adapter.getData().size(); i++) {
            clickItem(pens, i, R.id.iv_paint_item);
            // Only the first entry of each item's pen list is compared; the canvas must take that
            // entry's shape and pen.
            assertEquals(adapter.getItem(i).getPenList().get(0).getShape(), canvas.getShape());
            assertEquals(adapter.getItem(i).getPenList().get(0).getPen(), canvas.getPen());
        }
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // One stroke crosses the canvas centre: down 30 px left, through a point 10 px lower, up
        // 30 px right, with events 50 ms apart.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - 30, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x + 30, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x + 30, y, 0));
        paint.findViewById(R.id.iv_tools_ok).performClick();
        // Applying adds the stroke as a sticker, and exactly one must appear.
        waitFor(() -> square.stickerView.getStickerCount() > 0, 100);

        assertEquals(1, square.stickerView.getStickerCount());
        assertNull(find(square.rootLayout, MyDoodleView.class));
    }
}
