/*
 * Builds a MyDoodleView in a bare activity over a 600x400 green photo, with params for a
 * full-screen view, a 40-unit white paint and scalable items. It finds the view's DoodleView by
 * walking the view tree. One swipe draws a stroke, undo and redo remove it and bring it back, and
 * an eraser swipe crosses its middle. OK then hands a DoodleStickerRes to onOutput, whose bitmap
 * is checked at points mapped from view coordinates into the picture. swipe is public so that
 * other tests can drive strokes the same way.
 */
package com.miribex.doodle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.doodle.DoodleParams;
import com.miribex.doodle.DoodleView;
import com.miribex.doodle.R;
import com.miribex.doodle.data.DoodleStickerRes;
import com.miribex.doodle.doodleitem.pen.DoodlePen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The paint tool as the square editor opens it: strokes with the panel's pen, undo and redo,
 * the eraser, and the output handed back as a sticker.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDoodleViewTest {

    /**
     * Sends a down event, ten moves at even tenths of the way, and an up event, all sharing one
     * down time with 10 ms steps. Going from 400 to 600 on x, for example, the moves land at 420,
     * 440 and so on up to 600, where the up event also lands.
     */
    public static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * A depth-first search that returns the first DoodleView found, including the given view
     * itself, or null when there is none under it.
     */
    private static DoodleView findDoodle(View view) {
        if (view instanceof DoodleView) {
            return (DoodleView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DoodleView found = findDoodle(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void paintsUndoesErasesAndOutputsASticker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoodleParams params = new DoodleParams();
        params.mIsFullScreen = true;
        params.mPaintUnitSize = 40;
        params.mPaintColor = Color.WHITE;
        params.mSupportScaleItem = true;
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        MyDoodleView paint = new MyDoodleView(activity, photo, params);
        final DoodleStickerRes[] output = new DoodleStickerRes[1];
        paint.setOnMyDoodleViewListener(new MyDoodleView.OnMyDoodleViewListener() {
            @Override
            public void onOutput(DoodleStickerRes sticker) {
                output[0] = sticker;
            }

            @Override
            public void onDisCard() {
            }

            @Override
            public void onError(int type, String error) {
                // Any error the view reports fails the test at once.
                throw new AssertionError(error);
            }
        });
        activity.setContentView(paint);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DoodleView doodle = findDoodle(paint);
        // The view starts on the brush, so the first swipe paints.
        assertEquals(DoodlePen.BRUSH, doodle.getPen());

        float y = doodle.getHeight() / 2f;
        float middle = doodle.getWidth() / 2f;
        swipe(doodle, doodle.getWidth() * 0.4f, y, doodle.getWidth() * 0.6f, y);
        assertEquals(1, doodle.getItemCount());
        // Undo and redo move the single stroke out of the item count and back into it.
        paint.findViewById(R.id.iv_btn_undo).performClick();
        assertEquals(0, doodle.getItemCount());
        paint.findViewById(R.id.iv_btn_redo).performClick();
        assertEquals(1, doodle.getItemCount());

        // The eraser crosses the middle of the stroke; its ends stay.
        paint.findViewById(R.id.iv_eraser_state).performClick();
        assertEquals(DoodlePen.ERASER, doodle.getPen());
        // A vertical 60-pixel swipe through the middle of the width, so it crosses the horizontal
        // stroke once.
        swipe(doodle, middle, y - 30, middle, y + 30);
        paint.findViewById(R.id.iv_tools_ok).performClick();
        assertNotNull(output[0]);
        Bitmap sticker = output[0].getBitmap();
        // The sticker bitmap spans only its bounds, so picture coordinates from toX and toY are
        // shifted by the top-left corner of the bounds before indexing into it.
        int left = output[0].getBounds().left, top = output[0].getBounds().top;
        // Where the eraser crossed, alpha is 0; at 45% of the width, away from the erased middle,
        // the white paint remains.
        assertEquals(0, Color.alpha(sticker.getPixel((int) doodle.toX(middle) - left, (int) doodle.toY(y) - top)));
        assertEquals(Color.WHITE, sticker.getPixel((int) doodle.toX(doodle.getWidth() * 0.45f) - left,
                (int) doodle.toY(y) - top));
        // The output's bounds are narrower than the 600-pixel-wide photo.
        assertTrue(output[0].getBounds().width() < photo.getWidth());
    }
}
