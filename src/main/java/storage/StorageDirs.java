package storage;

import com.miribex.insquarelite.Application.InstaSquareApplication;

import java.io.File;

/**
 * The app's own storage folder: its external files folder, created when missing.
 */
public class StorageDirs {
    private static StorageDirs instance;

    public static synchronized StorageDirs getInstance() {
        if (instance == null) {
            instance = new StorageDirs();
        }
        return instance;
    }

    /**
     * Empty when the Application has not started or external storage is unavailable.
     */
    public String getPath() {
        if (InstaSquareApplication.getAppContext() == null) {
            return "";
        }
        File dir = InstaSquareApplication.getAppContext().getExternalFilesDir(null);
        if (dir == null) {
            return "";
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
