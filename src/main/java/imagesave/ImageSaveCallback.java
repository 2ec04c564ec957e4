package imagesave;

import android.net.Uri;

/** Told, on the main thread, where ImageSaver.saveImage put the image, or why it failed. */
public interface ImageSaveCallback {
    void onSaveSuccess(Uri uri);

    void onSaveFailed(Exception e);
}
