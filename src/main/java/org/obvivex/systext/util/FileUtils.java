package org.obvivex.systext.util;

import android.content.Context;

import java.io.File;

import org.obvivex.systext.data.bean.TextItemRes;

/**
 * Where the downloaded text resources live.
 */
public class FileUtils {

    /**
     * The folder, ending with a separator, that holds a downloaded font: fonts-{uniqid}.ttf.
     */
    public static String getSubTextResPath(Context context, TextItemRes res) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "systext" + File.separator
                + "typeface" + File.separator;
    }
}
