/*
 * Starts CutEditActivity on an 80x40 blue photo made by the test base, picks the 1:1 ratio and
 * confirms. It then decodes the file named by the returned result_path uri and checks that it is a
 * 40x40 blue square, and that the activity is finishing.
 */
package com.bramerel.suit.square.widget.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.bramerel.suit.square.activity.SquareEditorTestBase;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The square editor's crop screen: started on a wide photo, a 1:1 ratio confirmed returns a square crop as "result_path". */
@RunWith(RobolectricTestRunner.class)
public class CutEditActivityTest extends SquareEditorTestBase {

    @Test
    public void squareRatioCropIsReturned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutEditActivity.class).putExtra("crop_url", photo(80, 40, Color.BLUE));
        CutEditActivity cutEdit = Robolectric.buildActivity(CutEditActivity.class, intent).setup().get();
        // Waiting until iv_ok has a click listener keeps the later click from landing before a
        // listener is set.
        waitFor(() -> cutEdit.findViewById(R.id.iv_ok).hasOnClickListeners(), 100);

        cutEdit.findViewById(R.id.rb_cut_oneone).performClick();
        waitFor(() -> false, 20);
        cutEdit.findViewById(R.id.iv_ok).performClick();
        waitFor(() -> shadowOf(cutEdit).getResultIntent() != null, 100);

        assertEquals(Activity.RESULT_OK, shadowOf(cutEdit).getResultCode());
        Uri result = shadowOf(cutEdit).getResultIntent().getParcelableExtra("result_path");
        Bitmap cropped = BitmapFactory.decodeFile(result.getPath());
        // For an 80x40 photo the largest square is limited by the 40-pixel height, which gives
        // 40x40.
        assertEquals(40, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        int middle = cropped.getPixel(20, 20);
        // The centre (20, 20) must still read as blue; the ranges leave room for slight colour
        // drift from encoding and decoding.
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);
        assertTrue(cutEdit.isFinishing());
    }
}
