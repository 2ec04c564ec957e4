/*
 * Holds a rotation in degrees, a mirror flag and an image URI for one image; rotate adds to the
 * value read through getRotation.
 */
package app.transform;

import android.net.Uri;

/**
 * Represents the current state of the image transformations.
 */
public class ImageTransformState {
    private Uri imageUri;
     boolean mirrored = false;
    private int rotation = 0;

    public void rotate(int ang) {
        rotation = this.getRotation() + ang;
    }

    public void toggleMirrored() {
        mirrored = !mirrored;
    }

    public int getRotation() {
        // Subtracts 360 once and stores the result: 400 becomes 40, 720 reads as 360, and negative
        // values pass through unchanged.
        if (rotation >= 360) {
            rotation -= 360;
        }
        return rotation;
    }

    public void setMirrored(boolean isMirrored) {
        this.mirrored = isMirrored;
    }

    public void setRotation(int degrees) {
        rotation = degrees;
    }

    public void setImageUri(Uri newUri) {
        this.imageUri = newUri;
    }
}
