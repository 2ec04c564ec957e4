/*
 * Callbacks that RemoveView sends when its drawing surface is ready, is closed, or has a result
 * saved.
 */
package com.evvemex.remove.view;

import android.net.Uri;

public interface IRemoveViewListener {
    void onReady();

    void onClosed();

    void onSaved(Uri resultUri);
}
