package lib.base.ui.state;

import android.content.Context;

import status.AppStatusHelper;

/**
 * Whether the ad after saving is skipped: only when the stored status says ads are removed.
 * skipSaveAd holds the last answer the size screen read.
 */
public class AdFreeState {
    public static boolean skipSaveAd;

    public static boolean shouldSkipSaveAd(Context context) {
        return AppStatusHelper.isAdFree(context);
    }
}
