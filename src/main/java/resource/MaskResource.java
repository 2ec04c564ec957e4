package resource;

import android.graphics.Bitmap;

import org.obvivex.sysresource.resource.WBImageRes;

/** A vignette: an image whose opaque parts darken or tint the picture beneath them. */
public class MaskResource extends WBImageRes {

    /** The vignette image; null when it can't be read. */
    public Bitmap getMask() {
        return getLocalImageBitmap();
    }
}
