/*
 * Runs on a worker thread to report the app's status to the manager's url, then rebuilds the
 * manager's groups. When the cache entry for the url has expired, it builds a JSON body with
 * status 2, the package name and a time in seconds, encrypts it with the manager's key and hands
 * it to TypefaceNetJsonCache, whose ReportCallback reloads again when it fires.
 */
package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;

import java.util.HashMap;

import org.obvivex.systext.data.online.TypefaceNetJsonCache;
import org.json.JSONObject;
import org.obvivex.systext.data.online.TypefaceRsaUtils;

class ReportTask implements Runnable {
    final StickerOnlineManager manager;
    final Context context;

    ReportTask(StickerOnlineManager stickerOnlineManager, Context context) {
        manager = stickerOnlineManager;
        this.context = context;
    }

    @Override
    public void run() {
        TypefaceNetJsonCache cache = new TypefaceNetJsonCache(context);
        cache.setNetCacheCallback(new ReportCallback(this, cache));
        // A fresh cache entry means no request is sent.
        if (cache.isExpires(context, manager.url)) {
            try {
                JSONObject reportObj = new JSONObject();
                reportObj.put("statue", 2);
                reportObj.put("package", context.getPackageName());
                // Whole seconds, e.g. 5999 ms becomes 5.
                reportObj.put("ts", System.currentTimeMillis() / 1000);
                String sString = TypefaceRsaUtils.encrypt(reportObj.toString(), manager.encryptKey);
                HashMap<String, String> bodyMap = new HashMap<>();
                bodyMap.put("data", sString);
                // Passes 1 when isMaxSet is true for this url and 0 otherwise;
                // ReportCallback.jsonDown is where this code sets that max age.
                if (cache.isMaxSet(context, manager.url)) {
                    cache.getJsonFromNet(context, manager.url, sString, 1);
                } else {
                    cache.getJsonFromNet(context, manager.url, sString, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not a request was sent, so groups are rebuilt from whatever the cache
        // holds now.
        manager.reload();
    }
}
