/*
 * Holds, in one shared instance, the remote background items and the two asset folder paths that
 * BackgroundResources reads. refresh builds a ConfigFetchTask and runs it on the caller's thread;
 * it does nothing while appKey is empty. The task, or its callback, hands the server or cached
 * response to parseResponse and then notifies the Observable's observers. parseResponse rebuilds
 * items in place, so lists built earlier from getItems keep their old entries.
 */
package app.background;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.sg.jalbelio.adapter.AnimRes;

import com.miribex.insquarelite.material.JsonUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager extends Observable {

    /**
     * The volatile field with a second null check inside the lock lets threads skip locking once
     * the instance exists. It also ensures that no thread sees a partly built instance.
     */
    private static volatile ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public String appKey = null;
    String encryptKey = null;

    /**
     * getItems returns this list itself, not a copy. A caller that keeps it will see the clearing
     * and refilling done by later parses.
     */
    List<AnimRes> items = new ArrayList<>();

    private String primaryUrl;
    private String secondaryUrl;

    // lets ConfigFetchTask and ConfigFetchCallback mark this observable as changed
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * The response must be JSON with status 200 and a data string. The first five characters of
     * data are dropped, the rest is Base64-decoded, and the result is parsed as a JSONArray. Any
     * parse, cast or decode exception stops the work where it happened, keeping whatever items
     * were already cleared or added.
     */
    final void parseResponse(String response, Context context) {

        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status == 200) {
                String data = jsonObject.getString("data");
                // The length of at least 6 ensures that at least one character is left after the
                // 5-character prefix is removed.
                if (TextUtils.isEmpty(data) || data.length() < 6) {
                    return;
                }

                // the Base64 payload follows a 5-character prefix
                String b64dataStr = data.substring(5);
                String decodeStr = new String(Base64.decode(b64dataStr.getBytes(), Base64.DEFAULT));

                JSONArray appIdArray = new JSONArray(decodeStr);

                if (appIdArray.length() > 0) {

                    for (int i = 0; i < appIdArray.length(); i++) {
                        JSONObject itemObject = (JSONObject) appIdArray.get(i);
                        JSONArray items = itemObject.optJSONArray("conf");
                        if (items != null && items.length() > 0) {
                            // The list is cleared for each array element that has a non-empty
                            // conf. With two such elements holding 2 and then 3 entries, items
                            // ends up with only the second element's 3 entries. Elements without
                            // conf leave items untouched.
                            this.items.clear();
                            for (int j = 0; j < items.length(); j++) {
                                JSONObject item = (JSONObject) items.get(j);
                                AnimRes res = new AnimRes();

                                res.name = JsonUtils2.getString(item, "name");
                                res.uniqueId = JsonUtils2.getString(item, "uniqid");
                                res.sortNum = JsonUtils2.getInt(item, "sort_num");
                                res.type = 4;
                                res.isOnline = true;
                                res.isGroup = true;

                                JSONObject materialObject = item.optJSONObject("material");
                                if (materialObject != null) {
                                    res.iconUrl = JsonUtils2.getString(materialObject, "icon");
                                    res.dataZipUrl = JsonUtils2.getString(materialObject, "data_zip");
                                }

                                // loadDownloaded is called only when isDownloaded reports true for
                                // this context.
                                if (res.isDownloaded(context)) {
                                    res.loadDownloaded(context);
                                }

                                this.items.add(res);
                            }
                        }

                    }
                }

            }

        } catch (Exception e) {

        }

    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    /**
     * With an empty or null appKey nothing runs and no observer is notified.
     */
    public void refresh(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        ConfigFetchTask task = new ConfigFetchTask(this, context);
        // run is called directly, so the fetch or cache read happens on the calling thread.
        task.run();

    }

    public List<AnimRes> getItems() {
        return items;
    }

    public void setPrimaryUrl(String primaryUrl) {
        this.primaryUrl = primaryUrl;
    }

    public void setSecondaryUrl(String secondaryUrl) {
        this.secondaryUrl = secondaryUrl;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
}
