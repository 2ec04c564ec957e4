package org.obvivex.sysresource.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A resource with an image beside its icon (a background, a frame, a sticker, a texture): the
 * image's file and where it lies, its address online and how it fills its place.
 */
public class WBImageRes extends WBRes {

    /** How the image fills the area: tiled (TITLE) or scaled over it (SCALE). */
    public enum FitType {
        TITLE,
        SCALE
    }

    /** Receives the image that {@link #loadImageBitmap} decodes. */
    public interface OnImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);

        void onImageLoadFail();
    }

    protected String imageFileName;
    protected int imageID;
    protected LocationType imageType;
    protected FitType fitType;
    protected String url;
    /** Whether lists show this item with a mark (such as "new"). */
    protected boolean marked;

    public boolean isMarked() {
        return marked;
    }

    public Resources getResources() {
        return context == null ? null : context.getResources();
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setFitType(FitType fitType) {
        this.fitType = fitType;
    }

    /** The image's address on the server, for an ONLINE image. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The image from the drawable (RES), the asset (ASSERT) or the file (CACHE) that the image
     * type names; null without a context, for an online image or when decoding fails.
     */
    public Bitmap getLocalImageBitmap() {
        if (context == null || imageType == null) {
            return null;
        }
        switch (imageType) {
            case RES:
                return BitmapFactory.decodeResource(context.getResources(), imageID);
            case ASSERT:
                return decodeAsset(context, imageFileName);
            case CACHE:
                return imageFileName == null ? null : BitmapFactory.decodeFile(imageFileName);
            default:
                return null;
        }
    }

    /**
     * Decodes the image with the given context and hands it to the listener: onImageLoadFail when
     * there is none to be had locally.
     */
    public void loadImageBitmap(Context context, OnImageLoadListener listener) {
        if (this.context == null) {
            this.context = context;
        }
        Bitmap bitmap = getLocalImageBitmap();
        if (listener == null) {
            return;
        }
        if (bitmap == null) {
            listener.onImageLoadFail();
        } else {
            listener.onImageLoadFinish(bitmap);
        }
    }
}
