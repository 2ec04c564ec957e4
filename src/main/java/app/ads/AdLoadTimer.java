/*
 * Measures and logs how long one ad load takes. Call markStart before the load and reportLoadTime
 * after it. reportLoadTime logs an AD_LOAD_TIME event keyed by unit, format and placement.
 */
package app.ads;

import java.util.Date;

public class AdLoadTimer {
    String adUnitId;
    String adFormat;
    String adPlacement;
    public AdLoadTimer( String adUnitId, String adFormat, String adPlacement) {
        this.adPlacement = adPlacement;
        this.adFormat = adFormat;
        this.adUnitId = adUnitId;
    }
    public void reportLoadTime(boolean success) {
        long endTimeMillis = new Date().getTime();
        // Converts milliseconds to seconds, rounding half up. For example, 2600 ms gives 2.6 + 0.5
        // = 3.1, which the cast turns into 3.
        int elapsedTime = (int) ((endTimeMillis - startTimeMillis) /1000.0f + 0.5);
        String type = adUnitId + "_" + adFormat + "_" + adPlacement;
        EventLogger.logEvent("AD_LOAD_TIME", type, success ? "succ_" + String.valueOf(elapsedTime) : "fail" + String.valueOf(elapsedTime));
    }
    long startTimeMillis;
    public void markStart(){
        startTimeMillis = new Date().getTime();
    }
}
