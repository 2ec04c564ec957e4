/*
 * Serializable model of one online frame group. It holds server flags and ordering values, a
 * SquareOnlineFrameItemRes with the descriptive fields, and an optional list of SquareFrameRes
 * entries. The convenience getters read through to material and fall back to -1 or an empty string
 * when material is null. A non-empty list marks the group as local: getData_num then reports the
 * list size, and isResExist returns true without touching storage. Otherwise isResExist checks
 * that the downloaded files for one frame are on disk.
 */
package com.bramerel.suit.square.widget.online_frame;

import android.content.Context;

import com.sg.quatevel.widget.frame.SquareFrameRes;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class SquareOnlineGroupFrameRes implements Serializable
{
    private String uniqid;
    private int is_rec;
    private int is_hot;
    private int is_new;
    private int is_lock;
    private int sort_num;
    private int max_version;
    private int min_version;
    /**
     * Supplies id, name, image, icon, thumbs, banner, zip and size to the getters below; may be
     * null.
     */
    private SquareOnlineFrameItemRes material;

    /**
     * A non-null, non-empty list means the frames are held locally; see isLocalRes.
     */
    private List<SquareFrameRes> mFrameBorderResList;

    public String getUniqid()
    {
        return uniqid;
    }

    public void setUniqid(String uniqid)
    {
        this.uniqid = uniqid;
    }

    public int getIs_rec()
    {
        return is_rec;
    }

    public void setIs_rec(int is_rec)
    {
        this.is_rec = is_rec;
    }

    public int getIs_hot()
    {
        return is_hot;
    }

    public void setIs_hot(int is_hot)
    {
        this.is_hot = is_hot;
    }

    public int getIs_new()
    {
        return is_new;
    }

    public void setIs_new(int is_new)
    {
        this.is_new = is_new;
    }

    public int getIs_lock()
    {
        return is_lock;
    }

    public void setIs_lock(int is_lock)
    {
        this.is_lock = is_lock;
    }

    public int getSort_num()
    {
        return sort_num;
    }

    public void setSort_num(int sort_num)
    {
        this.sort_num = sort_num;
    }

    public int getMax_version()
    {
        return max_version;
    }

    public void setMax_version(int max_version)
    {
        this.max_version = max_version;
    }

    public int getMin_version()
    {
        return min_version;
    }

    public void setMin_version(int min_version)
    {
        this.min_version = min_version;
    }

    public SquareOnlineFrameItemRes getMaterial()
    {
        return material;
    }

    public void setMaterial(SquareOnlineFrameItemRes material)
    {
        this.material = material;
    }


    /**
     * Number getters fall back to -1 and string getters to "" when material is null.
     */
    public int getId()
    {
        return material != null ? material.getId() : -1;
    }

    public String getName()
    {
        return material != null ? material.getName() : "";
    }

    public String getImage()
    {
        return material != null ? material.getImage() : "";
    }

    public String getIcon()
    {
        return material != null ? material.getIcon() : "";
    }

    public String getThumbs()
    {
        return material != null ? material.getThumbs() : "";
    }

    public String getBanner()
    {
        return material != null ? material.getBanner() : "";
    }


    public String getData_zip()
    {
        return material != null ? material.getData_zip() : "";
    }

    public int getData_size()
    {
        return material != null ? material.getData_size() : -1;
    }

    public int getData_num()
    {
        // Any non-null list takes priority, even an empty one: an empty list gives 0 rather than
        // material's count. With neither a list nor material, the result is -1.
        if (mFrameBorderResList != null)
        {
            return mFrameBorderResList.size();
        }
        return material != null ? material.getData_number() : - 1;
    }


    public List<SquareFrameRes> getFrameBorderResList()
    {
        return mFrameBorderResList;
    }

    public void setFrameBorderResList(List<SquareFrameRes> frameBorderResList)
    {
        this.mFrameBorderResList = frameBorderResList;
    }

    public boolean isLocalRes()
    {
        // true only for a non-null list with at least one entry; both null and empty give false.
        if (mFrameBorderResList != null)
        {
            if (mFrameBorderResList.size() > 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public boolean isResExist(Context context, int index)
    {
        if (isLocalRes())
        {
            return true;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and then nothing
        // can be found.
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir == null)
        {
            return false;
        }
        String storagePath = externalDir.getAbsolutePath();
        // Files are expected under <external files dir>/frame/<uniqid>/<NN>/.
        storagePath += File.separator + "frame" + File.separator + getUniqid();
        File uniqDest = new File(storagePath);
        if (!uniqDest.exists())
        {
            return false;
        }

        // Frame folders are numbered from 1 with at least two digits. Index 0 gives "01", index 9
        // gives "10", index 99 gives "100".
        String subPath = String.format(Locale.US, "%02d", index + 1);
        File dest = new File(storagePath + File.separator + subPath);
        if (!dest.exists() || !dest.isDirectory())
        {
            return false;
        }

        // All eight images must exist, so a folder that is only partly filled counts as missing.
        File l = new File(dest, "l.png");
        File t = new File(dest, "t.png");
        File r = new File(dest, "r.png");
        File b = new File(dest, "b.png");
        File ltRes = new File(dest, "l-t.png");
        File rtRes = new File(dest, "r-t.png");
        File lbRes = new File(dest, "l-b.png");
        File rbRes = new File(dest, "r-b.png");

        if (!l.exists() || !t.exists() || !r.exists() || !b.exists() || !ltRes.exists() || !rtRes.exists() || !lbRes.exists() || !rbRes.exists())
        {
            return false;
        }
        else
        {
            return true;
        }



    }
}
