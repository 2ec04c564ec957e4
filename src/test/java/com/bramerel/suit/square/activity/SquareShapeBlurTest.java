package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miribex.insquarelite.activity.SquareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shape blur: the editor hands its photo to the shape blur screen, whose OK draws the photo with its sharp shape
 * (the GL blur behind it draws nothing here) and hands it back; the editor then works on that picture and its file.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareShapeBlurTest extends SquareEditorTestBase {

    @Test
    public void shapeBlurredPictureComesBack() throws Exception {
        SquareActivity square = openEditor(60, 60, Color.GREEN);
        Bitmap before = square.oriBitmap;

        square.onBottomItemClickImpl(19);
        Intent started = shadowOf(square).getNextStartedActivity();
        assertEquals(SquareShapeBlurActivity.class.getName(), started.getComponent().getClassName());
        SquareShapeBlurActivity blur = Robolectric.buildActivity(SquareShapeBlurActivity.class, started).setup().visible().get();
        // Drawn once, as a device does before the user can tap: the shape view learns its size in onDraw.
        View screen = blur.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        Button cancel = find(screen, Button.class);
        ((ViewGroup) cancel.getParent()).getChildAt(1).performClick(); // OK, beside Cancel
        assertEquals(SquareShapeBlurActivity.RESULT_OK, shadowOf(blur).getResultCode());

        shadowOf(square).receiveResult(started, shadowOf(blur).getResultCode(), shadowOf(blur).getResultIntent());
        assertNotSame(before, square.oriBitmap);
        assertEquals(60, square.oriBitmap.getWidth());
        assertEquals(Color.GREEN, square.oriBitmap.getPixel(30, 30));
        assertEquals(shadowOf(blur).getResultIntent().getParcelableExtra("shape_blur_result"), square.imageUri);
    }
}
