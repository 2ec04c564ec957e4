package leak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.InputStream;

import org.obvivex.sysresource.resource.WBRes;

/**
 * A light-leak overlay: an image in the assets (dataFileName), turned by rotate degrees and
 * blended over the photo at strength percent (0 none, 100 full).
 */
public class LeakEffect extends WBRes {
    private String dataFileName;
    private float rotate;
    private int strength = 100;

    public void setDataFileName(String dataFileName) {
        this.dataFileName = dataFileName;
    }

    public String getDataFileName() {
        return dataFileName;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    /** The blend amount the filter uses, in percent. */
    public int getMixPercent() {
        return strength;
    }

    /** Decodes the leak image from the assets; null when it can't be read. */
    public Bitmap createLeakBitmap(Context context) {
        try (InputStream in = context.getAssets().open(dataFileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Turns the leak image by the set angle; at 0 degrees (or for null) it is returned as is. */
    public Bitmap processLeakBitmap(Bitmap bitmap) {
        if (bitmap == null || rotate % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
