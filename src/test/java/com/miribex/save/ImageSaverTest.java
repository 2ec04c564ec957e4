/*
 * Checks ImageSaver.saveImage through its SaveCallback: a red 40 by 30 bitmap should come back as
 * a JPEG in a named Pictures subfolder, with the reported path and Uri naming the same file, and a
 * recycled bitmap should reach onSavingException. The callbacks write to the fields, and
 * awaitCallback polls those fields while running the main looper.
 */
package com.miribex.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {
    /**
     * Set by onSaveDone; once non-null it ends the wait.
     */
    private Uri savedUri;
    private String savedPath;
    /**
     * Set by onSavingException; once non-null it ends the wait.
     */
    private Exception failure;

    /**
     * Polls up to 250 times at 20 ms, about five seconds, and returns as soon as either callback
     * has fired; on timeout it returns quietly and the assertions after it fail.
     */
    private void awaitCallback() throws InterruptedException {
        for (int i = 0; i < 250 && savedUri == null && failure == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The editors' save: a JPEG of the picture lands in Pictures/InstaSquare and its Uri is reported. */
    @Test
    public void saveImageWritesJpegIntoNamedFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A red fill gives the saved JPEG real content.
        picture.eraseColor(Color.RED);

        ImageSaver.saveImage(context, picture, SaveDIR.PICTURES, "InstaSquare", Bitmap.CompressFormat.JPEG,
                new SaveCallback() {
                    @Override
                    public void onSaveDone(String path, Uri uri) {
                        savedPath = path;
                        savedUri = uri;
                    }

                    @Override
                    public void onSavingException(Exception e) {
                        failure = e;
                    }
                });
        awaitCallback();

        assertNotNull(savedUri);
        // The Uri is expected to be a file Uri, so its path is the file on disk.
        File file = new File(savedUri.getPath());
        // The parent must be the named folder directly under the public Pictures directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "InstaSquare"),
                file.getParentFile());
        // The reported path and Uri must name the same file.
        assertEquals(savedPath, file.getAbsolutePath());
        assertTrue(file.getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header's size and MIME type, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // Confirms the bytes are JPEG, not just that the name ends in .jpg.
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(40, options.outWidth);
        assertEquals(30, options.outHeight);
    }

    /** A recycled picture isn't saved; the editor hears of the failure instead. */
    @Test
    public void recycledBitmapReportsFailure() throws Exception {
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Recycling before the call means the picture can't be compressed, so the failure path
        // should run.
        picture.recycle();
        ImageSaver.saveImage(RuntimeEnvironment.getApplication(), picture, SaveDIR.PICTURES, "InstaSquare",
                Bitmap.CompressFormat.PNG, new SaveCallback() {
                    @Override
                    public void onSaveDone(String path, Uri uri) {
                        savedUri = uri;
                    }

                    @Override
                    public void onSavingException(Exception e) {
                        failure = e;
                    }
                });
        awaitCallback();
        // Only the failure is checked; savedUri is not asserted to be null.
        assertNotNull(failure);
    }
}
