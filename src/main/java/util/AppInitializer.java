package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Records the installed version code under app_initialize_config/version_code_number, the value
 * whose absence the Application reads as the first run; it runs after that check.
 */
public class AppInitializer {
    static final String PREFS = "app_initialize_config";
    static final String KEY_VERSION = "version_code_number";

    public static void init(Context context) {
        long versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        PrefsHelper.putString(context, PREFS, KEY_VERSION, String.valueOf(versionCode));
    }
}
