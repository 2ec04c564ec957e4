package status;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import util.PrefsHelper;

/**
 * The app's stored status: whether ads are removed (a purchase would record that; this build has
 * no billing, so nothing does and the answer is no), and whether the installed version is newer
 * than the one that ran last, in which case the cached online catalogue is dropped once.
 * adFree, adEligible and status hold the last answer each caller read; readStatus and
 * checkAdEligible are isAdFree under the names those callers use.
 */
public class AppStatusHelper {
    static final String PREFS = "app_status";
    static final String KEY_AD_FREE = "ad_free";
    static final String KEY_VERSION = "version_code";

    public static boolean adFree;
    public static boolean adEligible;
    public static boolean status;

    /** True when the stored status says ads are removed. */
    public static boolean isAdFree(Context context) {
        return "true".equals(PrefsHelper.getString(context, PREFS, KEY_AD_FREE));
    }

    public static boolean checkAdEligible(Context context) {
        return isAdFree(context);
    }

    public static boolean readStatus(Context context) {
        return isAdFree(context);
    }

    /** True when the installed version differs from the one recorded by finishUpdate. */
    public static boolean needsUpdate(Context context) {
        return !String.valueOf(versionCode(context)).equals(PrefsHelper.getString(context, PREFS, KEY_VERSION));
    }

    /** Drops the cached online sticker catalogue and its request time, so it is fetched again. */
    public static void applyUpdate(Context context) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().remove("stickerconfig").apply();
        context.getSharedPreferences("rec_apps_onsticker", Context.MODE_PRIVATE).edit().remove("last_time_dy").apply();
    }

    /** Records the installed version as handled. */
    public static void finishUpdate(Context context) {
        PrefsHelper.putString(context, PREFS, KEY_VERSION, String.valueOf(versionCode(context)));
    }

    private static long versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
