/*
 * Builds the folder paths of a downloaded pen under the app's private files folder. The resource
 * path is the parent path with the sub pen's uniqid appended, so the two always stay in step.
 */
package com.miribex.doodle.util;

import android.content.Context;

import com.miribex.doodle.data.PaintItemRes;

import java.io.File;

/**
 * Where downloaded pens are kept: files/doodle/(paint item uniqid)/(sub pen uniqid).
 */
public class FileUtils {

    public static String getSubPenParentPath(Context context, PaintItemRes.SubPen subPen) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "doodle" + File.separator
                + subPen.getPaintItemUniqid();
    }

    public static String getSubPenResPath(Context context, PaintItemRes.SubPen subPen) {
        return getSubPenParentPath(context, subPen) + File.separator + subPen.getSubPenUniqid();
    }
}
