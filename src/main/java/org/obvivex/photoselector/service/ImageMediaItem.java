/*
 * Holds one image entry for the photo grid: a Uri, a file path and a selection flag on top of the
 * base media state, and can travel inside a Parcel. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, base state first, so a new field must be added to both at
 * the same position. getContentUri builds its Uri from the inherited mediaId instead of returning
 * the stored uri.
 */
package org.obvivex.photoselector.service;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import org.obvivex.sysutillib.media.MediaItemRes;

public class ImageMediaItem extends MediaItemRes {

    Uri uri;
    String path;
    boolean selected = false;

    public ImageMediaItem() {
    }

    protected ImageMediaItem(Parcel in) {
        super(in);
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        // A byte of 0 reads back as false and any other value as true, matching the 1 or 0 that
        // writeToParcel writes.
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract requires this static CREATOR field to rebuild items, and
     * arrays of items, from a Parcel.
     */
    public static final Parcelable.Creator<ImageMediaItem> CREATOR = new Parcelable.Creator<ImageMediaItem>() {
        @Override
        public ImageMediaItem createFromParcel(Parcel in) {
            return new ImageMediaItem(in);
        }

        @Override
        public ImageMediaItem[] newArray(int size) {
            return new ImageMediaItem[size];
        }
    };

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    /**
     * Built on every call by appending mediaId as a path segment to the external MediaStore images
     * Uri; the uri field is not used, so the two can differ.
     */
    public Uri getContentUri() {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.mediaId);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class state is written first, followed by uri, path and the selection flag,
        // in the order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
