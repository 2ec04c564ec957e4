/*
 * Reports free space, in kilobytes, on the app's external files storage, or 0 when external
 * storage is not mounted.
 */
package app.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long availableKilobytes(StatFs stats) {
        // Block size times free blocks, then divided by 1024: 4096-byte blocks with 1000 free give
        // 4096000 / 1024 = 4000 KB.
        return stats.getBlockSizeLong() * stats.getAvailableBlocksLong() / 1024;
    }

    public static long getExternalAvailableKb(Context context){
        long available = 0;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dir = null;
            dir = context.getExternalFilesDir(null);
            StatFs stats = new StatFs(dir.getPath());
            available = availableKilobytes(stats);
        }
        return available;
    }
}
