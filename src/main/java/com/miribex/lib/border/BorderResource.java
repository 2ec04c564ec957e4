package com.miribex.lib.border;

import android.content.Context;

import com.bramerel.suit.square.widget.border.BorderRes;

import org.obvivex.sysresource.resource.WBRes;

import java.io.File;

/**
 * The photo border of the older editors' frame panel: the square editor's BorderRes, named by its
 * file name and frame key; a downloaded one is unpacked into the app's files, frame/fileName_data/.
 */
public class BorderResource extends BorderRes {
    public String fileName;
    public String frameKey;

    public BorderResource(Context context) {
        setContext(context);
    }

    public void setLocationType(WBRes.LocationType type) {
        setIconType(type);
    }

    /** The icon to show: the server's for an online border, else the bundled one. */
    public String getIcon() {
        return online ? iconUrl : getIconFileName();
    }

    /** True once the border's zip has been unpacked into frame/fileName_data/. */
    @Override
    public boolean isDownloaded(Context context) {
        return new File(context.getFilesDir(), "frame/" + fileName + "_data/l.png").exists();
    }

    @Override
    public void apply(Context context) {
        applyDir(context.getFilesDir().getAbsolutePath() + "/frame/" + fileName + "_data/");
    }
}
