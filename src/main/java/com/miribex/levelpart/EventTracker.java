/*
 * Logs Firebase Analytics events through the application context, and decides whether today is the
 * user's first day of use, exposing the answer in a static flag that IntAdLimiter reads.
 */
package com.miribex.levelpart;

import android.content.Context;

import com.miribex.insquarelite.Application.InstaSquareApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;

import util.PrefsHelper;

public class EventTracker {
    /**
     * Only ever set to true, so it stays false until checkFirstDate has run.
     */
    public static boolean isFirstDay=false;
    public static void logEvent2(String msg){
        FirebaseAnalytics.getInstance(getAppContext()).logEvent(msg, null);
    }

    private static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    private static Context getAppContext(){
        return InstaSquareApplication.getAppContext();
    }
    /**
     * Stores today's date on the first call, when the lookup gives null. Later calls set the flag
     * only when the stored day equals today in yyyy-MM-dd form, so it holds for the whole first
     * calendar day.
     */
    public static void checkFirstDate(Context context){
        String todaydate=formatDate(new Date(),"yyyy-MM-dd");
        String firstdate= PrefsHelper.getString(context,"temp","firstdate");
        if(firstdate==null){
            isFirstDay=true;
            PrefsHelper.putString(context, "temp", "firstdate", todaydate);
        }else {
            if(todaydate.equals(firstdate)){
                isFirstDay=true;
            }
        }
    }
}
