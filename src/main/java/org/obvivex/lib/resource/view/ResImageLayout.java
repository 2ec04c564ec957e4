package org.obvivex.lib.resource.view;

import android.graphics.Bitmap;

/** The resource image layout's contract with the screen that shows its picture. */
public final class ResImageLayout {

    /** Takes the picture that the screen is to show. */
    public interface Callback {
        void setBitmap(Bitmap bitmap);
    }

    private ResImageLayout() {
    }
}
