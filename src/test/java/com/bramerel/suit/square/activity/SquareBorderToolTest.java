package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.square.widget.border.BorderManager;
import com.bramerel.suit.square.widget.border.SquareBorderOnlineView;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.ServerTest;

/**
 * The square editor's border tool lists the server's borders after the bundled ones; a tap on one
 * downloads its zip, and once it is there a tap draws it round the picture (drawn for real, in
 * the native graphics mode). The program's key for this list is left blank, so the request is
 * encrypted with a key made here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareBorderToolTest extends ServerTest {

    @Test
    public void onlineBorderDownloadsAndFramesThePicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BorderManager.getInstance().setPublicKey(requestKey());
        SquareActivity square = openEditor(40, 40, Color.GRAY);
        square.findViewById(R.id.iv_bottom_bar).findViewWithTag(18).performClick();
        waitFor(() -> !BorderManager.getInstance().getBorderGroups().isEmpty());

        SquareBorderOnlineView tool = find(square.getWindow().getDecorView(), SquareBorderOnlineView.class);
        ViewPager pages = tool.findViewById(R.id.vp_border_content);
        RecyclerView titles = tool.findViewById(R.id.rv_border_title);
        waitFor(() -> titles.getAdapter().getItemCount() == 3);
        titles.measure(0, 0);
        titles.layout(0, 0, 2000, 200);
        titles.getChildAt(1).performClick();
        RecyclerView cells = pages.getChildAt(1).findViewById(R.id.rv_border_content);
        cells.measure(0, 0);
        cells.layout(0, 0, 400, 400);
        cells.getChildAt(0).findViewById(R.id.iv_bg_icon).performClick();
        waitFor(() -> new File(context.getExternalFilesDir(null), "frame/border_gold_data/l.png").exists());

        Bitmap before = square.sizeView.processedBitmap;
        cells.getChildAt(0).findViewById(R.id.iv_bg_icon).performClick();
        waitFor(() -> square.sizeView.processedBitmap != before);
        Bitmap after = square.sizeView.processedBitmap;
        assertNotEquals(Color.GRAY, after.getPixel(0, 0));
        assertEquals(Color.GRAY, after.getPixel(after.getWidth() / 2, after.getHeight() / 2));
    }
}
