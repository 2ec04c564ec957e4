/*
 * Reports whether a package is installed by asking the package manager for its info.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageChecker {

	public static Boolean isPackageInstalled(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName,
					0);
		} catch (PackageManager.NameNotFoundException e) {

		}
		// A null name gives false, and a not-found lookup leaves the info null, which also gives
		// false.
		return packageInfo != null;
	}
}
