package com.bramerel.suit.collage.activity;

import static com.bramerel.suit.collage.activity.CollageEditor.drawn;
import static com.bramerel.suit.collage.activity.CollageEditor.idle;
import static com.bramerel.suit.collage.activity.CollageEditor.item;
import static com.bramerel.suit.collage.activity.CollageEditor.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.widget.frame.CollageFrameManager;
import com.bramerel.suit.collage.widget.frame.CollageOnlineFrameView;
import com.miribex.insquarelite.activity.CollageActivity;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerTest;

/**
 * An online frame: with a request key (the program's is blank, so a key made here serves) the
 * frame panel lists the stand-in server's frame groups, a tapped frame downloads, unpacks and is
 * drawn round the collage, and a second tap opens its sliders.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageOnlineFrameTest extends ServerTest {

    @Test
    public void aTappedOnlineFrameDownloadsAndIsDrawn() throws Exception {
        CollageActivity collage = start(2);
        CollageFrameManager.getInstance(collage).setSecretKey(requestKey());
        Bitmap plain = drawn(collage);

        collage.findViewById(R.id.bottomFrame).performClick();
        View panel = find(collage.getWindow().getDecorView(), CollageOnlineFrameView.class);
        RecyclerView pages = panel.findViewById(R.id.ry_content);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 1, 200);
        View page = item(panel, R.id.ry_content, 2); // the black frames
        item(page, R.id.content, 0).performClick();
        waitFor(() -> collage.borderRes != null, 200);
        idle();
        Bitmap framed = drawn(collage);
        int w = framed.getWidth();
        assertEquals("frame_black_01", collage.borderRes.getName());
        assertNotEquals(plain.getPixel(w / 2, 1), framed.getPixel(w / 2, 1));

        item(page, R.id.content, 0).performClick(); // again: the frame's sliders
        idle();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.adjust_parent).getVisibility());
        ((SeekBar) panel.findViewById(R.id.seek_alpha)).setProgress(0);
        idle();
        assertEquals(plain.getPixel(w / 2, 1), drawn(collage).getPixel(w / 2, 1));
    }
}
