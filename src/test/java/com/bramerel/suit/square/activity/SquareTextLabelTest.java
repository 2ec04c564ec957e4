package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.view.KeyEvent;

import com.miribex.insquarelite.activity.SquareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.systext.TextStickerView;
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

        square.onBottomItemClickImpl(8);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextFixedView editor = find(square.getWindow().getDecorView(), TextFixedView.class);
        assertNotNull(editor);
        editor.setText("Hi");
        square.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(1, find(square.getWindow().getDecorView(), TextStickerView.class).getStickerCount());
    }
}
