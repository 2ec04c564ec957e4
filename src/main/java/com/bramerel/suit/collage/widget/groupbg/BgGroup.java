package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import download.DownloadManager;

import org.obvivex.sysresource.resource.WBRes;

/**
 * One tile of the background bar. Type 0 blur, 1 none, 2 colour, 3 gradient, 4 image group; an
 * expandable group opens its items. Online groups (downloadable) are fetched as a zip into
 * &lt;external files&gt;/bg/&lt;uniqueId&gt;.zip and unpacked into bg/&lt;uniqueId&gt;_data/.
 */
public class BgGroup {
    public String name;
    public String uniqueId;
    public int type;
    public int resId;
    public int color;
    public int sortNum;
    public boolean expandable;
    public boolean downloadable;
    public boolean hot;
    public boolean isNew;
    public boolean loaded;
    public String iconUrl;
    public String dataZipUrl;
    public List<WBRes> items;

    private File dataDir(Context context) {
        return new File(context.getExternalFilesDir(null), "bg" + File.separator + uniqueId + "_data");
    }

    /**
     * True for an online group that names its zip and is not unpacked yet.
     */
    public boolean isAvailable(Context context) {
        return downloadable && !TextUtils.isEmpty(dataZipUrl) && !dataDir(context).exists();
    }

    public void download(Context context) {
        String dir = context.getExternalFilesDir(null).getAbsolutePath() + "/bg/";
        new File(dir).mkdirs();
        DownloadManager.getInstance().enqueue(true, context, dataZipUrl, dir + uniqueId + ".tmp",
                dir + uniqueId + ".zip", dataDir(context).getAbsolutePath() + "/", null);
    }
}
