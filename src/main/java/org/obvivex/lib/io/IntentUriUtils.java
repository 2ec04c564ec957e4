package org.obvivex.lib.io;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/** Reads the picture's Uri from a result intent that holds it in its extras, not its data. */
public class IntentUriUtils {

    /**
     * The Uri in the extras under EXTRA_STREAM or EXTRA_OUTPUT, or a "data" extra that is a Uri or
     * its text; null when there is none.
     */
    public static Uri getImageUri(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        for (String key : new String[]{Intent.EXTRA_STREAM, MediaStore.EXTRA_OUTPUT, "data"}) {
            Object value = extras.get(key);
            if (value instanceof Uri) {
                return (Uri) value;
            }
            if (value instanceof String) {
                return Uri.parse((String) value);
            }
        }
        return null;
    }
}
