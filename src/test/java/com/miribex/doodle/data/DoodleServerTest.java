package com.miribex.doodle.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.doodle.DoodleView;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.view.MyDoodleViewTest;
import com.miribex.doodle.view.bottomview.adapters.BaseSelectableAdapter;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerTest;

/**
 * The paint tool's pens: the square editor, as it opens, loads the bundled paint groups and the
 * stand-in server's, and the paint tool shows the bundled pens with the server's, which draws.
 * The program's key for this list is left blank, so the request is encrypted with a key made here.
 */
@RunWith(RobolectricTestRunner.class)
public class DoodleServerTest extends ServerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void editorLoadsTheBundledAndTheServersPaintGroups() throws Exception {
        DoodleDataManager manager = DoodleDataManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setPublicKey(requestKey());
        SquareActivity square = openEditor(40, 40, Color.GRAY);
        waitFor(() -> !manager.getOnlineGroupData().isEmpty());
        assertEquals("Pens", manager.getOnlineGroupData().get(0).getName());
        assertEquals("pen_round", manager.getOnlineGroupData().get(0).getPaintItemResList().get(0).getUniqid());
        assertFalse(manager.getLocalGroupData().isEmpty());
        int bundled = manager.getLocalGroupData().get(0).getPaintItemResList().size();

        RecyclerView pens = penRow(square);
        BaseSelectableAdapter<PaintItemRes> adapter = (BaseSelectableAdapter<PaintItemRes>) pens.getAdapter();
        assertEquals(bundled + 1, adapter.getData().size());
        assertEquals("pen_round", adapter.getItem(bundled).getUniqid());
        clickItem(pens, bundled, R.id.iv_paint_item);
        DoodleView canvas = find(square.rootLayout, DoodleView.class);
        assertEquals(Color.RED, ((DoodleColor) canvas.getColor()).getColor());
        MyDoodleViewTest.swipe(canvas, canvas.getWidth() * 0.4f, canvas.getHeight() / 2f, canvas.getWidth() * 0.6f, canvas.getHeight() / 2f);
        assertEquals(1, canvas.getItemCount());
    }
}
