/*
 * Opens a SquareActivity on a grey photo, opens its text tool through typeHi, and checks three
 * results. After back, the text becomes one sticker in the TextStickerView and its TextDrawer
 * keeps its size. A bottom shadow gets a positive y offset. A solid background colour at opacity
 * 100 gives a background alpha of 255. After each UI step the main looper is idled for 200 ms, so
 * posted work runs before the checks.
 */
package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;

import com.miribex.insquarelite.activity.SquareActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.miribex.instasquare.R;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.systext.TextStickerView;
import org.obvivex.systext.draw.TextDrawer;
import org.obvivex.systext.edit.TextFixedView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The square editor's text tool: a typed text goes onto the picture as a text sticker when the editor closes. */
@RunWith(RobolectricTestRunner.class)
public class SquareTextLabelTest extends SquareEditorTestBase {

    @Test
    public void typedTextBecomesASticker() throws Exception {
        SquareActivity square = openEditor(40, 40, Color.GRAY);

        TextDrawer text = typeHi(square).getTextDrawer();
        // The size is read before back, and the same TextDrawer object is read again afterwards,
        // so both checks compare one drawer.
        float size = text.getTextSize();
        // Back is sent straight to onKeyDown with a key-down event, which is what closes the text
        // editor here.
        square.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(1, find(square.getWindow().getDecorView(), TextStickerView.class).getStickerCount());
        // the text opens again for editing at the size it was typed in
        assertEquals(size, text.getTextSize(), 0f);
    }

    @Test
    public void aBottomShadowFallsBelowTheText() throws Exception {
        TextFixedView editor = typeHi(openEditor(40, 40, Color.GRAY));
        editor.setPaintShadowLayer(TextDrawer.SHADOWALIGN.BOTTOM);
        // A positive dy places the shadow below the text, because y grows downward on Android.
        assertTrue(editor.getTextDrawer().getPaint().getShadowLayerDy() > 0);
    }

    @Test
    public void aTextBackgroundAtFullOpacityIsOpaque() throws Exception {
        SquareActivity square = openEditor(40, 40, Color.GRAY);
        TextFixedView editor = typeHi(square);

        // The tool's ViewPager2 is moved to page 3 without animation before the background list
        // and opacity bar are used.
        find(square.getWindow().getDecorView(), ViewPager2.class).setCurrentItem(3, false);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Item 1 of the solid colour list is clicked through its recycle_color_item view, so that
        // a background colour is set before the opacity is changed.
        clickItem(square.findViewById(R.id.bg_solid_color_list), 1, R.id.recycle_color_item);
        ((IndicatorSeekBar) square.findViewById(R.id.bg_seek_bar_opacity)).setProgress(100);

        // Opacity progress 100 on the seek bar must come out as the full alpha of 255 on the
        // drawer's background.
        assertEquals(255, editor.getTextDrawer().getBgAlpha());
    }

    /** Opens the text tool and types "Hi" in its editor. */
    private static TextFixedView typeHi(SquareActivity square) {
        // Bottom item 8 is followed by a search for a TextFixedView, and the assertNotNull fails
        // if none appears.
        square.onBottomItemClickImpl(8);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextFixedView editor = find(square.getWindow().getDecorView(), TextFixedView.class);
        assertNotNull(editor);
        editor.setText("Hi");
        return editor;
    }
}
