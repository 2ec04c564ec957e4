/*
 * Stores bitmaps as JPEG files in a hidden ".tmpb" folder under the app's external files directory
 * and reads them back. getTempDir creates that folder when it is missing. loadBitmap and
 * saveBitmap both join its path with a bare file name, so one name always maps to one file.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapFileUtil {
    public static String getTempDir(Context context) {
        File tmpDir = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/.tmpb/");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        return tmpDir.getAbsolutePath();
    }

    public static Bitmap loadBitmap(Context context, String filename) {
        String fullpathname = getTempDir(context) + "/" + filename;
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // Decodes at the pixel size stored in the file, with no density scaling.
        o2.inScaled = false;
        return BitmapFactory.decodeFile(fullpathname, o2);
    }

    public static String saveBitmap(Context context, String filename, Bitmap bitmap) {

            try {
                synchronized (bitmap) {
                    String tmpDir = getTempDir(context) + "/";
                    String fullfilename = tmpDir + filename;
                    FileOutputStream out = new FileOutputStream(fullfilename);
                    try {
                        // Quality 100 JPEG overwrites any file of the same name. Any exception,
                        // including a failed open, is printed and yields null instead of the path.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        return fullfilename;
                    } finally {
                        out.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        return null;
    }
}
