package callback;

import android.net.Uri;

/** Told, on the main thread, where a saved image went, or why it couldn't be saved. */
public interface ImageSaveCallback {
    void onSuccess(Uri uri);

    void onError(Exception e);
}
