/*
 * Locates, creates and empties a hidden working directory on external storage. Clearing removes
 * the directory itself as well, so the next getSquareDirPath call recreates it.
 */
package com.miribex.blurimage.res;

import android.os.Environment;

import java.io.File;

public class SquareFileUtil {

    // 获取data保存目录
    public static String getSquareDirPath() {
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/.squarelite/");
        if (!file.exists()) {
            // mkdir creates only the last path level and its result is ignored, so the returned
            // path may not exist if creation fails.
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    // 清空目录下文件
    private static boolean deleteDirContents(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return false;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        // Deletes plain files directly and recurses into subdirectories; the result is true only
        // if at least one subdirectory was found, not whether the deletions succeeded.
        boolean flag = false;
        String[] tempList = dir.list();
        for (int i = 0; i < tempList.length; i++) {
            File temp;
            if (dirPath.endsWith(File.separator)) {
                temp = new File(dirPath + tempList[i]);
            } else {
                temp = new File(dirPath + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Contents go first because File.delete removes a directory only when it is empty.
                deleteDirContents((dirPath + "/" + tempList[i]));// 先删除目录下的文件
                deleteDirTree((dirPath + "/" + tempList[i]));// 再删除空目录
                flag = true;
            }
        }
        return flag;
    }

    // 删除文件目录
    private static void deleteDirTree(String dirPath) {
        if (dirPath == null)
            return;
        try {
            deleteDirContents(dirPath);
            new File(dirPath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清空data目录
    public static void clearSquareDir() {
        String squarePath = getSquareDirPath();
        deleteDirTree(squarePath);
    }

}
