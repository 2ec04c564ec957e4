/*
 * Loads the grouped list of AI effect materials from a configured URL and publishes each completed
 * load to its observers. Requests carry a JSON body of fixed fields plus the extra parameters,
 * RSA-encrypted with the configured public key, and go out through TypefaceNetJsonCache. That
 * cache also stores responses and decides when they expire. A response is parsed into groupList,
 * and getResList flattens the groups into material beans stamped with their group name. The URL,
 * key and parameters must be set before getData or reLoadData, because every request reads them at
 * that moment.
 */
package com.garnobex.ai.online;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.beans.AIEffectGroupBeanMaterial;
import org.obvivex.systext.data.online.TypefaceNetJsonCache;
import org.obvivex.systext.data.online.TypefaceRsaUtils;
import com.garnobex.ai.utis.SysInfoUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 线上素材控制
 */
public class OnlineAIMaterialManager extends Observable {
    
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OnlineAIMaterialManager dataWrapper;
    private String aiNetUrl = null;
    private String publicKey = null;
    /**
     * Set to true once any load finishes, fails or cannot start. It is never reset to false.
     */
    private boolean isUseGson = false;
    private HashMap<String, String> mHsNetParam = new HashMap<>();

    List<AIEffectGroupBeanMaterial> groupList = new ArrayList<>();

    private Context mContext;

    public OnlineAIMaterialManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used, reduced to the application context. Contexts passed
     * on later calls are ignored.
     */
    public static OnlineAIMaterialManager getInstance(Context context){
        if (dataWrapper == null) {
            synchronized (OnlineAIMaterialManager.class) {
                if (dataWrapper == null) {
                    dataWrapper = new OnlineAIMaterialManager(context);
                }
            }
        }

        return dataWrapper;
    }

    /**
     * Returns false if building or encrypting the body throws. True only means the request was
     * issued, and its result arrives later through the cache callback.
     */
    private boolean getJSONFromNet(final Context context, TypefaceNetJsonCache aiNetJsonCache) {
        try {
            JSONObject obj=new JSONObject();
            obj.put("statue",2);
            obj.put("package",mContext.getPackageName());
            obj.put("version",SysInfoUtil.getVersionCode(mContext));
            if(mHsNetParam !=null)
            {
                // JSONObject.put replaces existing keys, so a parameter named "package", "version"
                // or "statue" overrides the fixed value.
                Iterator iterator = mHsNetParam.entrySet().iterator();
                while(iterator.hasNext()){
                    Map.Entry<String, String> entry= (Map.Entry<String, String>) iterator.next();
                    obj.put(entry.getKey(), entry.getValue());
                }
            }

            String json = TypefaceRsaUtils.encrypt(obj.toString(), publicKey);
            // The last argument is 1 when the cache reports isMaxSet for this URL, otherwise 0.
            if (aiNetJsonCache.isMaxSet(context, aiNetUrl)) {
                aiNetJsonCache.getJsonFromNet(context, aiNetUrl, json, 1);
            } else {
                aiNetJsonCache.getJsonFromNet(context, aiNetUrl, json, 0);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void notifyData(){
        setChanged();
        notifyObservers();
    }

    /**
     * Only a status of 200 with a non-empty array replaces groupList. An empty response calls
     * loadLocalRes directly. A non-200 status, an empty array or a parse error leaves the previous
     * groups in place and then calls loadLocalRes.
     */
    private void parseJson(String json,Context context){
        isUseGson = true;

        if (TextUtils.isEmpty(json)) {
            loadLocalRes();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);

            int status = jsonObject.getInt("status");
            if (status==200){
                String data = jsonObject.getString("data");
                // At least six characters are required because the first five are dropped before
                // Base64 decoding. A six-character value leaves one character to decode. This
                // early return skips loadLocalRes.
                if(TextUtils.isEmpty(data) || data.length()<6){
                    return;
                }
                data = data.substring(5);
                String decodeData = new String(Base64.decode(data.getBytes(), Base64.DEFAULT));

                JSONArray jsonArray = new JSONArray(decodeData);

                // The old groups are cleared only when the new array has entries, so an empty
                // array keeps what was already loaded.
                if(jsonArray.length()>0){

                    groupList.clear();

                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                        if(jsonObject2!=null && jsonObject2.length()>0){
                            Gson groupGson = new Gson();
                            groupList.add(groupGson.fromJson(jsonObject2.toString(),AIEffectGroupBeanMaterial.class));
                        }

                    }
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        loadLocalRes();
    }

    public String getAiNetUrl() {
        return aiNetUrl;
    }

    /**
     * Clears groups first, so observers of a failed load see an empty list. The Runnable is run
     * directly on the calling thread, not on a new one.
     */
    public void getData(){
        groupList.clear();
        new Runnable() {
            public void run() {
                final TypefaceNetJsonCache jsonCache =
                        new TypefaceNetJsonCache(mContext);
                jsonCache.setNetCacheCallback(new TypefaceNetJsonCache.NetCacheCallback() {
                    public void jsonDown(String jsonData) {
                        // Marks the response as valid for 1000*60*60*24 = 86,400,000 ms, one day.
                        jsonCache.setNetApiMaxAge(mContext,aiNetUrl,1000L * 60 * 60 * 24);
                        parseJson(jsonData,mContext);
                        notifyData();
                    }

                    public void dataError() {
                        isUseGson = true;
                        notifyData();
                    }
                });
                // An expired cache starts a network request and returns early, and the callback
                // notifies later. If the request cannot start, local resources are loaded and
                // observers are notified now. A fresh cache is parsed synchronously.
                if (jsonCache.isExpires(mContext, aiNetUrl)) {
                    if (getJSONFromNet(mContext, jsonCache)) {
                        return;
                    }
                    loadLocalRes();

                } else {
                    parseJson(jsonCache.get(aiNetUrl),mContext);
                }
                notifyData();
            }
        }.run();
    }

    /**
     * Returns a shallow copy, so callers can change the list but share the group objects.
     */
    public List<AIEffectGroupBeanMaterial> getGroupList() {
        List<AIEffectGroupBeanMaterial> resultlist = new ArrayList<>(groupList);
        return resultlist;
    }


    public boolean getIsUseGson() {
        return isUseGson;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Builds a new list on every call and never returns null. It is empty when there are no
     * groups, and null beans are skipped.
     */
    public List<AIEffectBeanMaterial> getResList(){
        List<AIEffectBeanMaterial> result = new ArrayList<>();
        try {
            if(groupList!=null && groupList.size()>0){
                for (int i=0;i<groupList.size();i++){
                    List<AIEffectBeanMaterial> temlist = groupList.get(i).getMaterial();
                    String groupName = groupList.get(i).getName();
                    if(temlist!=null && temlist.size()>0){
                        for (int j=0;j<temlist.size();j++){
                            AIEffectBeanMaterial bean = temlist.get(j);

                            if(bean!=null){
                                // Writes the group name into the shared bean, so every later
                                // reader of that bean sees it.
                                bean.setGroup_name(groupName);
                                result.add(bean);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Has no body here. Subclasses can override it to supply materials when the network data is
     * missing.
     */
    protected void loadLocalRes() {
    }

    /**
     * Unlike getData, this ignores cache expiry, always requests the network, and keeps the
     * current groups until a response replaces them.
     */
    public void reLoadData(final Context context) {

        new Runnable() {
            public void run() {
                // With no URL set, it returns without notifying, so an observer's loading
                // indicator keeps spinning.
                if(TextUtils.isEmpty(aiNetUrl)){
                    return;
                }

                final TypefaceNetJsonCache jsonCache = new TypefaceNetJsonCache(context);
                jsonCache.setNetCacheCallback(new TypefaceNetJsonCache.NetCacheCallback() {
                    public void jsonDown(String jsonData) {
                        jsonCache.setNetApiMaxAge(context,aiNetUrl,1000L * 60 * 60 * 24);
                        parseJson(jsonData,context);
                        setChanged();
                        notifyObservers();
                    }

                    public void dataError() {
                        isUseGson = true;
                        setChanged();
                        notifyObservers();
                    }
                });
                try {
                    // Observers are notified from the callbacks. If the request cannot start,
                    // they are notified here as on a data error.
                    if (!getJSONFromNet(context, jsonCache)) {
                        isUseGson = true;
                        setChanged();
                        notifyObservers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.run();
    }

    public void setAiNetParam(HashMap<String, String> mHsNetParam) {
        this.mHsNetParam = mHsNetParam;
    }

    public void setAiNetUrl(String aiNetUrl) {
        this.aiNetUrl = aiNetUrl;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
