package com.garnobex.ai.view;

import android.graphics.Bitmap;

/** Turns the AI service's answer back into the picture the screen shows. */
public interface BackFromSever {
    void setScaleToRestore(float scaleToRestore);

    Bitmap getResultBmp(Bitmap fromServer);
}
