package com.bramerel.suit.collage.widget.frame;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * One frame group: the local group holds its frames in a list, an online group is a record of the
 * frame server's "conf" array (read by gson) whose frames are downloaded to
 * &lt;external files&gt;/frame/&lt;uniqid&gt;/&lt;NN&gt;/.
 */
public class CollageOnlineGroupFrameRes implements Serializable {
    private String uniqid;
    private int is_new;
    private int sort_num;
    private Material material;
    private List<CollageFrameBorderRes> mFrameBorderResList;

    /** The "material" object of a conf entry. */
    public static class Material implements Serializable {
        private String name;
        private String icon;
        private String thumbs;
        private String data_zip;
        private int data_number;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public String getName() {
        return material != null ? material.name : "";
    }

    public String getIcon() {
        return material != null ? material.icon : "";
    }

    public String getThumbs() {
        return material != null ? material.thumbs : "";
    }

    public String getData_zip() {
        return material != null ? material.data_zip : "";
    }

    /**
     * A local list's size, else the number of frames the online group announces, else -1.
     */
    public int getData_num() {
        if (mFrameBorderResList != null) {
            return mFrameBorderResList.size();
        }
        return material != null ? material.data_number : -1;
    }

    public List<CollageFrameBorderRes> getFrameBorderResList() {
        return mFrameBorderResList;
    }

    public void setFrameBorderResList(List<CollageFrameBorderRes> list) {
        this.mFrameBorderResList = list;
    }

    public boolean isLocalRes() {
        return mFrameBorderResList != null && mFrameBorderResList.size() > 0;
    }

    /**
     * Local groups are always there; an online frame is there when its folder holds the eight
     * edge and corner images.
     */
    public boolean isResExist(Context context, int index) {
        if (isLocalRes()) {
            return true;
        }
        File dest = new File(context.getExternalFilesDir(null), "frame" + File.separator + getUniqid()
                + File.separator + String.format(Locale.US, "%02d", index + 1));
        for (String name : new String[]{"l", "t", "r", "b", "l-t", "r-t", "l-b", "r-b"}) {
            if (!new File(dest, name + ".png").exists()) {
                return false;
            }
        }
        return true;
    }
}
