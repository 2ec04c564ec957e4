/*
 * Loads frame groups for the manager. If the cache for accountId is still fresh, it parses the
 * cached JSON. If the cache has expired, it sends an encrypted request, and the reply arrives in
 * FetchCallback. Observers are notified once at the end of run, and again from the callback when
 * the reply is handled.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;

import org.json.JSONObject;

import org.obvivex.systext.data.online.TypefaceRsaUtils;
import org.obvivex.systext.data.online.TypefaceNetJsonCache;

/***
 * 获取数据
 */
class FetchTask implements Runnable {

    final CollageFrameManager manager;
    final Context context;

    FetchTask(CollageFrameManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {

        TypefaceNetJsonCache jsonCache = new TypefaceNetJsonCache(context);
        // The callback is registered before any request is made, so the reply has somewhere to go.
        jsonCache.setNetCacheCallback(new FetchCallback(this, jsonCache));

        if (jsonCache.isExpires(context, manager.accountId)) {

            // 加密提交
            try {
                JSONObject object = new JSONObject();
                object.put("statue", 2);
                object.put("package", context.getPackageName()); // 包名
                // Timestamp in whole seconds.
                object.put("ts", System.currentTimeMillis() / 1000);

                String result = TypefaceRsaUtils.encrypt(object.toString(), manager.secretKey);

                // The last argument is 1 when a max age is already set for this account and 0
                // otherwise.
                if (jsonCache.isMaxSet(context, manager.accountId)) {
                    jsonCache.getJsonFromNet(context, manager.accountId, result, 0x1);
                } else {
                    jsonCache.getJsonFromNet(context, manager.accountId, result, 0x0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // local assets
            manager.loadLocalAssets();
            // Observers get the local group right away, without waiting for the reply.
            manager.setChanged();

        } else {
            // If the cached text is empty, parseResponse adds only the local group.
            String jsonS = jsonCache.get(manager.accountId);
            manager.parseResponse(jsonS, context);
            manager.setChanged();
        }
        manager.notifyObservers();
    }
}
