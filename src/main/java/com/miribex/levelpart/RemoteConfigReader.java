/*
 * Reads ad settings from one JSON string held in Firebase Remote Config under ad_levelpart_info.
 * Both getters parse the whole string on every call and fall back to a default on any failure.
 */
package com.miribex.levelpart;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;

public class RemoteConfigReader {
    private static String getLevelPartInfo(){
        String s = FirebaseRemoteConfig.getInstance().getString("ad_levelpart_info");
        return s;
    }

    /**
     * Looks in the appopenad_config object. optString turns a missing key into an empty string
     * whose parse fails, so missing, non-integer or malformed values all give 0.
     */
    public static int getAppOpenConfigInt(String key){
        String levelPartInfo = getLevelPartInfo();
        try {
            if(levelPartInfo.isEmpty()){
                return 0;
            }
            JSONObject jsonObject=new JSONObject(levelPartInfo);
            JSONObject config=jsonObject.getJSONObject("appopenad_config");
            String value=config.optString(key);
            return Integer.parseInt(value);
        }catch (Exception e){

        }
        return 0;
    }

    /**
     * Falls back to an empty id when the config string is empty or malformed, or lacks the
     * base_openappad object.
     */
    public static String getBaseOpenAppAdId(){
        String levelPartInfo = getLevelPartInfo();
        try {
            if(levelPartInfo.isEmpty()){
                return "";
            }
            JSONObject jsonObject=new JSONObject(levelPartInfo);
            JSONObject config=jsonObject.getJSONObject("base_openappad");
            String value=config.optString("id");
            return value;
        }catch (Exception e){

        }
        return "";
    }
}
