package com.miribex.insquarelite.activity;

import android.app.Activity;

import com.miribex.insquarelite.Application.InstaSquareApplication;

import status.AppStatusHelper;

/**
 * What the user is entitled to: the ad-free purchase as the app's stored status records it (no
 * billing here, so none), and the picture size the editors work at, by the device's memory tier
 * that the Application read at start.
 */
public class ActivityEntitlement {

    public static boolean check(Activity activity) {
        return AppStatusHelper.isAdFree(activity);
    }

    /**
     * The longest side in pixels: for "high", 1920 on a high-memory device, 1280 on a middle one
     * and 960 on a low one; for any other quality 1280, 960 and 640.
     */
    public static int getImageSize(String quality) {
        boolean high = "high".equals(quality);
        if (InstaSquareApplication.isHighMemory) {
            return high ? 1920 : 1280;
        }
        if (InstaSquareApplication.isMidMemory) {
            return high ? 1280 : 960;
        }
        return high ? 960 : 640;
    }

    public static int getDefaultImageSize() {
        return getImageSize("normal");
    }
}
