package com.garnobex.ai.view;

import android.graphics.Bitmap;

/**
 * Scales the AI service's picture by the effect's output scale (an effect whose output comes back
 * at another size than it was sent); a scale of 1, or none, keeps it as it came.
 */
public class BackFromSeverTypeNormal implements BackFromSever {

    private float scaleToRestore = 1f;

    @Override
    public void setScaleToRestore(float scaleToRestore) {
        this.scaleToRestore = scaleToRestore;
    }

    @Override
    public Bitmap getResultBmp(Bitmap fromServer) {
        if (fromServer == null || scaleToRestore <= 0 || scaleToRestore == 1f) {
            return fromServer;
        }
        int width = Math.max(1, Math.round(fromServer.getWidth() * scaleToRestore));
        int height = Math.max(1, Math.round(fromServer.getHeight() * scaleToRestore));
        return Bitmap.createScaledBitmap(fromServer, width, height, true);
    }
}
