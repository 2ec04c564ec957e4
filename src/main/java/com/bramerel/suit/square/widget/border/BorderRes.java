package com.bramerel.suit.square.widget.border;

import android.content.Context;

import java.io.File;

import org.obvivex.sysresource.resource.WBRes;

/**
 * One photo border: eight pieces (four edges, four corners), each an asset path for the bundled
 * borders or a file path for a downloaded one. An online border starts with only its icon and
 * zip address; apply() points the pieces at its unpacked folder, frame/key_data/.
 */
public class BorderRes extends WBRes {
    public String key;
    public String id;
    public boolean online;
    public String iconUrl;
    public String downloadUrl;

    private String left, right, top, bottom, leftTop, leftBottom, rightTop, rightBottom;

    private File dataDir(Context context) {
        return new File(context.getExternalFilesDir(null).getAbsolutePath() + "/frame/" + key + "_data");
    }

    /** True once the border's zip has been unpacked. */
    public boolean isDownloaded(Context context) {
        return new File(dataDir(context), "l.png").exists();
    }

    /** Points the pieces at the unpacked files of a downloaded border. */
    public void apply(Context context) {
        applyDir(dataDir(context).getAbsolutePath() + "/");
    }

    /** Points the eight pieces at the files of the given folder. */
    protected void applyDir(String dir) {
        setLeft(dir + "l.png");
        setRight(dir + "r.png");
        setTop(dir + "t.png");
        setBottom(dir + "b.png");
        setLeftTop(dir + "l-t.png");
        setLeftBottom(dir + "l-b.png");
        setRightTop(dir + "r-t.png");
        setRightBottom(dir + "r-b.png");
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public String getLeftTop() {
        return leftTop;
    }

    public void setLeftTop(String leftTop) {
        this.leftTop = leftTop;
    }

    public String getLeftBottom() {
        return leftBottom;
    }

    public void setLeftBottom(String leftBottom) {
        this.leftBottom = leftBottom;
    }

    public String getRightTop() {
        return rightTop;
    }

    public void setRightTop(String rightTop) {
        this.rightTop = rightTop;
    }

    public String getRightBottom() {
        return rightBottom;
    }

    public void setRightBottom(String rightBottom) {
        this.rightBottom = rightBottom;
    }
}
