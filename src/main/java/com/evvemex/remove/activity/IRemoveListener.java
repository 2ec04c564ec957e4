/*
 * Callbacks a remove screen's host receives on ready, save and close.
 */
package com.evvemex.remove.activity;

import android.net.Uri;

public interface IRemoveListener {


    void onReady();

    void onSaveAndShare(final Uri uri);

    void onClose();
}
