package com.miribex.levelpart.int_ad;

import com.miribex.levelpart.LevelEventLogger;

/**
 * Records an interstitial chance of the older editors: a position whose roll passed is logged as
 * "intad_chance_" and the position.
 */
public class InterstitialAdTracker {

    public static void show(boolean chance, String position) {
        if (chance) {
            LevelEventLogger.logEvent("intad_chance_" + position);
        }
    }

    public static void track(boolean chance, String position) {
        show(chance, position);
    }
}
