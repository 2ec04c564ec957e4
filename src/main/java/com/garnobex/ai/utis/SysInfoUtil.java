package com.garnobex.ai.utis;

import android.content.Context;
import android.content.pm.PackageManager;

/** Facts about the installed app. */
public class SysInfoUtil {

    /** The app's version code; 0 when the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
