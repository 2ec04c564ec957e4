package com.miribex.save;

import android.net.Uri;

/** Told, on the main thread, the file and Uri ImageSaver saved to, or why it couldn't save. */
public interface SaveCallback {
    void onSaveDone(String path, Uri uri);

    void onSavingException(Exception e);
}
