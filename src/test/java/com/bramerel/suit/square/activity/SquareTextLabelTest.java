package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.insquarelite.activity.SquareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.systext.TextStickerView;
import org.obvivex.systext.edit.TextFixedView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The square editor's text tool: a typed text goes onto the picture as a text sticker when the editor closes. */
@RunWith(RobolectricTestRunner.class)
public class SquareTextLabelTest {

    @Test
    public void typedTextBecomesASticker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.GRAY);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class,
                new Intent(context, SquareActivity.class).putExtra("uri", Uri.fromFile(file))).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        square.onBottomItemClickImpl(8);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextFixedView editor = find(square.getWindow().getDecorView(), TextFixedView.class);
        assertNotNull(editor);
        editor.setText("Hi");
        square.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(1, find(square.getWindow().getDecorView(), TextStickerView.class).getStickerCount());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
