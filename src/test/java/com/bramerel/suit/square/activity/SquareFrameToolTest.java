package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.widget.online_frame.view.SquareOnlineFrameView;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.instasquare.R;
import com.sg.quatevel.widget.frame.SquareFrameRes;
import com.sg.quatevel.widget.frame.SquareFramesViewProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import online.FrameResManager;
import server.ServerTest;

/**
 * The square editor's frame tool lists the server's frame groups; a tap on a frame of one
 * downloads the group's zip, and the frame, drawn from its unpacked pieces (for real, in the
 * native graphics mode), goes round the picture.
 * The program's key for this list is left blank, so the request is encrypted with a key made here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareFrameToolTest extends ServerTest {

    @Test
    public void onlineFrameDownloadsAndGoesOnThePicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FrameResManager.getInstance(context).setPublicKey(requestKey());
        SquareActivity square = openEditor(40, 40, Color.GRAY);
        square.findViewById(R.id.iv_bottom_bar).findViewWithTag(16).performClick();
        waitFor(() -> FrameResManager.getInstance(context).getGroupList().stream().anyMatch(g -> "frame_white".equals(g.getUniqid())));

        SquareOnlineFrameView tool = find(square.getWindow().getDecorView(), SquareOnlineFrameView.class);
        RecyclerView groups = tool.findViewById(R.id.ry_group);
        RecyclerView pages = tool.findViewById(R.id.ry_content);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() >= 2);
        groups.measure(0, 0);
        groups.layout(0, 0, 2000, 200);
        int white = 0;
        while (!"frame_white".equals(FrameResManager.getInstance(context).getGroupList().get(white).getUniqid())) {
            white++;
        }
        groups.getChildAt(white).performClick();
        pages.measure(0, 0);
        pages.layout(0, 0, 400, 400);
        RecyclerView cells = find(pages.findViewHolderForAdapterPosition(white).itemView, RecyclerView.class);
        cells.measure(0, 0);
        cells.layout(0, 0, 400, 400);
        cells.getChildAt(0).performClick();

        waitFor(() -> square.sizeView.getFrameRes() != null);
        SquareFrameRes frame = square.sizeView.getFrameRes();
        assertEquals("frame_white_01", frame.getName());
        Bitmap drawn = find(square.getWindow().getDecorView(), SquareFramesViewProcess.class).getBitmap();
        assertNotEquals(0, Color.alpha(drawn.getPixel(0, 0)));
        assertEquals(0, Color.alpha(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)));
    }
}
