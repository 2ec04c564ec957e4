package org.obvivex.sysutillib.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One record of the device's media store: its id, which is also its key in selection lists, and
 * whether it stands for the "take a photo" tile at the head of a grid rather than a picture.
 */
public abstract class MediaItemRes implements Parcelable {

    /** The media store id. */
    protected String mediaId;
    protected boolean cameraItem = false;

    public MediaItemRes() {
    }

    protected MediaItemRes(Parcel in) {
        mediaId = in.readString();
        cameraItem = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaId);
        dest.writeInt(cameraItem ? 1 : 0);
    }

    public String getId() {
        return mediaId;
    }

    public void setId(String mediaId) {
        this.mediaId = mediaId;
    }

    /** The key under which a selection list holds this item. */
    public String getKey() {
        return mediaId;
    }

    public boolean isCameraItem() {
        return cameraItem;
    }

    public void setCameraItem(boolean cameraItem) {
        this.cameraItem = cameraItem;
    }
}
