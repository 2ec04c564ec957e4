package com.miribex.levelpart;

/**
 * The Application's name for EventTracker, whose checkFirstDate marks the install day
 * (EventTracker.isFirstDay) that the interstitial rules read.
 */
public class FirstDateTracker extends EventTracker {
}
