/*
 * Holds the rules that gate interstitial ads. It reads limits from LevelTestGroupUtils config and
 * keeps its counters as strings in the intad_config preferences. Per-position chances are scaled
 * against the largest of the three position rates. The save count, a per-day show count and the
 * last show time persist across launches, and stored values that are missing or unparsable read as
 * 0.
 */
package com.miribex.levelpart;

import android.content.Context;

import com.miribex.insquarelite.Application.InstaSquareApplication;
import com.miribex.levelad.LevelTestGroupUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import util.PrefsHelper;

public class IntAdLimiter {

    public static boolean shouldShowBackAd(){
        return checkRate("BackIn_Rate");
    }

    public static boolean shouldShowEnterAd(){
        return checkRate("ENterIn_Rate");
    }

    /**
     * True once the save count reaches the threshold: with AllInter_firstshow 3, save counts 0 to
     * 2 block and counts of 3 or more pass.
     */
    public static boolean hasReachedFirstShow(){
        int first_num=LevelTestGroupUtils.getIntAdConfig("AllInter_firstshow");
        int savecount = getSaveCount();
        return ! (savecount < first_num);
    }

    public static boolean shouldShowSaveAd(){
        return checkRate("SaveIn_Rate");
    }
    /**
     * Returns true with chance cmp/total, since p is uniform in 1..total: with total 100 and cmp
     * "25", rolls 1 to 25 pass. A negative or non-numeric cmp gives false, and total must be
     * positive or nextInt throws.
     */
    public static Boolean rollChance(int total,String cmp) {
        if(isNumeric(cmp)){
            int p = new Random().nextInt(total) + 1;
            return p <= Integer.parseInt(cmp);
        }else{
            return false;
        }
    }
    public static boolean isBelowMaxCount() {//是否在天最多展示次数以内
        int maxnum=LevelTestGroupUtils.getIntAdConfig("Allinter_maxcount");
        int showcount = getShowCount();
        return showcount < maxnum;
    }


    /**
     * Allinter_showtimes is in seconds: with 60 this is true once at least 60,000 ms have passed.
     * With no stored time, lastTime is 0 and the check passes.
     */
    public static boolean isIntervalElapsed() {//展示页面间隔多少秒
        int times=LevelTestGroupUtils.getIntAdConfig("Allinter_showtimes");
        long lastTime = getLastShowTime();
        long dang = System.currentTimeMillis() - lastTime;
        return ! (dang - (times * 1000)< 0);
    }


    /**
     * Reads EventTracker.isFirstDay, so checkFirstDate must run first for groups 1 and 2 to see
     * the right value.
     */
    public static boolean isUserGroupAllowed() {
        int user_group=LevelTestGroupUtils.getIntAdConfig("Allinter_user");
        if(user_group==3){
            return true;
        }else {
            if(user_group==1){//新用户
                return EventTracker.isFirstDay;
            }else if(user_group==2){//老用户
                return !EventTracker.isFirstDay;
            }else {//无效配置
                return false;
            }
        }
    }

    private static int getMaxRate(){
        int saveIn_Rate=LevelTestGroupUtils.getIntAdConfig("SaveIn_Rate");
        int backIn_Rate=LevelTestGroupUtils.getIntAdConfig("BackIn_Rate");
        int enterIn_Rate=LevelTestGroupUtils.getIntAdConfig("ENterIn_Rate");
        int max_rate=backIn_Rate;
        if(backIn_Rate<=saveIn_Rate){
            max_rate=saveIn_Rate;
        }
        if(max_rate<=enterIn_Rate){
            max_rate=enterIn_Rate;
        }
        return max_rate;
    }





    /**
     * Turns a position's rate into a percentage of the largest rate. Example: Save 20, Back 40 and
     * Enter 10 give a max of 40, so Save rolls at 50 and Back at 100. Float division by a zero max
     * does not throw: 0/0 gives NaN, which casts to 0, so the roll fails.
     */
    private static Boolean checkRate(String name){
        int rate =LevelTestGroupUtils.getIntAdConfig(name);
        try {
            rate=(int)((1.0f*rate/getMaxRate())*100);
        }catch (Exception e){
            e.printStackTrace();
        }
        return rollChance(100,""+rate);
    }

    public static void incrementSaveCount() {
        int d=getSaveCount();
        String m=""+(d+1);
        PrefsHelper.putString(getAppContext(),"intad_config","savecount",m);
    }

    public static void incrementShowCount() {
        int s = getShowCount();
        String todayShowk = getTodayShowKey();
        String value=""+(s+1);
        Context context=getAppContext();
        PrefsHelper.putString(context,"intad_config",todayShowk,value);
    }

    public static void recordLastShowTime() {
        String lastshowk = "lastshowtime";
        String value="" + System.currentTimeMillis();
        PrefsHelper.putString(getAppContext(), "intad_config", lastshowk, value);
    }

    public static long getLastShowTime() {
        String lastshowk = "lastshowtime";
        String s=PrefsHelper.getString(getAppContext(),"intad_config",lastshowk);
        try {
            return Long.parseLong(s);
        }catch (Exception e){

        }
        return 0L;
    }


    /**
     * Formats the date in the default time zone, so each calendar day starts a fresh count under a
     * new key; keys from older days stay stored.
     */
    private static String getTodayShowKey() {
        long today=System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date todayDate = new Date(today);
        String showKey = "showcount_" + f.format(todayDate);
        return showKey;
    }

    public static int getSaveCount() {
        String s = PrefsHelper.getString(getAppContext(), "intad_config", "savecount");
        try {
          return Integer.parseInt(s);
        }catch (Exception e){

        }
        return 0;
    }

    public static int getShowCount() {
        String s = PrefsHelper.getString(getAppContext(), "intad_config", getTodayShowKey());
        try {
            return Integer.parseInt(s);
        }catch (Exception e){

        }
        return 0;
    }
    private static Context getAppContext(){
        return InstaSquareApplication.getAppContext();
    }
    /**
     * Accepts one or more digits and nothing else; null, an empty string, signs and spaces all
     * fail.
     */
    public static boolean isNumeric(String str) {
        if ( str != null && str.matches("^\\d+$"))
            return true;
        else
            return false;
    }
}
