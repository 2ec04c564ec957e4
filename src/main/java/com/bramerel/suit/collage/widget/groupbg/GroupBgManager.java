/*
 * Process-wide holder for background groups described by a remote JSON service, and an Observable
 * that tells listeners when a fetch round ends. refresh does nothing until setUrl has given a
 * non-empty url. When it does run, it calls FetchTask.run on the caller's thread. FetchTask either
 * requests fresh data through TypefaceNetJsonCache, with a request body encrypted with key, or
 * reparses the cached response. parseResponse rebuilds items, which GroupBgBuilder reads as a copy
 * through getItems.
 */
package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.obvivex.systext.data.online.TypefaceRsaUtils;
import org.obvivex.systext.data.online.TypefaceNetJsonCache;
import com.miribex.insquarelite.material.JsonUtils2;
import org.json.JSONArray;
import org.json.JSONObject;

public class GroupBgManager extends Observable {
    String url;
    String key = null;
    private String group1Dir;
    private String group2Dir;

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile GroupBgManager instance;

    List<BgGroup> items = new ArrayList<BgGroup>();

    public static GroupBgManager getInstance() {
        if (instance == null) {
            synchronized (GroupBgManager.class) {
                if (instance == null) {
                    instance = new GroupBgManager();
                }
            }
        }
        return instance;
    }

    /**
     * Expects status 200 and a data string made of a five-character prefix followed by base64 of a
     * JSON array. Each array element holds a conf array of group objects. Any exception ends
     * parsing quietly, and the groups added before it stay in items.
     */
    final void parseResponse(String response, Context context) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(response);
            int status = root.getInt("status");
            if (status == 200) {
                String data = root.getString("data");
                // The length check ensures at least one character is left once the prefix is
                // removed.
                if (TextUtils.isEmpty(data) || data.length() < 6) {
                    return;
                }
                // the payload starts after a five-character prefix
                data = data.substring(5);
                // The decoded bytes are turned into text with the platform default charset.
                data = new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
                JSONArray packages = new JSONArray(data);
                if (packages.length() > 0) {
                    // items is cleared only when the array has entries, so an empty array keeps
                    // the previous groups.
                    items.clear();
                    for (int i = 0; i < packages.length(); ++i) {
                        // A missing conf key throws here and ends parsing through the outer catch.
                        JSONArray conf = (JSONArray) ((JSONObject) packages.get(i)).get("conf");
                        if (conf != null && conf.length() > 0) {
                            for (int j = 0; j < conf.length(); ++j) {
                                BgGroup group = new BgGroup();
                                JSONObject item = (JSONObject) conf.get(j);
                                group.name = JsonUtils2.getString(item, "name");
                                group.uniqueId = JsonUtils2.getString(item, "uniqid");
                                group.sortNum = JsonUtils2.getInt(item, "sort_num");
                                if (JsonUtils2.getInt(item, "is_hot") > 0) {
                                    group.hot = true;
                                }
                                if (JsonUtils2.getInt(item, "is_new") > 0) {
                                    group.isNew = true;
                                }
                                // Remote groups share type 4 with the bundled image groups, and
                                // only downloadable tells them apart.
                                group.type = (4);
                                group.downloadable =true;
                                JSONObject material = item.optJSONObject("material");
                                if (material != null) {
                                    group.iconUrl = JsonUtils2.getString(material, "icon");
                                    group.dataZipUrl = JsonUtils2.getString(material, "data_zip");
                                }
                                // A download starts right away for groups that report themselves
                                // available. Every group is added either way.
                                if (group.isAvailable(context)) {
                                    group.download(context);
                                }
                                items.add(group);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public String getGroup1Dir() {
        return group1Dir;
    }

    public String getGroup2Dir() {
        return group2Dir;
    }

    /**
     * run is called directly, so the fetch work happens on the calling thread.
     */
    public void refresh(Context ctx) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        FetchTask task = new FetchTask(this, ctx);
        task.run();
    }

    public List<BgGroup> getItems() {
        // Returns a copy, so callers can change their list without touching the manager's.
        return new ArrayList<>(items);
    }

    class FetchTask implements Runnable {
        final GroupBgManager manager;
        final Context context;

        FetchTask(GroupBgManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        @Override
        public void run() {
            // Results from a network fetch come back through ResultCallback, which also parses
            // them and notifies observers.
            TypefaceNetJsonCache cache = new TypefaceNetJsonCache(context);
            cache.setNetCacheCallback(new ResultCallback(this, cache));
            if (cache.isExpires(context, manager.url)) {
                try {
                    JSONObject data = new JSONObject();
                    // The request body holds a fixed statue of 2, the app package and a timestamp
                    // in seconds. It is encrypted with key before sending.
                    data.put("statue", 2);
                    data.put("package", context.getPackageName());
                    data.put("ts", System.currentTimeMillis() / 1000);
                    String reqData = TypefaceRsaUtils.encrypt(data.toString(), manager.key);
                    if (cache.isMaxSet(context, manager.url)) {
                        cache.getJsonFromNet(context, manager.url, reqData, 1);
                    } else {
                        cache.getJsonFromNet(context, manager.url, reqData, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Observable.notifyObservers does nothing unless setChanged was called first.
                // Observers are therefore notified at the end of run on both paths, and again when
                // the callback fires.
                manager.setChanged();

            } else {
                // When the cache has not expired, the stored response is parsed again, which
                // rebuilds items from it.
                String data = cache.get(manager.url);
                manager.parseResponse(data, context);
                manager.setChanged();
            }
            manager.notifyObservers();
        }

        class ResultCallback implements TypefaceNetJsonCache.NetCacheCallback {
            final FetchTask task;
            final TypefaceNetJsonCache cache;

            ResultCallback(FetchTask task, TypefaceNetJsonCache cache) {
                this.task = task;
                this.cache = cache;
            }

            @Override
            public void jsonDown(String json) {
                // Sets the cache max age to 24 * 3600 * 1000 = 86,400,000 ms, one day, before the
                // new response is parsed.
                this.cache.setNetApiMaxAge(task.context, task.manager.url, 24 * 3600 * 1000);
                task.manager.parseResponse(json, task.context);
                task.manager.setChanged();
                task.manager.notifyObservers();
            }

            @Override
            public void dataError() {
                // On error, observers are still notified so that they stop waiting, but items is
                // left unchanged.
                task.manager.setChanged();
                task.manager.notifyObservers();
            }

        }
    }

    /**
     * The url must be set before refresh does anything, and it also keys the cache entry.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Used only to encrypt the request body in FetchTask.
     */
    public void setKey(String key) {
        this.key = key;
    }

}
