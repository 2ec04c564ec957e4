package org.obvivex.sysresource.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * One item of a resource list (a filter, a frame, a background, a sticker ...): its name, the
 * text shown under it and its icon, which lies in the app's drawables, its assets, a cached file
 * or online.
 */
public class WBRes {

    /** Where a resource's file lies. */
    public enum LocationType {
        /** A drawable of the app, named by its id. */
        RES,
        /** A file in the app's assets. */
        ASSERT,
        /** A file on the device, by its path. */
        CACHE,
        /** A file on the server, by its address. */
        ONLINE,
        /** An icon made by filtering a source bitmap. */
        FILTERED
    }

    protected Context context;
    protected String name;
    protected String showText;
    protected boolean isShowText = false;
    protected String iconFileName;
    protected int iconID;
    protected LocationType iconType;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    /**
     * The icon, decoded from the drawable (RES), the asset (ASSERT) or the file (CACHE) that the
     * icon type names; null without a context, for an online icon or when decoding fails.
     */
    public Bitmap getIconBitmap() {
        if (context == null || iconType == null) {
            return null;
        }
        switch (iconType) {
            case RES:
                return BitmapFactory.decodeResource(context.getResources(), iconID);
            case ASSERT:
                return decodeAsset(context, iconFileName);
            case CACHE:
                return iconFileName == null ? null : BitmapFactory.decodeFile(iconFileName);
            default:
                return null;
        }
    }

    /** Hands the icon to the callback; subclasses that make their icon slowly do it later. */
    public void getAsyncIconBitmap(CameraOutput callback) {
        callback.onIconBitmapLoaded(getIconBitmap());
    }

    /** Decodes an asset file; null for a null name or when it can't be read. */
    protected static Bitmap decodeAsset(Context context, String fileName) {
        if (fileName == null) {
            return null;
        }
        try (InputStream is = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            return null;
        }
    }
}
