package apputil;

import android.content.pm.PackageManager;

import com.miribex.insquarelite.Application.InstaSquareApplication;

/** Whether another app is installed, asked of the host's PackageManager. */
public class NetworkUtils {

    public static boolean isAppInstalled(String packageName) {
        try {
            InstaSquareApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
