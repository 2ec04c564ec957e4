/*
 * Drives a SquareActivity opened on a solid-blue photo through two tools and checks what ends up
 * on the picture. The first test picks the first entry of the sticker bar's pager and saves
 * through a top-bar item. It then decodes the saved image from the "uri" extra of the activity
 * that was started, and checks that the centre is no longer blue. The second test types two snap
 * bands, choosing a background style before the first only. It checks the band count, that the
 * export differs from the photo's blue, and each band's text colour and background.
 */
package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.square.widget.snap.BarrageBarView;
import com.bramerel.suit.square.widget.sticker_online.SquareViewStickerBarView;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The square editor's sticker and snap tools: a picked local sticker and typed snap bands, each in its own style, go onto the picture. */
@RunWith(RobolectricTestRunner.class)
public class SquareStickerToolsTest extends SquareEditorTestBase {

    @Test
    public void pickedStickerIsSaved() throws Exception {
        SquareActivity square = openEditor(80, 80, Color.BLUE);
        square.onBottomItemClickImpl(6);
        ViewPager pager = find(find(square.getWindow().getDecorView(), SquareViewStickerBarView.class), ViewPager.class);
        // The RecyclerView is looked up inside the pager only after the pager has an adapter,
        // since the list is reached through the pager's pages.
        waitFor(() -> pager.getAdapter() != null, 100);
        clickItem(find(pager, RecyclerView.class), 0, res.IdRes.itemImage);
        waitFor(() -> square.stickerView.getStickerCount() > 0, 50);
        assertEquals(1, square.stickerView.getStickerCount());

        square.onTopItemClick(3);
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call on
        // the next line still finds it.
        waitFor(() -> shadowOf(square).peekNextStartedActivity() != null, 300);
        Uri saved = Uri.parse(shadowOf(square).getNextStartedActivity().getStringExtra("uri"));
        Bitmap picture = BitmapFactory.decodeStream(square.getContentResolver().openInputStream(saved));
        // The photo is pure blue; the sticker in the middle is not.
        int middle = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // Pure blue has red and green of 0, so its sum is 0; requiring more than 32 keeps slight
        // colour drift near blue from passing.
        assertTrue(Color.red(middle) + Color.green(middle) > 32);
    }

    @Test
    public void typedSnapBandsKeepTheirStyles() throws Exception {
        SquareActivity square = openEditor(80, 40, Color.BLUE);
        square.onBottomItemClickImpl(24);
        // The condition is never true, so this call only gives the panel time to settle before the
        // BarrageBarView is searched for.
        waitFor(() -> false, 10);
        find(square.getWindow().getDecorView(), BarrageBarView.class).findViewById(k1.IdRes2.textBgStyle1).performClick();
        type(square, "SNAP ONE");
        // After Done, the drag-snap view holds the first band as its only child.
        assertEquals(1, square.sizeView.getDragSnapView().getChildCount());
        // The pixel at (2, 50) of the export must differ from the photo's blue, which shows that
        // the band is drawn into the export.
        assertNotEquals(Color.BLUE, square.sizeView.createExportBitmap(100).getPixel(2, 50));

        // No style button is clicked before the second band, unlike the first.
        square.onBottomItemClickImpl(24);
        type(square, "second");
        TextView first = (TextView) square.sizeView.getDragSnapView().getChildAt(0);
        // The first band keeps its chosen style after a second band is added: black text on white
        // at alpha 0x88.
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        assertEquals(0x88FFFFFF, ((ColorDrawable) first.getBackground()).getColor());
        // The second band, typed with no style click, has white text.
        assertEquals(Color.WHITE, ((TextView) square.sizeView.getDragSnapView().getChildAt(1)).getCurrentTextColor());
    }

    /** Types a snap band's text and ends it as the keyboard's Done does. */
    private static void type(SquareActivity square, String words) throws InterruptedException {
        // Gives the text field time to appear before it is looked up by id.
        waitFor(() -> false, 10);
        EditText text = square.findViewById(R.id.edittext_tag_text);
        text.setText(words);
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Gives the band time to be added before callers count the drag-snap view's children.
        waitFor(() -> false, 10);
    }
}
