package app.touch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;

/** The crop views' corner geometry: corners of a rectangle, edge lengths and the bounds of turned corners. */
public class GeometryUtilsTest {

    @Test
    public void cornersLengthsAndBoundsOfATurnedRectangle() {
        float[] corners = GeometryUtils.getCorners(new RectF(0, 0, 40, 30));
        assertArrayEquals(new float[]{0, 0, 40, 0, 40, 30, 0, 30}, corners, 0f);
        assertArrayEquals(new float[]{40, 30}, GeometryUtils.getSegmentLengths(corners), 1e-4f);

        // The same rectangle turned a quarter: the bounds take the extremes, rounded to one decimal.
        float[] turned = {0.04f, 0, 0, 40, -30, 40, -30.06f, 0};
        RectF bounds = GeometryUtils.getBounds(turned);
        assertEquals(-30.1f, bounds.left, 1e-4f);
        assertEquals(0f, bounds.top, 0f);
        assertEquals(0f, bounds.right, 0f);
        assertEquals(40f, bounds.bottom, 0f);
    }
}
