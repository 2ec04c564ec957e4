/*
 * Describes a frame made of several image layers, each stored as a path. Every layer getter
 * decodes a fresh Bitmap on each call, with no caching. If `getImageType()` is ONLINE, the path is
 * read as a filesystem path; otherwise it is read as an asset path. When the path is null,
 * decoding fails or the result is recycled, the getter falls back to one bundled asset. The getter
 * returns null only if that asset also fails. The frame type, cell size and offsets are only read
 * here.
 */
package com.sg.quatevel.widget.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;

public class SquareFrameRes extends WBImageRes {
    private String previewPath;
    private String basePath;
    private String maskPath;
    private String borderPath;
    private String overlayPath;
    private String edgePath;
    private String cornerPath;
    private String thumbPath;

    /**
     * Null unless assigned elsewhere; SquareFramesViewProcess skips type-specific setup when it is
     * null.
     */
    private SquareFrameType frameType;

    private int cellWidth;
    private int cellHeight;

    private int offsetX;
    private int offsetY;

    /**
     * IMAGE frames are prescaled into a cached bitmap by SquareFramesViewProcess; NINE frames get
     * no cache and are drawn live.
     */
    public enum SquareFrameType{
        IMAGE,
        NINE
    }

    /**
     * Example: with `thumbPath` set and an ONLINE type, the file is decoded. If that returns null,
     * as it does for a missing file, the fallback asset is loaded instead.
     */
    public Bitmap getThumbnail() {
        Bitmap bitmap = null;
        if (thumbPath != null) {
            if (getImageType() == LocationType.ONLINE) {
                bitmap = loadFileBitmap(context,thumbPath);

            } else {
                bitmap = loadAssetBitmap(context,thumbPath);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            // This fallback is the same for every layer getter, so a missing layer is
            // indistinguishable from a real one to callers.
            bitmap =  loadAssetBitmap(context,"frame/n01/l.png");
        }
        return bitmap;
    }

    /**
     * The stream is closed in `finally` even when decoding throws. An IOException from opening the
     * asset is printed and yields null. Undecodable data also yields null, because `decodeStream`
     * returns null rather than throwing.
     */
    protected Bitmap loadAssetBitmap(Context context,String path) {
        Bitmap bitmap = null;
        try {
            // 根据路径读取图片
            InputStream fis = context.getAssets().open(path);
            try {
                bitmap = BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * `decodeFile` returns null for a missing or unreadable file instead of throwing, so in that
     * case the catch is not what produces the null.
     */
    protected Bitmap loadFileBitmap(Context context,String path) {
        Bitmap bitmap = null;
        try {
            // 根据路径读取图片
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public void setBorderPath(String borderPath) {
        this.borderPath = borderPath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setOverlayPath(String overlayPath) {
        this.overlayPath = overlayPath;
    }

    public void setEdgePath(String edgePath) {
        this.edgePath = edgePath;
    }

    public void setCornerPath(String cornerPath) {
        this.cornerPath = cornerPath;
    }


    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public SquareFrameType getFrameType() {
        return frameType;
    }

    /**
     * Follows the same pattern as `getThumbnail`, using `previewPath`. Each call allocates a new
     * bitmap that the caller owns and may recycle.
     */
    public Bitmap getPreview() {

        Bitmap bitmap = null;
        if (previewPath != null) {
            if (getImageType() == LocationType.ONLINE) {
                bitmap = loadFileBitmap(context,previewPath);

            } else {
                bitmap = loadAssetBitmap(context,previewPath);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap =  loadAssetBitmap(context,"frame/n01/l.png");
        }
        return bitmap;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Same branch and fallback as the other layer getters, using `basePath`.
     */
    public Bitmap getBase() {
        Bitmap bitmap = null;
        if (basePath != null) {
            if (getImageType() == LocationType.ONLINE) {
                bitmap = loadFileBitmap(context,basePath);

            } else {
                bitmap = loadAssetBitmap(context,basePath);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap =  loadAssetBitmap(context,"frame/n01/l.png");
        }
        return bitmap;
    }

    /**
     * Same branch and fallback, using `maskPath`.
     */
    public Bitmap getMask() {
        Bitmap bitmap = null;
        if (maskPath != null) {
            if (getImageType() == LocationType.ONLINE) {
                bitmap = loadFileBitmap(context,maskPath);

            } else {
                bitmap = loadAssetBitmap(context,maskPath);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap =  loadAssetBitmap(context,"frame/n01/l.png");
        }
        return bitmap;
    }

    /**
     * Same branch and fallback, using `borderPath`.
     */
    public Bitmap getBorder() {
        Bitmap bitmap = null;
        if (borderPath != null) {
            if (getImageType() == LocationType.ONLINE) {
                bitmap = loadFileBitmap(context,borderPath);

            } else {
                bitmap = loadAssetBitmap(context,borderPath);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap =  loadAssetBitmap(context,"frame/n01/l.png");
        }
        return bitmap;
    }

    /**
     * Same branch and fallback, using `cornerPath`.
     */
    public Bitmap getCorner() {
        Bitmap bitmap = null;
        if (cornerPath != null) {
            if (getImageType() == LocationType.ONLINE) {
                bitmap = loadFileBitmap(context,cornerPath);

            } else {
                bitmap = loadAssetBitmap(context,cornerPath);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap =  loadAssetBitmap(context,"frame/n01/l.png");
        }
        return bitmap;
    }

    /**
     * Same branch and fallback, using `overlayPath`.
     */
    public Bitmap getOverlay() {
        Bitmap bitmap = null;
        if (overlayPath != null) {
            if (getImageType() == LocationType.ONLINE) {
                bitmap = loadFileBitmap(context,overlayPath);

            } else {
                bitmap = loadAssetBitmap(context,overlayPath);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap =  loadAssetBitmap(context,"frame/n01/l.png");
        }
        return bitmap;
    }

    /**
     * Same branch and fallback, using `edgePath`.
     */
    public Bitmap getEdge() {
        Bitmap bitmap = null;
        if (edgePath != null) {

            if (getImageType() == LocationType.ONLINE) {
                bitmap = loadFileBitmap(context,edgePath);

            } else {
                bitmap = loadAssetBitmap(context,edgePath);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap =  loadAssetBitmap(context,"frame/n01/l.png");
        }
        return bitmap;
    }
}
