/*
 * Blurs a 9x1 black row with one white pixel at radius 1 and checks that the same bitmap comes
 * back with the blurred values, then that an immutable copy yields a new bitmap and is left as it
 * was.
 */
package org.obvivex.instafilter.filter.cpu.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The blur background's CPU blur on a bitmap: in place when it may, else on a copy. */
@RunWith(RobolectricTestRunner.class)
public class FastBlurFilterBitmapTest {

    @Test
    public void blursInPlaceOrOnACopy() {
        Bitmap bitmap = Bitmap.createBitmap(9, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(4, 0, Color.WHITE);
        assertSame(bitmap, FastBlurFilter.blur(bitmap, 1, true));
        // Radius 1 averages three pixels twice: the first pass gives 85 at positions 3 to 5, and
        // the second gives (85+85+85)/3 = 85 at 4 and (0+0+85)/3 = 28 at 2.
        assertEquals(Color.rgb(85, 85, 85), bitmap.getPixel(4, 0));
        assertEquals(Color.rgb(28, 28, 28), bitmap.getPixel(2, 0));

        // false makes the copy immutable, so the blur cannot write into it.
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap copy = FastBlurFilter.blur(source, 1, true);
        assertNotSame(source, copy);
        // Still 85 from the first blur, so the source was not changed.
        assertEquals(Color.rgb(85, 85, 85), source.getPixel(4, 0));
    }
}
