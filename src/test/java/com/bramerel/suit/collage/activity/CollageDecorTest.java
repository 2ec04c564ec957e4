/*
 * Checks what each decor panel of the collage editor does to the drawn collage, mostly by
 * comparing single pixels of drawn() before and after a tap. For frames and stickers it also
 * compares against the saved copy through alike(). The background test steps one panel through its
 * groups in order, so each step starts from the background the step before left behind. The last
 * test skips the screen and calls the sticker adapter directly on files it creates on disk.
 */
package com.bramerel.suit.collage.activity;

import static com.bramerel.suit.collage.activity.CollageEditor.alike;
import static com.bramerel.suit.collage.activity.CollageEditor.color;
import static com.bramerel.suit.collage.activity.CollageEditor.drawn;
import static com.bramerel.suit.collage.activity.CollageEditor.find;
import static com.bramerel.suit.collage.activity.CollageEditor.idle;
import static com.bramerel.suit.collage.activity.CollageEditor.item;
import static com.bramerel.suit.collage.activity.CollageEditor.photos;
import static com.bramerel.suit.collage.activity.CollageEditor.photosShown;
import static com.bramerel.suit.collage.activity.CollageEditor.saved;
import static com.bramerel.suit.collage.activity.CollageEditor.start;
import static com.bramerel.suit.collage.activity.CollageEditor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.collage.widget.frame.CollageOnlineFrameView;
import com.bramerel.suit.collage.widget.groupbg.CollageBgGroupView;
import com.bramerel.suit.collage.widget.sticker_online.StickerPathUtil;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGridViewAdapter;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;
import com.miribex.insquarelite.activity.CollageActivity;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.sysresource.resource.WBImageRes;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** What the collage is dressed in: frames, backgrounds, stickers and filters. */
@RunWith(RobolectricTestRunner.class)
public class CollageDecorTest {

    @Test
    public void aLocalFrameIsDrawnRoundTheCollageAndSaved() throws Exception {
        CollageActivity collage = start(2);
        Bitmap plain = drawn(collage);
        collage.findViewById(R.id.bottomFrame).performClick();
        idle();
        View panel = find(collage.getWindow().getDecorView(), CollageOnlineFrameView.class);
        View page = item(panel, R.id.ry_content, 0);
        item(page, R.id.content, 0).performClick();
        idle();
        Bitmap framed = drawn(collage);
        int w = framed.getWidth(), h = framed.getHeight();
        // Pixels one in from the top and left edges change only if the frame covers the collage's
        // border.
        assertNotEquals(plain.getPixel(w / 2, 1), framed.getPixel(w / 2, 1));
        assertNotEquals(plain.getPixel(1, h / 2), framed.getPixel(1, h / 2));
        Bitmap saved = saved(collage);
        // The saved copy is compared two pixels in, with alike's tolerance, because the saved
        // picture is a scaled JPEG rather than the exact drawing.
        assertTrue(alike(framed.getPixel(w / 2, 2), saved.getPixel(w / 2, 2)));
        assertTrue(alike(framed.getPixel(2, h / 2), saved.getPixel(2, h / 2)));
    }

    /** Taps the icon of the background panel's item at position of the list with the given id. */
    private static void pickBackground(View panel, int listId, int position) throws InterruptedException {
        View item = item(panel, listId, position);
        // Item layouts differ between groups: the icon is bgIcon in some and fourBgIcon in others.
        View icon = item.findViewById(R.id.bgIcon) != null ? item.findViewById(R.id.bgIcon) : item.findViewById(R.id.fourBgIcon);
        icon.performClick();
        idle();
    }

    @Test
    public void theBlurredPhotoAColourAGradientAnImageAndAPhotoShowBehindTheCells() throws Exception {
        CollageActivity collage = start(2);
        collage.findViewById(R.id.bottomBackground).performClick();
        idle();
        View panel = find(collage.getWindow().getDecorView(), CollageBgGroupView.class);
        ((SeekBar) panel.findViewById(R.id.seek_bar)).setProgress(80); // the blur, from the start
        // The bar's value is stored as the blur even before any background is picked.
        assertEquals(80, collage.mBlurProgress);
        pickBackground(panel, R.id.ry_group, 0); // the first photo, blurred
        // Blurring a photo of one colour keeps that colour, so the corner pixel equals photo 0's
        // colour exactly.
        assertEquals(color(0), drawn(collage).getPixel(1, 1));
        pickBackground(panel, R.id.ry_group, 3); // black
        Bitmap black = drawn(collage);
        // w and h point one pixel in from the right and bottom edges, matching (1, 1) at the
        // opposite corner.
        int w = black.getWidth() - 2, h = black.getHeight() - 2;
        assertEquals(Color.BLACK, black.getPixel(1, 1));

        pickBackground(panel, R.id.ry_group, 4); // the colours
        pickBackground(panel, R.id.ry_content, 1);
        Bitmap colour = drawn(collage);
        assertNotEquals(Color.BLACK, colour.getPixel(1, 1));
        // A plain colour is the same at both corners.
        assertEquals(colour.getPixel(1, 1), colour.getPixel(w, h));
        ((SeekBar) panel.findViewById(R.id.seek_bar)).setProgress(80); // its hue
        idle();
        // Once a colour is picked, the same bar turns its hue, so the corner changes.
        assertNotEquals(colour.getPixel(1, 1), drawn(collage).getPixel(1, 1));

        pickBackground(panel, R.id.ry_group, 5); // the gradients
        pickBackground(panel, R.id.ry_content, 0);
        Bitmap gradient = drawn(collage);
        // A gradient differs between opposite corners.
        assertNotEquals(gradient.getPixel(1, 1), gradient.getPixel(w, h));

        pickBackground(panel, R.id.ry_group, 6); // the first images
        pickBackground(panel, R.id.ry_content, 0);
        Bitmap image = drawn(collage);
        assertFalse(image.sameAs(gradient));
        // The image lies behind the cells, so the colours of both photos still show.
        assertEquals(2, photosShown(image, 2));

        pickBackground(panel, R.id.ry_group, 1); // a photo from the gallery
        Intent pick = shadowOf(collage).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery answers with photo 5, whose colour then shows at the middle of the top edge,
        // outside the cells.
        shadowOf(collage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photos(5, 1).get(0)));
        waitFor(() -> drawn(collage).getPixel(w / 2, 1) == color(5), 100);
        assertEquals(color(5), drawn(collage).getPixel(w / 2, 1));
    }

    @Test
    public void aTappedStickerLiesOnTheCollageAndIsSaved() throws Exception {
        CollageActivity collage = start(2);
        Bitmap plain = drawn(collage);
        collage.findViewById(R.id.bottomSticker).performClick();
        idle();
        ViewPager pages = collage.findViewById(R.id.stickerPager);
        RecyclerView grid = find(pages, RecyclerView.class);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageMain).performClick();
        // The sticker may appear only after the tap returns, so the test waits for the count
        // before checking that there is exactly one.
        waitFor(() -> collage.tlView.getStickerCount() > 0, 50);
        assertEquals(1, collage.tlView.getStickerCount());
        Bitmap withSticker = drawn(collage);
        int x = withSticker.getWidth() / 2, y = withSticker.getHeight() / 2;
        assertNotEquals(plain.getPixel(x, y), withSticker.getPixel(x, y));
        // The centre pixel must change, and the saved copy must match it within alike's tolerance.
        assertTrue(alike(withSticker.getPixel(x, y), saved(collage).getPixel(x, y)));
    }

    @Test
    public void backInTheTagBoxPutsTheTagOnTheCollageAndClosesTheTagBar() throws Exception {
        CollageActivity collage = start(2);
        collage.findViewById(R.id.bottomSnap).performClick();
        idle();
        EditText box = collage.findViewById(R.id.tagedittext);
        box.setText("Hi");
        // A back press in the box is sent as a down and an up event, and it must close the tag
        // bar, which leaves tagNewBar null and the tag as the one child of dragSnapView.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(collage.tagNewBar);
        assertEquals(1, collage.dragSnapView.getChildCount());
    }

    @Test
    public void aDownloadedGroupOfTenStickersKeepsTheirNumberedOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CollageStickerGroupRes group = new CollageStickerGroupRes(context);
        group.setUniqid("st_ten");
        File dir = new File(StickerPathUtil.getStickerDir(context), "st_ten");
        dir.mkdirs();
        for (int i = 1; i <= 10; i++) {
            // Empty files are enough, since only their names and order are checked.
            new File(dir, i + ".png").createNewFile();
        }
        new CollageStickerGridViewAdapter(context, group).onAllDownloaded(1, group);
        // Index 1 holds 2.png, so the order is numeric; sorting the names as text would put 10.png
        // second.
        assertEquals(new File(dir, "2.png").getAbsolutePath(), ((WBImageRes) group.getResList().get(1)).getImageFileName());
    }
}
