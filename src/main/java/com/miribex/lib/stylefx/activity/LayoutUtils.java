package com.miribex.lib.stylefx.activity;

import android.content.Context;

import status.AppStatusHelper;

/**
 * The layout choices of the style editor's screens: bigger menus on large screens, and room kept
 * for the banner unless ads were removed.
 */
public class LayoutUtils {

    /** A screen whose shorter side is at least 600 dp, as on a tablet. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPad(Context context) {
        return isLargeScreen(context);
    }

    /** The banner keeps its place below the menus unless the app's status says ads are removed. */
    public static boolean isBannerShown(Context context) {
        return !AppStatusHelper.isAdFree(context);
    }
}
