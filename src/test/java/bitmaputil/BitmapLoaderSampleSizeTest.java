package bitmaputil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitmapLoaderSampleSizeTest {

    /** A picked photo is subsampled by powers of two, never below the size the editor asks for. */
    @Test
    public void sampleSizeKeepsLongSideAtLeastMaxSize() {
        assertEquals(1, BitmapLoader.computeSampleSize(1000, 800, 1280));
        assertEquals(1, BitmapLoader.computeSampleSize(2559, 1000, 1280));
        assertEquals(2, BitmapLoader.computeSampleSize(1000, 2560, 1280));
        assertEquals(4, BitmapLoader.computeSampleSize(6000, 4000, 1280));
        assertEquals(1, BitmapLoader.computeSampleSize(6000, 4000, 0));
    }
}
